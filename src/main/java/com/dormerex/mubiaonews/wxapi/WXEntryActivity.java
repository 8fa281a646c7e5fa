package com.dormerex.mubiaonews.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享Callback
 */
public class WXEntryActivity extends WXCallbackActivity{
}
