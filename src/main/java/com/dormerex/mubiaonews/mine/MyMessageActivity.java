/*
 * Shows two tabs of messages, sent and received, each a MyMessageFragment in a ViewPager beneath a
 * row of tab labels built in code. initData creates one fragment and one label per entry of
 * titleStr, so a label's child index in llTitle always equals its page index. Both the page-change
 * listener and each label's click handler rely on that match when they restyle every label through
 * checked or unChecked; a label click also moves the pager. The selected state lives only in the
 * label views.
 */
package com.dormerex.mubiaonews.mine;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.adapter.AbFragmentPagerAdapter;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.ScreenUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

/**
 * 我的消息
 *
 */
public class MyMessageActivity extends BaseActivity {
	/**
	 * Order matters: index 0 becomes the sent-messages page (type 1) and index 1 the received page
	 * (type 2).
	 */
	String[] titleStr = new String[] { "发出消息", "收到消息" };

	@BindView(id = R.id.iv_back_message, click = true)
	private ImageView ivBack;

	@BindView(id = R.id.ll_title)
	private LinearLayout llTitle;

	@BindView(id = R.id.vp_list)
	private ViewPager mPager;	
	
	private int itemWidth;
	private ArrayList<Fragment> fragmentList;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_message);
	}

	@Override
	public void initData() {
		super.initData();
		// Each label gets half of the screen width left after 300 pixels are set aside; on a
		// 1080-pixel screen that is (1080 - 300) / 2 = 390.
		itemWidth = (ScreenUtil.getScreenWidth(this) - 300) / 2;
		Log.e("itemWidth", ScreenUtil.getScreenWidth(this) + "");
		Log.e("itemWidth", itemWidth + "");
		fragmentList = new ArrayList<Fragment>();

		for (int i = 0; i < titleStr.length; i++) {
			Bundle bundle = new Bundle();
			// The fragment reads this type to choose which message endpoint it loads.
			bundle.putInt("type", i == 0 ? 1 : 2);
			MyMessageFragment page = new MyMessageFragment();
			page.setArguments(bundle);
			fragmentList.add(page);
			loadTiltle(titleStr[i], i);
		}
		mPager.setAdapter(new AbFragmentPagerAdapter(getFragmentManager(),
				fragmentList));
		mPager.setCurrentItem(0);

	}


	@Override
	public void initWidget() {
		super.initWidget();

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				for (int i = 0; i < llTitle.getChildCount(); i++) {
					TextView localView = (TextView) llTitle.getChildAt(i);
					if (i != arg0) {
						unChecked(i, localView);
					} else {
						checked(i, localView);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back_message:
			onBackPressed();
			break;

		}
	}
	

	/**
	 * 加载标题
	 * 
	 * @param txtTitle
	 * @param i
	 */
	private void loadTiltle(String txtTitle, final int i) {
		// Builds one tab label and inserts it at position i; the first label starts selected with
		// white text so that it matches page 0, which the pager shows at start.
		TextView columnTextView = (TextView) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.hot_text_title, null);
		columnTextView.setGravity(Gravity.CENTER);
		columnTextView.setBackgroundResource(R.drawable.my_favorites_tab_bg_right);
		columnTextView.setTextColor(Color.parseColor("#817D7D"));
		columnTextView.setText(txtTitle);
		if (i == 0) {
			columnTextView.setSelected(true);
			columnTextView.setTextColor(Color.rgb(255, 255, 255));
		}
		columnTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The loop variable shadows the captured index, so the tapped label is found by
				// identity, and the pager moves to that label's position.
				for (int i = 0; i < llTitle.getChildCount(); i++) {
					TextView localView = (TextView) llTitle.getChildAt(i);
					if (localView != v) {
						unChecked(i, localView);
					} else {
						checked(i, localView);
						mPager.setCurrentItem(i);
					}
				}
			}
		});
		llTitle.addView(columnTextView, i, new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * A selected label gets the left background at index 1 and the right one otherwise, while
	 * unChecked below uses the left one only at index 0.
	 */
	private void checked(int i, TextView localView) {
		if (i == 1)
			localView.setBackgroundResource(R.drawable.my_favorites_tab_bg_left);
		else
			localView.setBackgroundResource(R.drawable.my_favorites_tab_bg_right);
		localView.setSelected(true);
		localView.setTextColor(Color.rgb(255, 255, 255));
	}

	private void unChecked(int i, TextView localView) {
			if (i == 0) {
				localView
						.setBackgroundResource(R.drawable.my_favorites_tab_bg_left);
			} else {
				localView
						.setBackgroundResource(R.drawable.my_favorites_tab_bg_right);
			}
		localView.setSelected(false);
		localView.setTextColor(Color.parseColor("#817D7D"));
	}
}
