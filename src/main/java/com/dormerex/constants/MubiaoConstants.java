/*
 * Gathers app-wide constants: millisecond time units, request codes for choosing login or
 * registration and for which profile field is edited, a cache directory under external storage,
 * endpoint addresses built on a private base address, and a page size of 20. FILEPATH is computed
 * once, when the class is first loaded.
 */
package com.dormerex.constants;

import android.os.Environment;

public class MubiaoConstants {
	
	
	/**
	* SharedFileName
	*/
	public static final String SHARED_FILE_NAME = "appInfo";
	
	/**
	 * 时间单元
	 */
	public static final int SEC_TIME = 1000;
	/**
	 * Units are in milliseconds: MIN_TIME is 60,000, HOUR_TIME 3,600,000 and DAY_TIME 86,400,000,
	 * which still fits in an int (maximum 2,147,483,647); 24 days is 2,073,600,000, but 25 days or
	 * more would overflow an int product.
	 */
	public static final int MIN_TIME = 60 * SEC_TIME;
	public static final int HOUR_TIME = 60 * MIN_TIME;
	public static final int DAY_TIME = 24 * HOUR_TIME;
	
	/**
	 * 去登录还是注册
	 */
	public static final int PERSON_TO_LOGIN = 1;
	public static final int PERSON_TO_REGISTER = 2;
	
	/**
	 * 文件保存的路径及相关信息
	 */
	public static String FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/" + "android" + "/" + "data" + "/" + "com.dormerex.mubiao.activity/cache/";
	
	public static final int EDIT_SIGNATURE = 3;
	public static final int EDIT_NAME = 4;
	public static final int EDIT_MOBILE = 5;
	public static final int EDIT_WEIXIN  = 6;
				//使用友盟
				public static final String DESCRIPTOR = "com.umeng.share";
				
				
				//地址连接
				/**
				 * 约定一个baseURL地址
				 */
				private static final String BASE_URL = "http://news-api.example:5657/api/";
				
				/**
				 * Uses the same path-joining scheme as UrlConnector but keeps its own copy of the
				 * base address, so editing one class leaves the other unchanged.
				 */
				public static final String MY_FAVORITE = BASE_URL + "favorite/myfavorite" ;
				public static final String PUBLISH_MSG = BASE_URL + "comment/publish_msg";
				public static final String RECEIVE_MSG = BASE_URL + "comment/receive_msg";
				
				public static final String MY_ATTENTION = BASE_URL + "user/my_attention";
				public static final String USER_ATTENTION = BASE_URL + "user/user_attention";
				
				public static final String DEL_FAVORITE = BASE_URL + "favorite/del_favorite";
				
				public static final String APPROVE_SAVE = BASE_URL + "user/approve_save";
				public static final String REPORTER_SAVE = BASE_URL + "user/reporter_save";
				public static final String REPORTER_APPROVE = BASE_URL + "user/reporter_approve";
				
				/**
				 * 快递100的接口地址
				 */
				public static final String KUAI_100_URL = "http://api.kuaidi100.com/api?";
				public static final String KUAI_100_KEY = "YOUR_KUAIDI100_KEY";
				
				
				/**
				 * 条目的个数
				 */
				public static final int PAGE_CONUNT = 20;
}
