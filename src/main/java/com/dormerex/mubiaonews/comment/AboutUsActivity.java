/*
 * Shows the static about-us layout inside the shared base title bar.
 */
package com.dormerex.mubiaonews.comment;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_about_us);
    }
}
