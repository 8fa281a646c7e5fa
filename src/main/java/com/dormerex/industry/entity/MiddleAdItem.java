package com.dormerex.industry.entity;

/**
 * 广告（轮播、中部广告）
 */
public class MiddleAdItem {

	private String id;// 文章id
	private String ad_name;
	private String ad_pic;

	public String getId() {
		return id;
	}

	public String getAd_name() {
		return ad_name;
	}

	public String getAd_pic() {
		return ad_pic;
	}
}
