// Stand-in for KJFrame (org.kymjs.kjframe) in this project: stack of the open activities.
package org.kymjs.kjframe.ui;

import android.app.Activity;

import java.util.Stack;

public class KJActivityStack {

	private static final KJActivityStack INSTANCE = new KJActivityStack();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static KJActivityStack create() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 移出栈并结束该 Activity */
	public void finishActivity(Activity activity) {
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
