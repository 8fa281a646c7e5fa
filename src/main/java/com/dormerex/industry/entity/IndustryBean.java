package com.dormerex.industry.entity;

import java.util.List;

/**
 * 行业列表返回数据
 */
public class IndustryBean {

	private List<MiddleAdItem> banner_list;// 顶部轮播
	private List<MiddleAdItem> middle_ad;// 中部广告
	private List<TjItem> tj_list;// 热门推荐
	private List<TjItem> rslist;// 列表数据

	public List<MiddleAdItem> getBanner_list() {
		return banner_list;
	}

	public List<MiddleAdItem> getMiddle_ad() {
		return middle_ad;
	}

	public List<TjItem> getTj_list() {
		return tj_list;
	}

	public List<TjItem> getRslist() {
		return rslist;
	}
}
