/*
 * Read-only holder for one followed reporter: an int id, avatar, nickname, qianming text, a type
 * flag and a list of that reporter's articles. The nested lowercase article class holds each
 * article's int id, image address, title and add time.
 */
package com.dormerex.mubiaonews.mine;

import java.util.List;

/**
 * 我的关注：一位关注的记者及其最新文章
 */
public class MyAttention {
	private int reporter_id;
	private String avatar;
	private String nickname;
	private String qianming;
	/** 0 不显示认证标志 */
	private int type;
	private List<article> article;

	public int getReporter_id() {
		return reporter_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getQianming() {
		return qianming;
	}

	public int getType() {
		return type;
	}

	public List<article> getArticle() {
		return article;
	}

	public static class article {
		private int id;
		private String img;
		private String title;
		private String add_time;

		public int getId() {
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
}
