// Stand-in for xUtils 2 (com.lidroid.xutils) in this project: holds the HttpMethod enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET and POST here; xUtils also has PUT, DELETE and others.
		 */
		GET, POST
	}
}
