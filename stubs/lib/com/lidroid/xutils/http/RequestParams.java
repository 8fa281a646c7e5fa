// Stand-in for xUtils 2 (com.lidroid.xutils) in this project: body parameters of HttpUtils.send (a File makes it a multipart upload).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void addBodyParameter(String name, String value) {
		// A repeated name overwrites the earlier value here; xUtils keeps every pair.
		params.put(name, value);
	}

	/** 有文件时按 multipart 上传 */
	public void addBodyParameter(String name, File file) {
		params.put(name, file);
	}

	/** 供 HttpUtils 发送 */
	public Map<String, Object> getParams() {
		return params;
	}
}
