// Stand-in for KJFrame (org.kymjs.kjframe) in this project: form POST through the shared FormPost.
package org.kymjs.kjframe;

import org.kymjs.kjframe.http.FormPost;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class KJHttp {

	/** useCache: 这里不缓存 */
	public void post(String url, HttpParams params, boolean useCache, final HttpCallBack callback) {
		FormPost.post(url, params.getUrlParams(), 0, new FormPost.Result() {
			@Override
			public void onSuccess(int status, String body) {
				callback.onSuccess(body);
			}

			@Override
			public void onFailure(int status, String body, Throwable error) {
				callback.onFailure(status, error.getMessage());
			}
		});
	}
}
