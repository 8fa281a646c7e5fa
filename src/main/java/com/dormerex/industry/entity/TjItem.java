package com.dormerex.industry.entity;

/**
 * 文章条目（推荐、列表）
 */
public class TjItem {

	private String id;
	private String img;
	private String title;
	private String author;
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

	public String getAuthor() {
		return author;
	}

	public String getAdd_time() {
		return add_time;
	}
}
