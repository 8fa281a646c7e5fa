/*
 * Holds the avatar, nickname and qianming strings, a list of Article in article, and five int
 * fields. Setters store values unchecked. The list is kept by reference, and the ints read 0 until
 * set.
 */
package com.dormerex.mubiaonews.comment.model;

import java.util.List;

public class TargetDetailModel {

	private String avatar;

	private String nickname;

	/**
	 * Null rather than empty until setArticle runs, so callers must check it before iterating;
	 * article_num is set on its own and is not derived from this list's size.
	 */
	private List<Article> article;

	private int comment_num;

	private int is_attention;

	private int article_num;

	private String qianming;

	private int attention_num;

	private int type;

	public void setNickname(String nickname){
		this.nickname = nickname;
	}

	public String getNickname(){
		return this.nickname;
	}

	public void setAvatar(String avatar){
		this.avatar = avatar;
	}

	public String getAvatar(){
		return this.avatar;
	}

	public void setQianming(String qianming){
		this.qianming = qianming;
	}

	public String getQianming(){
		return this.qianming;
	}

	public void setType(int type){
		this.type = type;
	}

	public int getType(){
		return this.type;
	}

	public void setIs_attention(int is_attention){
		this.is_attention = is_attention;
	}

	public int getIs_attention(){
		return this.is_attention;
	}

	public void setArticle_num(int article_num){
		this.article_num = article_num;
	}

	public int getArticle_num(){
		return this.article_num;
	}

	public void setAttention_num(int attention_num){
		this.attention_num = attention_num;
	}

	public int getAttention_num(){
		return this.attention_num;
	}

	public void setComment_num(int comment_num){
		this.comment_num = comment_num;
	}

	public int getComment_num(){
		return this.comment_num;
	}

	public void setArticle(List<Article> article){
		this.article = article;
	}

	public List<Article> getArticle(){
		return this.article;
	}

}
