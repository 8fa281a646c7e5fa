/*
 * Holds an id, an img_source and a content string, stored as set and null until set;
 * NewsLongDetailModel keeps a list of these in rsim.
 */
package com.dormerex.mubiaonews.comment.model;

public class NewsSlipModel {

	private String  id;

	private String  img_source;

	private String  content;

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return this.id;
	}

	public void setImg_source(String img_source){
		this.img_source = img_source;
	}

	public String getImg_source(){
		return this.img_source;
	}

	public void setContent(String content){
		this.content = content;
	}

	public String getContent(){
		return this.content;
	}

}
