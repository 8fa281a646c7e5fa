package cn.dormerex.pullswipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 
 * @Description: 侧滑菜单中的一项<br>
 */
public class PullSwipeMenuItem {

	private Context mContext;
	private String title;
	private int titleColor;
	private int titleSize;
	private Drawable background;
	private int width;

	public PullSwipeMenuItem(Context context) {
		mContext = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public Drawable getBackground() {
		return background;
	}

	// 背景: 颜色或图片资源
	public void setBackground(int resId) {
		this.background = mContext.getResources().getDrawable(resId);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
