/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server to
 * send a code, then submits the phone number and code for checking. widgetClick routes clicks to
 * getCodeSend or CheckCodeSend; each posts through the shared kjHttp client and reacts in a
 * callback to the JSON status and msg fields. After a code is sent, a ClassCut thread counts
 * timeNumber down once per second and pushes button text to the UI thread through mHandler.
 * Meanwhile timeInfo mirrors the count and blocks new code requests until it reaches zero. A
 * verified code passes the phone number on to FindPassTwoActivity.
 */
package com.dormerex.findpassword;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.constants.UrlConnector;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * FindPassOneActivity 忘记密码第一个界面，验证电话号码与验证码
 * 
 */
public class FindPassOneActivity extends BaseActivity {

	
	/**
	 * 获取验证码的倒计时秒数
	 */
	private int timeNumber = 60;
	private String phone, code;
	private AbTitleBar bar;
	private KJHttp kjHttp;
	private Gson gson;
	
	/**
	 * Handler用来处理android主线程和子线程之间的通信
	 */
	private Handler mHandler = new Handler();
	/**
	 * Nonzero while a code request is pending or its countdown runs; it is written both from the
	 * UI thread and from the ClassCut thread, and holds 60 from the click until the countdown
	 * starts.
	 */
	private int timeInfo = 0;

	
	@BindView(click = true , id = R.id.back)
	private ImageView back;
	
	@BindView(id = R.id.title)
	private TextView title;

	/**
	 * 第一个输入框用于输入手机号码，第二个输入框用于输入验证码
	 */
	@BindView(id = R.id.et_find_pass_phone)
	private EditText phoneEt;
	@BindView(id = R.id.et_find_pass_code)
	private EditText codeEt;

	/**
	 * 发送请求，获取验证码
	 */
	@BindView(click = true , id = R.id.btn_find_pass_send)
	private Button sendBn;
	
	/**
	 * 进入第二个界面
	 */
	@BindView(click = true , id = R.id.btn_find_pass_next)
	private Button nextBn;
	
	
	
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_find_pass_word_one);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		// The framework title bar is hidden; the heading text goes into the layout's own title
		// view instead.
		setTitleBarGone();
		
		
		title.setText("找回密码");
		
		
		/* 初始化网络请求实例*/
		kjHttp = new KJHttp();

	}

	/**
	 * 控件点击事件处理
	 */
	@Override
	public void widgetClick(View v) {

		super.widgetClick(v);

		switch (v.getId()) {

		case R.id.btn_find_pass_send:
			// Example: the first click sees timeInfo 0 and proceeds; a click during the countdown
			// sees, say, 42 and is ignored. timeInfo returns to 0 when the count ends, when the
			// request fails, or when status is not 1.
			if (timeInfo < 1) {
				// no second request until this one is answered
				timeInfo = timeNumber;
				getCodeSend();
				Log.e("send", "send");
			}

			break;

		case R.id.btn_find_pass_next:
			CheckCodeSend();

			break;
			
		case R.id.back :
			
			onBackPressed();
			
			break;
			
		default:
			break;
		}

	}

	
	/**
	 * 发送请求获取验证码
	 */
	private void getCodeSend() {

		// The number is reread and trimmed at send time, so it reflects whatever the field holds
		// now; CheckCodeSend rereads it again before verifying.
		phone = phoneEt.getText().toString().trim();

		HttpParams params = new HttpParams();
		params.put("phone", phone);

		params.put("type", 2);
		Log.e("shuchu1", "phone:" + phone);

		kjHttp.post(UrlConnector.GET_FORGET_PWD_CODE, params, false,
				new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Log.e("shuchu2", strMsg);
						// Clearing the guard on failure lets the user tap send again at once,
						// since no countdown was started.
						timeInfo = 0;

						Toast.makeText(FindPassOneActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();

					}

					/**
					 * 字符串信息在返回服务器信息后的处理
					 */
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						
						try {
							JSONObject jb = new JSONObject(response);
							Toast.makeText(FindPassOneActivity.this,
									jb.getString("msg"),
									Toast.LENGTH_SHORT).show();

							// status ==1 表明验证码发送成功，开始倒计时
							
							if (jb.getInt("status") == 1) {

								// Only a status of 1 starts the countdown; any other status clears
								// timeInfo so another request may be sent.
								new Thread(new ClassCut()).start();

							} else {
								timeInfo = 0;
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("shuchu3", response);

					}

				});

	}

	
	/**
	 * 倒计时结束前不能再次获取验证码
	 * Handler调用的代码块运行在UI线程中，可以对Android的UI进行操作.
	 * Runnable运行在非UI线程中，是不能对UI进行直接操作的.
	 * 
	 */
	class ClassCut implements Runnable {

		/**
		 * Example with timeNumber 60: the loop runs 60 times, sleeping one second each, so over
		 * about a minute the button shows 59 down to 0 and timeInfo ends at 0. Each posted update
		 * reads timeNumber when the UI thread runs it, not when it was posted.
		 */
		@Override
		public void run() {
			while (timeNumber > 0) {
				timeNumber--;
				timeInfo = timeNumber;
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						sendBn.setText(timeNumber + "秒后重新获取");
					}
				});
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// This post comes after every countdown update in the handler's queue, so the reset
			// text replaces the last number shown.
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					sendBn.setText("获取验证码");

					Toast.makeText(FindPassOneActivity.this, "倒计时完成",
							Toast.LENGTH_LONG).show();

				}
			});

			// Restores the starting count after the loop, so the next countdown again runs from 60
			// seconds.
			timeNumber = 60;

		}

	}
	

	
	/**
	 * 发送请求检查验证码
	 */
	private void CheckCodeSend() {

		phone = phoneEt.getText().toString().trim();
		code = codeEt.getText().toString().trim();

		HttpParams params = new HttpParams();
		params.put("phone", phone);
		params.put("code", code);

		Log.e("shuchu1", "phone:" + phone);

		kjHttp.post(UrlConnector.CHECK_FORGET_PWD_CODE, params, false,
				new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Log.e("shuchu2", strMsg);

						Toast.makeText(FindPassOneActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();

					}

					/**
					 * 字符串信息在返回服务器信息后的处理
					 */
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);

						try {
							// A response that is not JSON or lacks msg or status throws
							// JSONException, which is only printed, so the user stays on this
							// screen.
							JSONObject jb = new JSONObject(response);
							Toast.makeText(FindPassOneActivity.this,
									jb.getString("msg"),
									Toast.LENGTH_SHORT).show();

							// status ==1 表明验证码成功，并把手机号码传递给第二个界面
							if (jb.getInt("status") == 1) {

								Intent intent = new Intent(
										FindPassOneActivity.this,
										FindPassTwoActivity.class);
								// FindPassTwoActivity reads this extra under the same key, phone,
								// to know whose password to reset.
								intent.putExtra("phone", phone);
								startActivity(intent);
								
								// Finishing removes this screen from the back stack, so going back
								// from the next step does not return here.
								finish();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("shuchu3", response);

					}

				});

	}


}
