/*
 * Holds the item that NewsLongDetailModel returns from getRs. Most fields are strings;
 * if_shoucang, if_zan and comment are ints. Values are stored as given with no parsing or checks,
 * so string fields read null and int fields read 0 until set. Numeric-looking values such as
 * click_count, comment_count and shoucang_num are strings, so callers must parse them.
 */
package com.dormerex.mubiaonews.comment.model;

public class ReporterNewsInfoModel {

	private String  id;

	private String  title;

	private String  author;

	private String  add_time;
	
	private String  content;
	
	private String  moshi;

	private String  click_count;

	/**
	 * zan is a string while if_zan is an int, and each is set on its own.
	 */
	private String  zan;

	private String  cat_id;

	private String  comment_count;

	private String tag;
	
	private String uid;

	private String shoucang_num;
	
	/**
	 * These ints read 0 when never set, and callers cannot tell that apart from a value of 0.
	 */
	private int if_shoucang;
	
	private int if_zan;
	/**
	 * The int comment and the string comment_count are separate fields; setting one leaves the
	 * other unchanged.
	 */
	private int comment;
	
	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getShoucang_num() {
		return shoucang_num;
	}

	public void setShoucang_num(String shoucang_num) {
		this.shoucang_num = shoucang_num;
	}

	public int getIf_shoucang() {
		return if_shoucang;
	}

	public void setIf_shoucang(int if_shoucang) {
		this.if_shoucang = if_shoucang;
	}

	public int getIf_zan() {
		return if_zan;
	}

	public void setIf_zan(int if_zan) {
		this.if_zan = if_zan;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return this.id;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return this.title;
	}

	public void setAuthor(String author){
		this.author = author;
	}

	public String getAuthor(){
		return this.author;
	}

	public void setAdd_time(String add_time){
		this.add_time = add_time;
	}

	public String getAdd_time(){
		return this.add_time;
	}

	public void setContent(String content){
		this.content = content;
	}

	public String getContent(){
		return this.content;
	}

	public void setMoshi(String moshi){
		this.moshi = moshi;
	}

	public String getMoshi(){
		return this.moshi;
	}

	public void setClick_count(String click_count){
		this.click_count = click_count;
	}

	public String getClick_count(){
		return this.click_count;
	}

	public void setZan(String zan){
		this.zan = zan;
	}

	public String getZan(){
		return this.zan;
	}

	public void setCat_id(String cat_id){
		this.cat_id = cat_id;
	}

	public String getCat_id(){
		return this.cat_id;
	}

	public void setComment_count(String comment_count){
		this.comment_count = comment_count;
	}

	public String getComment_count(){
		return this.comment_count;
	}

}
