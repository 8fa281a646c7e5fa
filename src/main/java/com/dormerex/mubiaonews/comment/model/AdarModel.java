/*
 * Holds the ad_pic and ad_link strings, stored exactly as set and null until set.
 */
package com.dormerex.mubiaonews.comment.model;

public class AdarModel {

	private String  ad_pic;

	private String  ad_link;

	public void setAd_pic(String ad_pic){
		this.ad_pic = ad_pic;
	}

	public String getAd_pic(){
		return this.ad_pic;
	}

	public void setAd_link(String ad_link){
		this.ad_link = ad_link;
	}

	public String getAd_link(){
		return this.ad_link;
	}

}
