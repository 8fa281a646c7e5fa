package com.dormerex.mubiaonews.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dormerex.mubiaonews.R;

/**
 * 性别选择对话框：标题、男、女
 */
public class SexSelectDialog extends Dialog {

	public SexSelectDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aim_layout_selecticon_sex);
	}
}
