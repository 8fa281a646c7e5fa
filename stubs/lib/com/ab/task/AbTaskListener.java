// Stand-in for andbase (com.ab) in this project: work of an AbTask.
package com.ab.task;

public interface AbTaskListener {
	/** 后台线程中执行 */
	void get();

	/** get() 之后在主线程中执行 */
	void update();
}
