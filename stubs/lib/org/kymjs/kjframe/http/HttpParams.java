// Stand-in for KJFrame (org.kymjs.kjframe) in this project: request parameters of KJHttp.
package org.kymjs.kjframe.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, int value) {
		params.put(key, value);
	}

	/** 全部参数（KJHttp 按表单发送） */
	public Map<String, Object> getUrlParams() {
		return params;
	}
}
