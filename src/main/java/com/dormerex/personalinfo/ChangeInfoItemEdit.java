/*
 * Edits one profile text field chosen by the "from" int extra. initData sets the title and hint
 * for signature, name, mobile or WeChat id. applyData maps the same value to the request key
 * qianming, name, mobile or weixin. The current value arrives in the "content" extra. Tapping the
 * title-bar right text posts it with the stored user id to the profile save endpoint. Success
 * shows msg, posts a String event on the default EventBus and finishes; failure only shows a
 * toast.
 */
package com.dormerex.personalinfo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.dormerex.constants.MubiaoConstants;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料item编辑页面
 *
 */
public class ChangeInfoItemEdit extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;//标题
	private TextView title_right_txt ;//标题栏右边文字
	private EditText edit_info;

	private AbRequestParams params;
	private SharedpfTools sharedpfTools;
	private AbHttpUtil http;

	private String uid="" ; //用户id
	private String info="" ; //内容


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information_item_edit);
		initWidget();
		initData();
	}


	private void initWidget() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title_right_txt = (TextView) findViewById(R.id.title_right_txt);
		title_right_txt.setText("完成");
		edit_info = (EditText) findViewById(R.id.edit_info);
		back.setOnClickListener(this);
		title_right_txt.setOnClickListener(this);

		// Fetched here so both are ready before the first click can reach applyData.
		sharedpfTools=SharedpfTools.getInstance(this);
		http=AbHttpUtil.getInstance(this);
		http.setTimeout(100000);
	}

	private void initData() {
		edit_info.setText(getIntent().getStringExtra("content"));
		// 3 签名, 4 姓名, 5 手机, 6 微信号
		switch (getIntent().getIntExtra("from", 0)) {
		case MubiaoConstants.EDIT_SIGNATURE:
			title.setText("个人签名");
			edit_info.setHint("请输入您的个人签名");
			break;
		case MubiaoConstants.EDIT_NAME:
			title.setText("姓名");
			edit_info.setHint("请输入您的姓名");
			break;
		case MubiaoConstants.EDIT_MOBILE:
			title.setText("手机");
			edit_info.setHint("请输入您的手机号码");
			break;
		case MubiaoConstants.EDIT_WEIXIN:
			title.setText("微信号");
			edit_info.setHint("请输入您的微信号");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_txt:
			// Read at tap time, so any edit made after opening is what gets sent.
			info=""+edit_info.getText().toString();
			applyData();

			break;


		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}




	//申请数据
	private void applyData() {

		uid = sharedpfTools.getUserID();
		params=new AbRequestParams();
		params.put("uid", uid);
		Log.v("uid", uid);

		// The same from value chooses the request key; when no case matches, only uid is sent.
		switch (getIntent().getIntExtra("from", 0)) {
		case MubiaoConstants.EDIT_SIGNATURE:
			params.put("qianming", info);
			break;
		case MubiaoConstants.EDIT_NAME:
			params.put("name", info);
			break;
		case MubiaoConstants.EDIT_MOBILE:
			params.put("mobile", info);
			break;
		case MubiaoConstants.EDIT_WEIXIN:
			params.put("weixin", info);
			break;

		default:
			break;
		}


		// Posts even when info is empty, sending an empty value for the chosen key.
		http.post("http://news-api.example:5657/api/user/userinfo_save", params, new AbStringHttpResponseListener(){

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(ChangeInfoItemEdit.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.i("SOWHAT",content.toString());
				try {
					JSONObject jsonObject=new JSONObject(content);
					// A reply without msg throws JSONException here, skipping the toast and the
					// event.
					Toast.makeText(ChangeInfoItemEdit.this, jsonObject.get("msg").toString(), Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post("");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Reached for any successful status, so the screen closes once the server answers,
				// whatever the body holds.
				finish();
			}



		});}
}
