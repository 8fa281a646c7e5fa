// Stand-in for KJFrame (org.kymjs.kjframe) in this project: the activity life steps BaseActivity implements.
package org.kymjs.kjframe.ui;

import android.view.View;

public interface I_KJActivity {
	/** 设置界面布局 */
	void setRootView();

	/** 主线程中初始化数据 */
	void initData();

	/** 子线程中初始化数据 */
	void initDataFromThread();

	/** 初始化控件 */
	void initWidget();

	/** 控件点击 */
	void widgetClick(View v);
}
