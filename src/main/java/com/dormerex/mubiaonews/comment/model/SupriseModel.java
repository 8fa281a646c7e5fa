/*
 * Read-only holder for one related news item's id and title.
 */
package com.dormerex.mubiaonews.comment.model;

/**
 * 相关新闻（文章详情里的 qiar 列表）
 */
public class SupriseModel {

	private String id;

	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
