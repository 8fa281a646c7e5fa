// Stand-in for andbase (com.ab) in this project: form POST through the shared FormPost.
package com.ab.http;

import android.content.Context;

import org.kymjs.kjframe.http.FormPost;

public class AbHttpUtil {

	private static AbHttpUtil instance;
	private int timeout;

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	/** 连接与读取超时（毫秒） */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void post(String url, AbRequestParams params, final AbStringHttpResponseListener listener) {
		listener.onStart();
		FormPost.post(url, params.getParams(), timeout, new FormPost.Result() {
			@Override
			public void onSuccess(int status, String body) {
				listener.onSuccess(status, body);
				listener.onFinish();
			}

			@Override
			public void onFailure(int status, String body, Throwable error) {
				listener.onFailure(status, error.getMessage(), error);
				listener.onFinish();
			}
		});
	}
}
