/*
 * Groups one response's int status and message with a single ReporterNewsInfoModel in rs and two
 * lists: rsim of NewsSlipModel and qiar of SupriseModel. Fields are stored by reference with no
 * checks; status reads 0 and the rest read null until set.
 */
package com.dormerex.mubiaonews.comment.model;

import java.util.List;

public class NewsLongDetailModel {

	private int status;

	private ReporterNewsInfoModel rs;

	private List<NewsSlipModel> rsim;

	private List<SupriseModel> qiar;

	private String message;

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return this.status;
	}

	public void setRs(ReporterNewsInfoModel rs){
		this.rs = rs;
	}

	public ReporterNewsInfoModel getRs(){
		return this.rs;
	}

	public void setRsim(List<NewsSlipModel> rsim){
		this.rsim = rsim;
	}

	public List<NewsSlipModel> getRsim(){
		return this.rsim;
	}

	public void setQiar(List<SupriseModel> qiar){
		this.qiar = qiar;
	}

	public List<SupriseModel> getQiar(){
		return this.qiar;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return this.message;
	}

}
