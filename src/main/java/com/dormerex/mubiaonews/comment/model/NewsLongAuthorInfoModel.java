/*
 * Read-only holder for an author's avatar, name, uid and company, plus a verification flag kept as
 * a string and a follow flag kept as an int.
 */
package com.dormerex.mubiaonews.comment.model;

/**
 * 长新闻作者介绍（文章详情里的 authorinfo）
 */
public class NewsLongAuthorInfoModel {

	private String avatar;

	private String author;

	private String authoruid;

	private String company;

	/**
	 * "1"为已认证
	 */
	private String is_renzheng;

	/**
	 * 1 为已关注
	 */
	private int is_guan;

	public String getAvatar() {
		return avatar;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthoruid() {
		return authoruid;
	}

	public String getCompany() {
		return company;
	}

	public String getIs_renzheng() {
		return is_renzheng;
	}

	public int getIs_guan() {
		return is_guan;
	}

}
