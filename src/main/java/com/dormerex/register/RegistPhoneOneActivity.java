/*
 * Runs the first step of phone registration: it requests a check code, lets the user tick the
 * agreement, and submits phone plus code for server verification before moving on to
 * SetPassActivity. Both requests go through AbHttpUtil and share the params field, and phone and
 * code are read from the inputs at click time. After a code is sent, a background ClassCut thread
 * posts one message per second to mHandler. The handler counts timeNumber down on the main thread
 * and relabels the button, and a value of 60 means no countdown is running.
 */
package com.dormerex.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.ui.BindView;

public class RegistPhoneOneActivity extends BaseActivity {
	
	@BindView(click = true, id = R.id.btn_register_one_next)
	private Button nextBn;
	
	@BindView(id = R.id.et_register_one_phone)
	private EditText phoneEt;
	
	@BindView(id = R.id.et_register_one_code)
	private EditText codeEt;
	
	@BindView(click = true, id = R.id.btn_register_one_getcheckcode)
	private Button getCodeBn;
	@BindView(click = true, id = R.id.register_agreement_tv)
	private TextView agreementBn;
	@BindView(click = true, id = R.id.back_btn_phone)
	private ImageView back_btn_phone;
	
	private KJHttp kjHttp;
	private String phone;
	private String code;
	/**
	 * Countdown seconds, where 60 means idle. mHandler decrements it, ClassCut resets it to 60
	 * once it reaches 0, and onDestroy forces it to 0.
	 */
	private int timeNumber = 60;
	
	AbRequestParams params;
	AbHttpUtil http;
	
	@BindView(click = true, id = R.id.img_agree)
	private ImageView img_agree;
	@BindView(click = true, id = R.id.txt_agree)
	private TextView txt_agree;
	/**
	 * The agreement starts ticked, and both img_agree and txt_agree toggle it.
	 */
	private boolean agree = true;
	@BindView(click = true, id = R.id.tv_phone_to_email)
	private TextView toEmailTv;
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_register_one);
	}
	
	@Override
	public void initData() {
		super.initData();
		kjHttp = new KJHttp();
		http = AbHttpUtil.getInstance(this);
		http.setTimeout(10000);
		setTitleBarGone();
		
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.back_btn_phone:
				onBackPressed();
				break;
			case R.id.btn_register_one_getcheckcode:
				phone = phoneEt.getText().toString().trim();
				// Clicks made while a countdown runs (timeNumber below 60) are ignored, so a new
				// code can't be requested until the counter is back at 60.
				if (timeNumber == 60) {
					if (!TextUtils.isEmpty(phone)) {
						// The button is disabled before the request so a double tap can't send
						// two. It is re-enabled on failure or on any status other than 1.
						getCodeBn.setClickable(false);
						getCodeSend();
					} else {
						Toast.makeText(RegistPhoneOneActivity.this, "请输入手机号", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case R.id.img_agree:
			case R.id.txt_agree:
				if (agree) {
					agree = false;
					img_agree.setImageResource(R.drawable.select_pro);
				} else {
					agree = true;
					img_agree.setImageResource(R.drawable.select);
				}
				break;
			case R.id.register_agreement_tv:
				startActivity(new Intent(this, AgreementActivity.class));
				break;
			case R.id.tv_phone_to_email:
				startActivity(new Intent(this, RegistEmailActivity.class));
				finish();
				break;
			case R.id.btn_register_one_next:
				// Only the agreement flag gates this step. Phone and code are sent even when
				// empty, and the server's reply decides the outcome.
				if (agree) {
					phone = phoneEt.getText().toString().trim();
					code = codeEt.getText().toString().trim();
					// 下一步操作
					checkCodeSend();
				} else {
					Toast.makeText(RegistPhoneOneActivity.this, "请同意用户协议后注册", Toast.LENGTH_SHORT).show();
				}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * 验证校验码
	 */
	private void checkCodeSend() {
		
		params = new AbRequestParams();
		params.put("phone", phone);
		params.put("code", code);

		Log.e("phone", phone + "," + code);

		http.post("http://api.newsapp.example:5657/api/user/check_code", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(RegistPhoneOneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, String t) {

				try {
					JSONObject jb = new JSONObject(t);
					Toast.makeText(RegistPhoneOneActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					
					Log.e("phone2", phone + "," + jb.getInt("status") + "," + code);
					
					// Status 1 means the code was accepted: the phone number goes to
					// SetPassActivity and this screen finishes, so pressing back from the password
					// screen does not return here.
					if (jb.getInt("status") == 1) {
						Log.e("phone3", phone + ","+ code);
						Intent intent2 = new Intent(RegistPhoneOneActivity.this, SetPassActivity.class);
						intent2.putExtra("phone", phone);
						startActivityForResult(intent2, 2);
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", t);
			}
		});
		
	}
	
	/**
	 * 获取校验码
	 */
	private void getCodeSend() {
		params = new AbRequestParams();
		params.put("phone", phone);
		params.put("type", "1");
		
		Log.i("shuchu", "phone:" + phone);
		http.post("http://api.newsapp.example:5657/api/user/code", params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				getCodeBn.setClickable(true);
				Toast.makeText(RegistPhoneOneActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, String t) {
				
				try {
					JSONObject jb = new JSONObject(t);
					Toast.makeText(RegistPhoneOneActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					// The button stays disabled only when status is 1; any other status lets the
					// user retry at once.
					getCodeBn.setClickable(jb.getInt("status") != 1);
					if (jb.getInt("status") == 1) {
						// Starts the countdown. From 60 the handler shows 59, 58 and so on, and at
						// 0 it restores the label and clickability.
						new Thread(new ClassCut()).start();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", t);
				
			}
		});
		
	}
	
	/**
	 * 验证码倒计时，每秒通知一次界面
	 */
	class ClassCut implements Runnable {
		
		@Override
		public void run() {
			// Only mHandler lowers timeNumber, so each pass sends one tick and then sleeps a
			// second. The loop ends when the count reaches 0, after about 60 seconds, or at its
			// next check once onDestroy sets it to 0.
			while (timeNumber > 0) {
				try {
					mHandler.sendEmptyMessage(1);
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Resetting to 60 re-arms the get-code check in widgetClick.
			timeNumber = 60;
		}
	}
	
	@Override
	protected void onDestroy() {
		// ends the countdown thread
		timeNumber = 0;
		super.onDestroy();
	}
	
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The tick that brings the count to 0 takes the else branch, which re-enables the
				// button and restores its text.
				timeNumber -= 1;
				if (timeNumber > 0) {
					getCodeBn.setClickable(false);
					getCodeBn.setText(timeNumber + "秒后重新获取");
				}
				else {
					getCodeBn.setClickable(true);
					getCodeBn.setText("验证码");
				}
			}
		}
	};
}
