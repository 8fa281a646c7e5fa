/*
 * Read-only holder for one article's id, image address, title and add time, exposed through
 * getters only.
 */
package com.dormerex.mubiaonews.comment.model;

/**
 * 记者的文章（记者详情里的 article 列表）
 */
public class Article {

	private String id;

	private String img;

	private String title;

	private String add_time;

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}

}
