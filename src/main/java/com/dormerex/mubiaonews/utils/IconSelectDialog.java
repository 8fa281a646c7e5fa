package com.dormerex.mubiaonews.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dormerex.mubiaonews.R;

/**
 * 头像选择对话框：拍照、相册、取消
 */
public class IconSelectDialog extends Dialog {

	public IconSelectDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aim_layout_selecticon);
	}
}
