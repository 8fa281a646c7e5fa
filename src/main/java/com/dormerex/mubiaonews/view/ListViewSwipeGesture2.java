package com.dormerex.mubiaonews.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dormerex.mubiaonews.utils.ScreenUtil;

/**
 * listview条目的滑动手势：滑过半屏为整滑，滑过四分之一屏为半滑（双项滑动时），否则为点击
 */
public class ListViewSwipeGesture2 implements View.OnTouchListener {
	/** 双项滑动：区分半滑与整滑 */
	public static final int Double = 2;
	public int SwipeType;

	private ListView listView;
	private TouchCallbacks callbacks;
	private int width;
	private float downX, downY;
	private int position = ListView.INVALID_POSITION;

	public ListViewSwipeGesture2(ListView listView, TouchCallbacks callbacks, Activity activity) {
		this.listView = listView;
		this.callbacks = callbacks;
		width = ScreenUtil.getScreenWidth(activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			position = listView.pointToPosition((int) downX, (int) downY);
			return false;
		case MotionEvent.ACTION_UP:
			if (position == ListView.INVALID_POSITION)
				return false;
			float dx = Math.abs(event.getX() - downX);
			int p = position;
			position = ListView.INVALID_POSITION;
			if (dx >= width / 2) {
				callbacks.FullSwipeListView(p);
			} else if (SwipeType == Double && dx >= width / 4) {
				callbacks.HalfSwipeListView(p);
			} else {
				callbacks.OnClickListView(p);
				return false;
			}
			// the list ends its pending press and long press: the swiped row may be gone
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			listView.onTouchEvent(cancel);
			return true;
		}
		return false;
	}

	public interface TouchCallbacks {
		void OnClickListView(int position);

		void FullSwipeListView(int position);

		void HalfSwipeListView(int position);

		void LoadDataForScroll(int count);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}
}
