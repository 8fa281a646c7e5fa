// Stand-in for Umeng social (com.umeng.socialize) in this project: plain Activity that the WeChat callback
// activity extends; there is no share/sign-in service here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
