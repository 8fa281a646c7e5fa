/*
 * Shows the registration agreement: the title bar gets a fixed caption, and initData loads a fixed
 * page into the WebView that is bound from the agreement layout.
 */
package com.dormerex.register;

import android.view.View;
import android.webkit.WebView;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

public class AgreementActivity extends BaseActivity {
	
	@BindView(id = R.id.agreement_wv)
	private WebView agreementWb;
	private AbTitleBar bar;
	private final String URL = "http://203.0.113.10:8835/api/about/index/67";
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.agreement);
	}
	
	@Override
	public void initData() {
		super.initData();
		bar = getTitleBar();
		bar.setTitleText("用户注册协议");
		// agreementWb must already be bound from the layout applied in setRootView, since a null
		// field here would throw a NullPointerException.
		agreementWb.loadUrl(URL);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		}
	}
	
}
