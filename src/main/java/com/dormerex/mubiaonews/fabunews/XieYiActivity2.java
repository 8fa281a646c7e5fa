/*
 * Activity that only sets activity_xieyi2 as its layout, with no data or click handling.
 */
package com.dormerex.mubiaonews.fabunews;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;

public class XieYiActivity2 extends BaseActivity{

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_xieyi2);
	}

}
