// Stand-in for KJFrame (org.kymjs.kjframe) in this project: life-state log.
package org.kymjs.kjframe.utils;

import android.util.Log;

public class KJLoger {

	public static void state(String packName, String state) {
		Log.d("activity_state", packName + state);
	}
}
