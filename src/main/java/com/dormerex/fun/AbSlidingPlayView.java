package com.dormerex.fun;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播：addView加入的页面依次播放，底部显示页码圆点
 */
public class AbSlidingPlayView extends FrameLayout {

	private ViewPager mViewPager;
	private LinearLayout mNavLayout;
	private List<View> mListViews = new ArrayList<View>();
	private int displayResId;
	private int hideResId;
	private boolean play = false;
	private Handler handler = new Handler();
	// 每3秒翻一页
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			if (play && mListViews.size() > 0) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mListViews.size());
				handler.postDelayed(this, 3000);
			}
		}
	};

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mListViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mListViews.get(position));
				return mListViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNav(position);
			}
		});
		mNavLayout = new LinearLayout(context);
		super.addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(mNavLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/**
	 * 设置页码圆点的图片：当前页、其他页
	 */
	public void setNavPageResources(int displayResId, int hideResId) {
		this.displayResId = displayResId;
		this.hideResId = hideResId;
		showNav(mViewPager.getCurrentItem());
	}

	/**
	 * 设置页码圆点的水平位置
	 */
	public void setNavHorizontalGravity(int horizontalGravity) {
		((LayoutParams) mNavLayout.getLayoutParams()).gravity = Gravity.BOTTOM | horizontalGravity;
		mNavLayout.requestLayout();
	}

	@Override
	public void addView(View child) {
		mListViews.add(child);
		mViewPager.getAdapter().notifyDataSetChanged();
		showNav(mViewPager.getCurrentItem());
	}

	@Override
	public void removeAllViews() {
		mListViews.clear();
		mViewPager.getAdapter().notifyDataSetChanged();
		showNav(0);
	}

	public void startPlay() {
		play = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, 3000);
	}

	public void stopPlay() {
		play = false;
		handler.removeCallbacks(next);
	}

	private void showNav(int position) {
		mNavLayout.removeAllViews();
		for (int i = 0; i < mListViews.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == position ? displayResId : hideResId);
			dot.setPadding(4, 4, 4, 4);
			mNavLayout.addView(dot);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlay();
		super.onDetachedFromWindow();
	}
}
