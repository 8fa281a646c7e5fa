/*
 * Wraps View.postOnAnimation, which runs the task on the next animation frame and needs API 16.
 */
package com.dormerex.mubiaonews.photoutils;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View v, Runnable task) {
        v.postOnAnimation(task);
    }
}
