package com.dormerex.mubiaonews.mine;

import java.util.List;

/**
 * 我的消息：一条评论，所评文章及其回复
 */
public class MyMessage {
	private String co_avatar;
	private String co_name;
	private String add_time;
	private String comment;
	private article article;
	private List<re_comment> re_comment;

	public String getCo_avatar() {
		return co_avatar;
	}

	public String getCo_name() {
		return co_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getComment() {
		return comment;
	}

	public article getArticle() {
		return article;
	}

	public List<re_comment> getRe_comment() {
		return re_comment;
	}

	public static class article {
		private String img;
		private String title;
		private String art_add_time;

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public String getArt_add_time() {
			return art_add_time;
		}
	}

	public static class re_comment {
		private String re_name;
		private String re_comment;

		public String getRe_name() {
			return re_name;
		}

		public String getRe_comment() {
			return re_comment;
		}
	}
}
