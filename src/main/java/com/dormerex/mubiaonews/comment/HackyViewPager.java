/*
 * ViewPager whose touch interception catches IllegalArgumentException from the base class and
 * answers false, so the gesture is left with the child instead of crashing the app.
 */
package com.dormerex.mubiaonews.comment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 幻灯片浏览用的ViewPager，拦截触摸时忽略多指缩放引起的异常
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
