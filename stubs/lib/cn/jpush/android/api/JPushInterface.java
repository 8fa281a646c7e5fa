// Stand-in for JPush (cn.jpush.android.api) in this project: there is no push service here, it only logs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPush";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void init(Context context) {
		// Only logs; JPush's init starts push service.
		Log.d(TAG, "init (no push service in this build)");
	}
}
