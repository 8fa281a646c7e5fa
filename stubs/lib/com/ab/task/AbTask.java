// Stand-in for andbase (com.ab) in this project: runs listener.get() on a background thread, then update() on the main thread.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

public class AbTask {

	public static AbTask newInstance() {
		return new AbTask();
	}

	public void execute(final AbTaskItem item) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				item.getListener().get();
				main.post(new Runnable() {
					@Override
					public void run() {
						item.getListener().update();
					}
				});
			}
		}).start();
	}
}
