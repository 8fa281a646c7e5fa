// Stand-in for KJFrame (org.kymjs.kjframe) in this project: result callback of KJHttp (main thread).
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

	public void onSuccess(String t) {
	}

	/** @param errorNo HTTP 状态码，连接失败时为 -1 */
	public void onFailure(int errorNo, String strMsg) {
	}
}
