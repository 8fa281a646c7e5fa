package com.dormerex.fun;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 横向一行显示全部条目的GridView（放在HorizontalScrollView中）
 */
public class HorizontalGridView extends GridView {

	public HorizontalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (getNumColumns() != Math.max(count, 1)) {
			setNumColumns(Math.max(count, 1));
		}
		// 每个条目宽80dp
		int itemWidth = (int) (80 * getResources().getDisplayMetrics().density);
		super.onMeasure(MeasureSpec.makeMeasureSpec(count * itemWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
