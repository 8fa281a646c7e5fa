// Stand-in for andbase (com.ab) in this project: request parameters of AbHttpUtil (a File makes it a multipart upload).
package com.ab.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbRequestParams {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, int value) {
		params.put(key, value);
	}

	public void put(String key, File file) {
		params.put(key, file);
	}

	/** 供 AbHttpUtil 发送 */
	public Map<String, Object> getParams() {
		return params;
	}
}
