// Stand-in for xUtils 2 (com.lidroid.xutils) in this project: form POST through the shared FormPost.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.kymjs.kjframe.http.FormPost;

public class HttpUtils {

	/** 这里只有 POST；回调的结果是响应文字 */
	@SuppressWarnings("unchecked")
	public <T> void send(HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
		// Ignores method and always POSTs, unlike xUtils, which uses the given HttpMethod.
		FormPost.post(url, params.getParams(), 0, new FormPost.Result() {
			@Override
			public void onSuccess(int status, String body) {
				callBack.onSuccess(new ResponseInfo<T>((T) body));
			}

			@Override
			public void onFailure(int status, String body, Throwable error) {
				callBack.onFailure(new HttpException(error.getMessage(), error), error.getMessage());
			}
		});
	}
}
