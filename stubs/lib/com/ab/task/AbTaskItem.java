// Stand-in for andbase (com.ab) in this project: one job for AbTask.
package com.ab.task;

public class AbTaskItem {

	private AbTaskListener listener;

	public AbTaskListener getListener() {
		return listener;
	}

	public void setListener(AbTaskListener listener) {
		this.listener = listener;
	}
}
