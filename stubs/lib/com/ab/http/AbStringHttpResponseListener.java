// Stand-in for andbase (com.ab) in this project: string response callback of AbHttpUtil (main thread).
package com.ab.http;

public abstract class AbStringHttpResponseListener {

	public abstract void onSuccess(int statusCode, String content);

	/** 请求开始前 */
	public void onStart() {
	}

	/** 成功或失败之后 */
	public void onFinish() {
	}

	/** @param statusCode HTTP 状态码，连接失败时为 -1 */
	public void onFailure(int statusCode, String content, Throwable error) {
	}
}
