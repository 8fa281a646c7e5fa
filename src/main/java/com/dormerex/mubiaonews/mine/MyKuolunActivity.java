/*
 * Shows a menu screen where the back icon closes it and three rows each open another screen: the
 * follows list, the news publishing form and the status publishing screen. Every bound view is
 * registered for clicks, and all taps arrive in widgetClick, which picks the action by the clicked
 * view's id.
 */
package com.dormerex.mubiaonews.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.fabunews.AddNews;
import com.dormerex.mubiaonews.fabunews.FaBuZhuangTaiActivity;

import org.kymjs.kjframe.ui.BindView;

public class MyKuolunActivity extends BaseActivity {


	@BindView(id = R.id.iv_back_kuolun, click = true)
	private ImageView ivBack;
	
	
	@BindView(id=R.id.ll_wodeguanzhu,click=true)
	private LinearLayout llWodeguanzhu;
	
	@BindView(id=R.id.ll_fabuxinwen,click=true)
	private LinearLayout ll_fabuxinwen;
	
	@BindView(id=R.id.ll_fabuzhuangtai,click=true)
	private LinearLayout ll_fabuzhuangtai;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_kuolun);
		
		
	}

	@Override
	public void widgetClick(View v) {
		// Unmatched ids fall through to the empty default, so a tap on any other clickable view
		// does nothing here.
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back_kuolun:
			onBackPressed();
			break;
			
			
		case R.id.ll_wodeguanzhu:
			startActivity(new Intent(this,MyFollowsActivity.class));
			break;
			
		case R.id.ll_fabuxinwen:
			startActivity(new Intent(this,AddNews.class));
		break;
		
		case R.id.ll_fabuzhuangtai:
			startActivity(new Intent(this,FaBuZhuangTaiActivity.class));
		break;

		default:
			break;
		}
	}
}
