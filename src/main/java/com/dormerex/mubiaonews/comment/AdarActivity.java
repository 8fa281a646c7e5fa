/*
 * Loads the URL from the intent extra "link" into a WebView and keeps every later link inside that
 * same WebView.
 */
package com.dormerex.mubiaonews.comment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

public class AdarActivity extends BaseActivity {

    @BindView(id = R.id.wv_news_adar)
    private WebView mAdar;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_news_adar);
    }

    @Override
    public void initData() {
        super.initData();
        // The WebView was bound in BaseActivity.onCreate before initData runs, so it is ready to
        // use here.
        mAdar.loadUrl(getIntent().getStringExtra("link"));
        mAdar.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.removeAllViews();
                view.loadUrl(url);

                // Returning true means this code has handled the navigation itself, so the link
                // opens here and not in another app.
                return true;
            }

        });
    }
}
