/*
 * Carries one comment's fields as plain strings, including count and upvote, so callers must parse
 * any number themselves. Its re_comment field holds a list of RecommentModel entries. Setters
 * store values as given without checks, and every field stays null until its setter runs.
 */
package com.dormerex.mubiaonews.comment.model;

import java.util.List;

public class CommentsModel {

	private String  article_id;

	private String  user_id;
	private String count;
	/**
	 * Holds the caller's list object itself, so later changes to that list show through
	 * getRe_comment.
	 */
	private List<RecommentModel> re_comment;
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<RecommentModel> getRe_comment() {
		return re_comment;
	}

	public void setRe_comment(List<RecommentModel> re_comment) {
		this.re_comment = re_comment;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	/**
	 * Declared after some methods; field order has no effect on how the class behaves.
	 */
	private String  upvote;

	private String  comment;

	private String  add_time;

	private String  co_avatar;

	private String  co_name;

	private String comment_id;

	public void setUpvote(String upvote){
		this.upvote = upvote;
	}
	public String getArticle_id() {
		return article_id;
	}
	public String getUpvote(){
		return this.upvote;
	}

	public void setComment(String comment){
		this.comment = comment;
	}

	public String getComment(){
		return this.comment;
	}

	public void setAdd_time(String add_time){
		this.add_time = add_time;
	}

	public String getAdd_time(){
		return this.add_time;
	}

	public void setCo_avatar(String co_avatar){
		this.co_avatar = co_avatar;
	}

	public String getCo_avatar(){
		return this.co_avatar;
	}

	public void setCo_name(String co_name){
		this.co_name = co_name;
	}

	public String getCo_name(){
		return this.co_name;
	}

	public void setComment_id(String comment_id){
		this.comment_id = comment_id;
	}

	public String getComment_id(){
		return this.comment_id;
	}

}
