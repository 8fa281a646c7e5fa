/*
 * Wrapper around a list of publication-status entries; each nested entry carries an int id, image
 * address, title, add time and status text, all exposed only through getters.
 */
package com.dormerex.mubiaonews.fabunews;

import java.util.List;

/**
 * 发布状态列表 article/article_list
 */
public class FaBuZhuangTaiListModel {

	private List<FaBuZhuangTaiModel> data;

	public List<FaBuZhuangTaiModel> getData() {
		return data;
	}

	public static class FaBuZhuangTaiModel {
		private int id;
		private String img;
		private String title;
		private String add_time;
		// 状态文字: 待审核 审核中 已发布 未通过 已撤回
		private String status;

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

		public String getStatus() {
			return status;
		}
	}
}
