/*
 * Hosts four bottom tabs and swaps one fragment at a time into the fl_container frame. Each
 * fragment is created on its first selection and reused afterwards, and setTabSelection both
 * recolors the tab icons and labels and commits the replacement. The starting tab comes from the
 * integer extra nativ, defaulting to 1, which MineFragment sets on logout. The fourth tab needs a
 * login; without one the login screen opens instead. Push is started only when the stored
 * preference allows it, and back must be pressed twice within two seconds to quit.
 */
package com.dormerex.mubiaonews;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dormerex.login.LoginActivity;
import com.dormerex.mubiaohuinews.fragment.IndexFragment;
import com.dormerex.mubiaohuinews.fragment.IndustryFragment;
import com.dormerex.mubiaohuinews.fragment.KuoLunFragment;
import com.dormerex.mubiaohuinews.fragment.MineFragment;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindView;

public class MainActivity extends BaseActivity {

	/**
	 * click = true makes the framework route taps on the tab containers to widgetClick; the icon
	 * and label views only receive binding.
	 */
	@BindView(id = R.id.rl_tab_1, click = true)
	private RelativeLayout rlTab1;
	@BindView(id = R.id.iv_tab_1)
	private ImageView iv_tab_1;
	@BindView(id = R.id.tv_tab_1)
	private TextView tv_tab_1;

	@BindView(id = R.id.rl_tab_2, click = true)
	private RelativeLayout rlTab2;
	@BindView(id = R.id.iv_tab_2)
	private ImageView iv_tab_2;
	@BindView(id = R.id.tv_tab_2)
	private TextView tv_tab_2;

	@BindView(id = R.id.rl_tab_3, click = true)
	private RelativeLayout rlTab3;
	@BindView(id = R.id.iv_tab_3)
	private ImageView iv_tab_3;
	@BindView(id = R.id.tv_tab_3)
	private TextView tv_tab_3;

	@BindView(id = R.id.rl_tab_4, click = true)
	private RelativeLayout rlTab4;
	@BindView(id = R.id.iv_tab_4)
	private ImageView iv_tab_4;
	@BindView(id = R.id.tv_tab_4)
	private TextView tv_tab_4;

	private SharedpfTools sharedpfTools;
	private IndexFragment indexFragment;
	private IndustryFragment industryFragment;
	private KuoLunFragment kuolunFragment;
	private MineFragment mineFragment;
	/**
	 * Static, so the pending-exit state is shared by all instances; the timer thread sets it back
	 * to false.
	 */
	private static Boolean isExit = false;
	private  Boolean push_message;
	

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initData() {
		super.initData();
		sharedpfTools = SharedpfTools.getInstance(this);
		 push_message=sharedpfTools.getPushMessage();
		 // JPush is initialized only when the stored push preference is on; with it off, init is
		 // never called for this launch.
		 if(push_message){
			//极光推送
				JPushInterface.setDebugMode(true); 	
				JPushInterface.init(this);   
		 }
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// initWidget runs before initData, and tab 4 reads the login status
		sharedpfTools = SharedpfTools.getInstance(this);
		// Defaults to 1 when the extra is absent, so a plain launch opens the first tab.
		int nativId=getIntent().getIntExtra("nativ", 1);
		Log.e("nativ",nativId+"");
		setTabSelection(nativId);
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.rl_tab_1:
			setTabSelection(1);
			break;
		case R.id.rl_tab_2:
			setTabSelection(2);
			break;
		case R.id.rl_tab_3:
			setTabSelection(3);
			break;
		case R.id.rl_tab_4:
			setTabSelection(4);
			break;
		}
	}

	private void setTabSelection(int index) {
		// 重置所有状态 (tab 4 without a login opens the login and keeps the shown tab)
		if (index != 4 || sharedpfTools.getLoginStatus()) {
			resetBackground();
		}

		// 获取Fragment管理器
		FragmentManager fm = getFragmentManager();
		// 开启事务
		FragmentTransaction ft = fm.beginTransaction();

		// An index outside 1 to 4 resets every tab to grey and commits an empty transaction,
		// keeping the current fragment.
		switch (index) {
		case 1:
			iv_tab_1.setImageResource(R.drawable.hot_active);
			// rgb(247, 94, 64) is the active color; resetBackground paints every tab back to
			// #797777 before one is highlighted.
			tv_tab_1.setTextColor(Color.rgb(247, 94, 64));
			if (indexFragment == null) {
				indexFragment = new IndexFragment();
			}
			ft.replace(R.id.fl_container, indexFragment);
			break;
		case 2:
			iv_tab_2.setImageResource(R.drawable.business_active);
			tv_tab_2.setTextColor(Color.rgb(247, 94, 64));
			if (industryFragment == null) {
				industryFragment = new IndustryFragment();
			}
			ft.replace(R.id.fl_container, industryFragment);
			break;
		case 3:
			iv_tab_3.setImageResource(R.drawable.comment_active);
			tv_tab_3.setTextColor(Color.rgb(247, 94, 64));
			if (kuolunFragment == null) {
				kuolunFragment = new KuoLunFragment();
			}
			ft.replace(R.id.fl_container, kuolunFragment);
			break;
		case 4:
			if (sharedpfTools.getLoginStatus()) {
				iv_tab_4.setImageResource(R.drawable.my_active);
				tv_tab_4.setTextColor(Color.rgb(247, 94, 64));
				if (mineFragment == null) {
					mineFragment = new MineFragment();
				}
				ft.replace(R.id.fl_container, mineFragment);
			} else {
				// Nothing is added to the transaction here, and because the reset above was
				// skipped, the previously selected tab stays highlighted.
				showActivity(MainActivity.this, LoginActivity.class);
			}
			break;

		}
		// commitAllowingStateLoss lets the commit go through even after the activity's state was
		// saved; such a change may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	private void resetBackground() {
		iv_tab_1.setImageResource(R.drawable.hot);
		tv_tab_1.setTextColor(Color.parseColor("#797777"));
		iv_tab_2.setImageResource(R.drawable.business);
		tv_tab_2.setTextColor(Color.parseColor("#797777"));
		iv_tab_3.setImageResource(R.drawable.comment_xhdpi);
		tv_tab_3.setTextColor(Color.parseColor("#797777"));
		iv_tab_4.setImageResource(R.drawable.my);
		tv_tab_4.setTextColor(Color.parseColor("#797777"));
	}

	// 对back健进行监听;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not called, so back never reaches the default handling; leaving is
		// decided only by exitBy2Click.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	private void exitBy2Click() {
		// Example: a press at 0 s shows the toast, a second at 1.5 s exits, but a second at 2.5 s
		// finds the flag reset and shows the toast again.
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			// The reset task runs once, 2000 ms later, on the timer's own background thread.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
			// After finishing, the whole process is ended, not only this activity.
			System.exit(0);
		}
	}

}
