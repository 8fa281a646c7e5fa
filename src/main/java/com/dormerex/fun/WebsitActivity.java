package com.dormerex.fun;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 网页：显示"url"，标题为"title"，"showTopbar"为false时隐藏标题栏
 */
public class WebsitActivity extends BaseActivity {

	@BindView(id = R.id.webview)
	private WebView webview;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_websit);
	}

	@Override
	public void initData() {
		super.initData();
		getAbTitleBar().setTitleText(getIntent().getStringExtra("title"));
		if (!getIntent().getBooleanExtra("showTopbar", true)) {
			setTitleBarGone();
		}
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
