/*
 * Wraps the private "userinfo" SharedPreferences file as a lazily created singleton with typed
 * getters and setters for login data, profile fields and reading settings. Only the Context of the
 * first getInstance call opens the file, and later calls ignore their argument. One Editor made in
 * the constructor is reused by every setter, and each setter commits at once. A missing key never
 * throws; each getter returns the default written in its call.
 */
package com.dormerex.mubiaonews.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedpfTools {
	private SharedPreferences preferences;
	/**
	 * Shared by all setters, so puts from one setter are written by that setter's own commit.
	 */
	private SharedPreferences.Editor editor;
	private static SharedpfTools instance;

	private SharedpfTools(Context c) {
		preferences = c.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * 单例
	 * @param c
	 * @return
	 */
	public static SharedpfTools getInstance(Context c) {
		// Only the first caller's Context is used; every later call returns that same object.
		if (instance == null) {
			instance = new SharedpfTools(c);
		}
		return instance;
	}


	/**
	 * 设置用户名
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.editor.putString("username",userName);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		this.editor.commit();
	}
	/**
	 * 获取用户名
	 * @return
	 */
	public String getUserName() {
		return preferences.getString("username", null);
	}


	/**
	 * 设置密码
	 * @param pass
	 */
	public void setPassWord(String pass) {
		this.editor.putString("password",pass);
		this.editor.commit();
	}
	/**
	 * 获取密码
	 * @return
	 */
	public String getPassWord() {
		return preferences.getString("password", null);
	}


	/**
	 * 设置头像
	 * @param headImg
	 */
	public void setHeadImg(String headImg) {
		this.editor.putString("headImg",headImg);
		this.editor.commit();
	}
	/**
	 * 获取头像
	 * @return
	 */
	public String getHeadImg() {
		return preferences.getString("headImg", null);
	}


	/**
	 * 设置是否认证
	 * @param is_renzheng
	 */
	public void setIsrenzheng(int is_renzheng) {
		this.editor.putInt("is_renzheng", is_renzheng);
		this.editor.commit();
	}
	/**
	 * 获取是否认证
	 * @return
	 */
	public int getIsrenzheng() {
		// Returns 0 when nothing has been stored.
		return preferences.getInt("is_renzheng", 0);
	}



	/**
	 * 设置手机号
	 * @param mobile
	 */
	public void setMobile(String mobile) {
		this.editor.putString("mobile", mobile);
		this.editor.commit();
	}
	/**
	 * 获取手机号
	 * @return 
	 */
	public String getMobile() {
		return preferences.getString("mobile", null);
	}


	/**
	 * 设置用户账号状态
	 * @param if_pingbi
	 */
	public void setPingBi(String if_pingbi) {
		this.editor.putString("if_pingbi", if_pingbi);
		this.editor.commit();
	}

	/**
	 * 获取用户账号状态
	 * @return
	 */
	public String getPingBi() {
		return preferences.getString("if_pingbi", null);
	}


	/**
	 * 设置用户ID
	 * @param id
	 */
	public void setUserID(String id) {
		this.editor.putString("id",id);
		this.editor.commit();
	}
	/**
	 * 获取用户ID
	 * @return
	 */
	public String getUserID() {
		// Falls back to the string "0" rather than null, so the profile screens send uid "0"
		// before any id is saved.
		return preferences.getString("id", "0");
	}

	/**
	 * The parameter is a boxed Boolean; passing null throws when it is unboxed for putBoolean.
	 */
	public void setLoginStatus(Boolean st){
		this.editor.putBoolean("status", st);
		this.editor.commit();
	}
	public boolean getLoginStatus(){
		return preferences.getBoolean("status", false);
	}

	/**
	 * 获取城市
	 */
	public String getCity() {
		return preferences.getString("city", "");

	}

	public void setCity(String city) {
		// putString returns the same Editor, so chaining commit here works like the two-line
		// setters above.
		editor.putString("city", city).commit();
	}

	/**
	 * 获取城市ID
	 */
	public int getCityId() {
		return preferences.getInt("cityId", 0);

	}

	public void setCityId(int cityId) {
		editor.putInt("cityId", cityId).commit();
	}

	/**
	 * 社区选择
	 * @return
     */
	public String getVillage_id() {
		return preferences.getString("village_id", "");

	}

	public void setVillage_id(String village_id) {
		editor.putString("village_id", village_id).commit();
	}

	/**
	 * 清除所有数据
	 */
	public void clear() {
		// Removes every key in the file, settings such as text_size and load_image as well as
		// login data, so every getter then returns its default.
		editor.clear().commit();
	}


	/**
	 * 绑定状态（默认 -1）
	 */
	public int getBand_status() {
		// -1 means no value has been stored yet.
		return preferences.getInt("band_status", -1);
	}


	public void setBand_status(int band_status) {
		editor.putInt("band_status", band_status).commit();
	}


	/**
	 * 键盘状态
	 */
	public boolean getKey_status() {
		return preferences.getBoolean("key_status", true);
	}


	public void setKey_status(boolean key_status) {
		editor.putBoolean("key_status", key_status).commit();
	}


	/**
	 * 阅读模式（默认 1）
	 */
	public int getReadType() {
		// Returns 1 until a read type is saved.
		return preferences.getInt("read_type", 1);
	}


	public void setReadType(int read_type) {
		editor.putInt("read_type", read_type).commit();
	}

	/**
	 * 是否加载图片（true：加载  false：不加载）
	 */
	public boolean getLoadImage() {
		return preferences.getBoolean("load_image", true);
	}


	public void setLoadImage(boolean load_image) {
		editor.putBoolean("load_image", load_image).commit();
	}



	/**
	 * 是否推送消息（true：通知  false：不通知）
	 */
	public boolean getPushMessage() {
		return preferences.getBoolean("push_message", true);
	}


	public void setPushMessage(boolean push_message) {
		editor.putBoolean("push_message", push_message).commit();
	}




	/**
	 * 文字大小（默认 18）
	 *
	 */
	public int getTextSize() {
		// With nothing stored this returns 18.
		return preferences.getInt("text_size", 18);
	}


	public void setTextSize(int text_size) {
		editor.putInt("text_size", text_size).commit();
	}




}
