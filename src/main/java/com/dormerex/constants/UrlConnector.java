/*
 * Collects the server endpoint addresses the app calls, each built when the class loads by
 * appending a path to one private base address. Callers pass these strings directly to KJHttp post
 * calls, as the password recovery screens do with GET_FORGET_PWD_CODE, CHECK_FORGET_PWD_CODE and
 * FORGET_PWD_UPDATE.
 */
package com.dormerex.constants;

/**
 * 
 * 类名称：UrlConnector
 * 类描述：链接地址的约定
 */
public class UrlConnector {
	/**
	 * 约定一个baseURL地址
	 */
	private static final String BASE_URL = "http://news-api.example:5657/api/";
	
	/**
	 * Each path is joined to BASE_URL, which must keep its trailing slash; without it, "api" and
	 * "article/article_list" would run together as "apiarticle/article_list".
	 */
	public static final String NEWS_LISTA = BASE_URL + "article/article_list" ;
	public static final String GET_LIST = BASE_URL + "article/get_list" ;
	public static final String ADD_NEWS = BASE_URL + "article/article_add";
	public static final String NEWS_DETAIL = BASE_URL + "article/article_detail";
	/**
	 * GET_VERIFICATION_CODE and GET_FORGET_PWD_CODE hold the same address, as do
	 * CHECK_VERIFICATION_CODE and CHECK_FORGET_PWD_CODE, yet they are separate constants, so
	 * changing one path does not change its twin.
	 */
	public static final String GET_VERIFICATION_CODE = BASE_URL + "user/code" ;
  	public static final String CHECK_VERIFICATION_CODE = BASE_URL + "user/check_code" ;
  	public static final String REGISTER = BASE_URL + "user/register" ;
  	public static final String LOGIN = BASE_URL + "user/login" ;
  	/**
  	 * Unlike most entries, these embed a fixed access-token query string inside the constant, so
  	 * the full address already contains a question mark.
  	 */
  	public static final String FORGET_PWD = BASE_URL + "user/updatepass?access-token=123";
  	public static final String ALTER_PERSONAL_INFO = BASE_URL + "user/alteruserinfo?access-token=123";
  	public static final String OPITION = BASE_URL + "index/add_opinion" ;
  	public static final String COMMENT_LIST = BASE_URL + "comment/comment_list" ;
  	
  	public static final String FORGET_PWD_UPDATE = BASE_URL + "user/forget_password" ;
  	
  	public static final String GET_FORGET_PWD_CODE = BASE_URL + "user/code" ;
  	public static final String CHECK_FORGET_PWD_CODE = BASE_URL + "user/check_code" ;
  	
  	public static final String MY_USERINFO = BASE_URL + "user/userinfo" ;
  	public static final String MY_USERINFO_SAVE = BASE_URL + "user/userinfo_save" ;
  	
  	public static final String ADD_COMMENT = BASE_URL + "comment/add_comment" ;
  	public static final String FAVOURITE = BASE_URL + "favorite/favorited" ;
  	
  	public static final String QQ_LOGIN = BASE_URL + "user/qqlogin?access-token=123";
  	public static final String WEIXIN_LOGIN = BASE_URL + "user/wxlogin?access-token=123" ;
  	public static final String WEIBO_LOGIN = BASE_URL + "user/wblogin?access-token=123" ;
  	public static final String EMAIL_REGISTER = BASE_URL + "user/regemail?access-token=123";
  	
  	public static final String INDEX = BASE_URL + "hot_article/index";
  	public static final String KUOLUN = BASE_URL + "kuo/index";
  	
  	public static final String NEWS_RECALL = BASE_URL + "article/article_recall";

  	public static final String ADD_PRAISE = BASE_URL + "comment/upvote";
  	/**
  	 * MY_ATTENTION and USER_ATTENTION repeat the values in MubiaoConstants, which builds them from
  	 * its own base address.
  	 */
  	public static final String MY_ATTENTION = BASE_URL + "user/my_attention";
  	public static final String USER_ATTENTION = BASE_URL + "user/user_attention";
  	public static final String ADD_RE_COMMENT = BASE_URL + "comment/re_comment";
  	public static final String ADD_PRAISE_NEWS = BASE_URL + "article/article_zan";
  	public static final String REPORT_INFO = BASE_URL + "user/reporter_info";
  	public static final String REPAIR_NEWS = BASE_URL + "article/detail";
}
