/*
 * Collects feedback: the user picks one of four reasons or types free text, and the commit view
 * then posts the chosen reason texts, the typed text and the stored user id. The radio listener
 * keeps the opition fields and the check flag in step with the selected button. The text watcher
 * uses check to switch the selection to the fourth reason as soon as text is typed while one of
 * the first three is chosen.
 */
package com.dormerex.mubiaonews.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class MyOpition extends BaseActivity {
	@BindView(id=R.id.iv_opition_back,click=true)
	private LinearLayout mBack;
	@BindView(id=R.id.iv_opition_commit,click=true)
	private TextView mCommit;
	@BindView(id=R.id.rg_reason)
	private RadioGroup mReason;
	@BindView(id=R.id.btn_opition1)
	private RadioButton mOption1;
	@BindView(id=R.id.btn_opition2)
	private RadioButton mOption2;
	@BindView(id=R.id.btn_opition3)
	private RadioButton mOption3;
	@BindView(id=R.id.btn_opition4)
	private RadioButton mOption4;
	@BindView(id=R.id.et_text_content,click=true)
	private EditText mContent;
	private KJHttp http;
	private Gson gson;
	private String opition1 = "";
	private String opition2 = "";
	private String opition3 = "";
	private String opition4 = "";
	private EditChangedListener editChangedListener = new EditChangedListener();
	/**
	 * True while reason 1, 2 or 3 is selected; only then does typing move the selection to reason
	 * 4.
	 */
	private boolean check = true;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_opition);		
	}

	@Override
	public void initData() {
		super.initData();
		http = new KJHttp();
		gson = new Gson();
		mContent.addTextChangedListener(editChangedListener);
		mReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.e("checkid", "" + checkedId);
				switch (checkedId) {
				case R.id.btn_opition1:
					// check is set before the text is cleared, so the watcher fired by setText
					// sees an empty field and leaves this selection in place.
					check = true;
					mContent.setText("");
					opition1 = mOption1.getText().toString().trim();
					opition2 = opition3 = "";
					break;
				case R.id.btn_opition2:
					check = true;
					mContent.setText("");
					opition2 = mOption2.getText().toString().trim();
					opition1 = opition3 = "";
					break;
				case R.id.btn_opition3:
					check = true;
					mContent.setText("");
					opition3 = mOption3.getText().toString().trim();
					opition1 = opition2 = "";
					break;
				case R.id.btn_opition4:
					// With check false the watcher stops reacting, so further typing keeps reason
					// 4 selected and the typed text stays.
					check = false;
					opition4 = mOption4.getText().toString().trim();
					break;
				}
				
			}
		});
		// Runs after the listener is attached, so the listener fires and fills opition1, which
		// makes reason 1 the default.
		mOption1.setChecked(true);
	}
	
	private void commitOpition() {
		HttpParams params = new HttpParams();
		params.put("content1", opition1);
		params.put("content2", opition2);
		params.put("content3", opition3);
		// The typed text is sent whatever reason is selected; choosing one of the first three
		// reasons empties the other two of those fields.
		params.put("content4", mContent.getText().toString());
		params.put("uid", SharedpfTools.getInstance(this).getUserID());
		
		// A toast confirms success, and the screen stays open afterwards.
		http.post("http://news.example:5657/api/index/add_opinion", params, false, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Toast.makeText(MyOpition.this, "反馈成功",
						Toast.LENGTH_SHORT).show();
			}			
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_opition_back:
			finish();
			break;
		case R.id.iv_opition_commit:
			commitOpition();
			break;
		}
	}
	class EditChangedListener implements TextWatcher
	{
		private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 10;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// typing while one of the first three reasons is selected switches to the fourth
			if (check) {
				if (!mContent.getText().toString().trim().equals("")) {
					mOption4.setChecked(true);
				}
			}
		}
	}
}
