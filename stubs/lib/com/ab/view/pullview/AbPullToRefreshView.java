// Stand-in for andbase (com.ab) in this project: vertical layout around one content view (from XML), with a
// header (pull down at the top to refresh) and a footer (pull up at the bottom to load more) that it adds itself.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int NONE = 0, HEADER = 1, FOOTER = 2;

	private final HeaderView mHeaderView;
	private final FooterView mFooterView;
	private final int mHeaderHeight;
	private final int mFooterHeight;
	private final int mTouchSlop;
	private View mContentView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;
	/** 正在拖动的方向 */
	private int mDrag = NONE;
	/** 正在刷新或加载 */
	private boolean mBusy;
	private float mDownY;
	private float mLastY;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mFooterHeight = (int) (50 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new HeaderView(context);
		mFooterView = new FooterView(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentView = getChildAt(0);
		// 内容占满本控件；头部在上方、尾部在下方，都在可见区域之外，拖动时滚动显示
		mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, lp);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight);
		lp.bottomMargin = -mFooterHeight;
		addView(mFooterView, lp);
	}

	public HeaderView getHeaderView() {
		return mHeaderView;
	}

	public FooterView getFooterView() {
		return mFooterView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	/** 刷新完成，收起头部 */
	public void onHeaderRefreshFinish() {
		finish();
	}

	/** 加载完成，收起尾部 */
	public void onFooterLoadFinish() {
		finish();
	}

	private void finish() {
		mBusy = false;
		mHeaderView.show(HeaderView.PULL);
		mFooterView.show(FooterView.PULL);
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mLastY = mDownY;
			mDrag = NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return startDrag(ev.getY());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			mDrag = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDrag == NONE && !startDrag(ev.getY())) {
				return true;
			}
			int y = getScrollY() - (int) (ev.getY() - mLastY);
			mLastY = ev.getY();
			if (mDrag == HEADER) {
				scrollTo(0, Math.min(y, 0));
				mHeaderView.show(-getScrollY() >= mHeaderHeight ? HeaderView.RELEASE : HeaderView.PULL);
			} else {
				scrollTo(0, Math.max(y, 0));
				mFooterView.show(getScrollY() >= mFooterHeight ? FooterView.RELEASE : FooterView.PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 在顶部下拉或在底部上拉超过 touch slop 时开始拖动 */
	private boolean startDrag(float y) {
		if (mBusy) {
			return false;
		}
		float dy = y - mDownY;
		if (dy > mTouchSlop && mOnHeaderRefreshListener != null && !mContentView.canScrollVertically(-1)) {
			mDrag = HEADER;
		} else if (dy < -mTouchSlop && mOnFooterLoadListener != null && !mContentView.canScrollVertically(1)) {
			mDrag = FOOTER;
		} else {
			return false;
		}
		mLastY = y;
		return true;
	}

	/** 松手：超过头部（尾部）高度就刷新（加载），否则收回 */
	private void release() {
		if (mDrag == HEADER && -getScrollY() >= mHeaderHeight) {
			mBusy = true;
			scrollTo(0, -mHeaderHeight);
			mHeaderView.show(HeaderView.LOADING);
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else if (mDrag == FOOTER && getScrollY() >= mFooterHeight) {
			mBusy = true;
			scrollTo(0, mFooterHeight);
			mFooterView.show(FooterView.LOADING);
			mOnFooterLoadListener.onFooterLoad(this);
		} else if (!mBusy) {
			scrollTo(0, 0);
		}
		mDrag = NONE;
	}

	/** 头部、尾部：进度圈加提示文字 */
	private static class EdgeView extends LinearLayout {
		static final int PULL = 0, RELEASE = 1, LOADING = 2;
		final ProgressBar progressBar;
		final TextView textView;
		private final String[] texts;

		EdgeView(Context context, String[] texts) {
			super(context);
			this.texts = texts;
			setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context);
			progressBar.setVisibility(View.GONE);
			int size = (int) (30 * context.getResources().getDisplayMetrics().density);
			addView(progressBar, new LayoutParams(size, size));
			textView = new TextView(context);
			addView(textView);
			show(PULL);
		}

		void show(int state) {
			progressBar.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
			textView.setText(texts[state]);
		}
	}

	public static class HeaderView extends EdgeView {
		HeaderView(Context context) {
			super(context, new String[] { "下拉刷新", "松开刷新", "正在刷新..." });
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}
	}

	public static class FooterView extends EdgeView {
		FooterView(Context context) {
			super(context, new String[] { "上拉加载更多", "松开加载", "正在加载..." });
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}
	}
}
