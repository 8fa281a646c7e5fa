// Stand-in for andbase (com.ab) in this project: support-v4 PagerAdapter over android.app.Fragment pages.
package com.ab.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AbFragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager mFragmentManager;
	private final ArrayList<Fragment> mFragmentList;
	private FragmentTransaction mCurTransaction;

	public AbFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		mFragmentManager = fm;
		mFragmentList = fragmentList;
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		Fragment fragment = mFragmentList.get(position);
		if (fragment.isAdded()) {
			mCurTransaction.attach(fragment);
		} else {
			mCurTransaction.add(container.getId(), fragment, "page:" + container.getId() + ":" + position);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		mCurTransaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
