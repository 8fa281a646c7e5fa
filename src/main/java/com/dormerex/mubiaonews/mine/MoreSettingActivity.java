/*
 * Settings screen whose clicks open the read-type screen, flip the push preference stored through
 * SharedpfTools, or empty both cache directories. initData gets the preferences instance, and
 * showPush and showCacheSize then render the current state. Each click that changes state calls
 * the matching show method again, so the screen keeps matching what is stored.
 */
package com.dormerex.mubiaonews.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;

/**
 * 更多设置：阅读模式、推送开关、清除缓存
 */
public class MoreSettingActivity extends BaseActivity {
	@BindView(id = R.id.iv_back_more_setting, click = true)
	private ImageView ivBack;
	@BindView(id = R.id.ll_read_type, click = true)
	private LinearLayout llReadType;
	@BindView(id = R.id.iv_push_setting, click = true)
	private ImageView ivPushSetting;
	@BindView(id = R.id.ll_data_clear, click = true)
	private LinearLayout llDataClear;
	@BindView(id = R.id.tv_data_size)
	private TextView tvDataSize;

	private SharedpfTools sharedpfTools;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_more_settings);
	}

	@Override
	public void initData() {
		super.initData();
		sharedpfTools = SharedpfTools.getInstance(this);
		showPush();
		showCacheSize();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back_more_setting:
			onBackPressed();
			break;
		case R.id.ll_read_type:
			startActivity(new Intent(this, ReadTypeActivity.class));
			break;
		case R.id.iv_push_setting:
			sharedpfTools.setPushMessage(!sharedpfTools.getPushMessage());
			showPush();
			break;
		case R.id.ll_data_clear:
			// Empties both the internal and external cache directories, then recomputes the size
			// from disk rather than setting it to zero.
			delete(getCacheDir());
			delete(getExternalCacheDir());
			showCacheSize();
			Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void showPush() {
		ivPushSetting.setImageResource(sharedpfTools.getPushMessage() ? R.drawable.buttom_on : R.drawable.buttom_0ff);
	}

	private void showCacheSize() {
		long size = size(getCacheDir()) + size(getExternalCacheDir());
		// Shows bytes as megabytes with two decimals, e.g. 3,145,728 bytes → "3.00M".
		tvDataSize.setText(String.format("%.2fM", size / 1024f / 1024f));
	}

	/**
	 * Computes size recursively: a null or missing path counts 0, a file counts its length, and a
	 * directory counts the sum of its children.
	 */
	private long size(File file) {
		if (file == null || !file.exists())
			return 0;
		if (file.isFile())
			return file.length();
		long size = 0;
		for (File f : file.listFiles())
			size += size(f);
		return size;
	}

	/**
	 * 删除目录下的文件，目录本身保留
	 */
	private void delete(File dir) {
		if (dir == null || !dir.exists())
			return;
		// Subdirectories are emptied first because File.delete removes only empty directories; the
		// top directory is never deleted.
		for (File f : dir.listFiles()) {
			if (f.isDirectory())
				delete(f);
			f.delete();
		}
	}
}
