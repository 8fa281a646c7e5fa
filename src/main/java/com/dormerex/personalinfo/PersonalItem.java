package com.dormerex.personalinfo;

/**
 * 个人信息(user/userinfo)
 */
public class PersonalItem {

	private String name;
	private String touxiang;
	private String sex;
	private String mobile;
	private String weixin;
	private String qianming;
	private String is_renzheng;
	private String city;
	private String address;
	private String zcode;

	public String getName() {
		return name;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public String getSex() {
		return sex;
	}

	public String getMobile() {
		return mobile;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getQianming() {
		return qianming;
	}

	public String getIs_renzheng() {
		return is_renzheng;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public String getZcode() {
		return zcode;
	}
}
