package com.dormerex.fun;

import android.util.Log;

/**
 * 打印日志：new LogV(tag, msg)
 */
public class LogV {

	public LogV(String tag, String msg) {
		Log.v(tag, msg);
	}
}
