// Stand-in for xUtils 2 (com.lidroid.xutils) in this project: reply of HttpUtils.send.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
