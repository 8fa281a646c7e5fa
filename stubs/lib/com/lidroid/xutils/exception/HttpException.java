// Stand-in for xUtils 2 (com.lidroid.xutils) in this project: failure of HttpUtils.send.
package com.lidroid.xutils.exception;

/**
 * No status code here, unlike xUtils, whose exception gives one through getExceptionCode.
 */
public class HttpException extends Exception {

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
