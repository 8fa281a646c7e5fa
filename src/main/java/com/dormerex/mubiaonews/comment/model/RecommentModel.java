/*
 * Holds one entry of CommentsModel's re_comment list as six strings with the re_ prefix. Each
 * setter stores its value unchecked, so callers must parse re_upvote or re_time if they need a
 * number or a time.
 */
package com.dormerex.mubiaonews.comment.model;

public class RecommentModel {

	/**
	 * Shares its name with the list field in CommentsModel, but here it holds a single string.
	 */
	private String re_comment;
	
	private String re_id;
	
	private String re_time;
	
	private String re_upvote;
	private String re_avatar;
	private String re_name;

	public String getRe_comment() {
		return re_comment;
	}

	public void setRe_comment(String re_comment) {
		this.re_comment = re_comment;
	}

	public String getRe_id() {
		return re_id;
	}

	public void setRe_id(String re_id) {
		this.re_id = re_id;
	}

	public String getRe_time() {
		return re_time;
	}

	public void setRe_time(String re_time) {
		this.re_time = re_time;
	}

	public String getRe_upvote() {
		return re_upvote;
	}

	public void setRe_upvote(String re_upvote) {
		this.re_upvote = re_upvote;
	}

	public String getRe_avatar() {
		return re_avatar;
	}

	public void setRe_avatar(String re_avatar) {
		this.re_avatar = re_avatar;
	}
	public String getRe_name() {
		return re_name;
	}
	public void setRe_name(String re_name) {
		this.re_name = re_name;
	}
}
