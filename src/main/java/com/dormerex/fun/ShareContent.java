package com.dormerex.fun;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：调用系统的分享面板
 */
public class ShareContent {

	private Activity activity;
	private String title;
	private String targetUrl;

	public void init(Activity activity, String title, String url, String imageUrl, String targetUrl) {
		this.activity = activity;
		this.title = title;
		this.targetUrl = targetUrl;
	}

	public void openShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + targetUrl);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
