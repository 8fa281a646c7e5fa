/*
 * Runs the second step of password recovery: it takes the phone number passed by
 * FindPassOneActivity, has the user type a new password twice, and posts the phone number with the
 * new password to the reset endpoint. widgetClick calls checkPassword first and calls sendPost
 * only when it returns true. The reply's status decides whether the user moves on to
 * LoginActivity. Both inputs are trimmed before they are checked and before one is sent.
 */
package com.dormerex.findpassword;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.constants.UrlConnector;
import com.dormerex.login.LoginActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * FindPassTwoActivity 忘记密码第二个界面，设置两遍的新密码
 * 
 */
public class FindPassTwoActivity extends BaseActivity {

	
	
	/**
	 * SharedPreferences的工具类
	 */
	private SharedpfTools sharedpfTools;

	/**
	 * 上一个界面传来的手机号码
	 */
	private String phone;
	/**
	 * 密码1，密码2
	 */
	private String password1, password2;
	
	/**
	 * 标题栏
	 */
	private AbTitleBar bar;
	
	
	private KJHttp kjHttp;
	
	/**
	 * 布局组件
	 */
	
	@BindView(id = R.id.et_set_password1)
	private EditText mPassword1;
	@BindView(id = R.id.et_set_password2)
	private EditText mPassword2;
	
	@BindView(click = true , id = R.id.btn_setpassword_OK)
	private Button mOkBtn;
	
	@BindView(id = R.id.title)
	private TextView title;
	
	@BindView(click = true , id = R.id.back)
	private ImageView back;

	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_find_pass_word_two);
	}
	
	@Override
	public void initData() {
		super.initData();
		setTitleBarGone();
		
		title.setText("重置密码");
		
		// getStringExtra returns null when the starting intent carried no phone extra; the value
		// is kept as is and posted later in sendPost.
		phone = getIntent().getStringExtra("phone");
		
		/* 初始化网络请求实例*/
		kjHttp = new KJHttp();
		/* 初始化SharedPreferences工具类 */
		sharedpfTools = SharedpfTools.getInstance(this);

		Log.e("initdata", "ok");
	}

	
	/**
	 * 控件点击事件处理,对于提交按钮OK_btn,应当先进行逻辑校验，然后再发送请求
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_setpassword_OK:

			if (checkPassword()) {
				Log.e("checkpassword", "123");
				sendPost();

			}

			break;
			
			
		case R.id.back :
			
			onBackPressed();
			
			break;
			
		default:
			break;
		}
	}


	/**
	 * 逻辑校验密码，首先判断密码是否是空，然后再判断两次密码是否相等
	 * 
	 * @return boolean
	 */
	private boolean checkPassword() {

		// Example: "abc " and "abc" both trim to abc and pass; a field holding only spaces trims
		// to empty and fails the first check; "abc" and "abd" fail the second.
		boolean result = false;

		if (TextUtils.isEmpty(mPassword1.getText().toString().trim())
				|| TextUtils.isEmpty(mPassword2.getText().toString().trim())) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();

		} else if (!mPassword1.getText().toString().trim()
				.equals(mPassword2.getText().toString().trim())) {
			AbToastUtil.showToast(this, "确认密码错误");

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 向服务器发送重置密码的请求
	 */
	private void sendPost() {

		HttpParams params = new HttpParams();

		// Only the first field is sent; the second serves only for the equality check, which
		// already ensured the two trimmed values match before sendPost runs.
		password1 = mPassword1.getText().toString().trim();

		params.put("phone", phone);
		params.put("password", password1);

		kjHttp.post(UrlConnector.FORGET_PWD_UPDATE, params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);

				Log.i("shuchu", strMsg);

				Toast.makeText(FindPassTwoActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);

				try {
					// Any status other than 1 leaves the user here with the server's msg shown; a
					// non-JSON reply or a missing field only prints the exception.
					JSONObject jb = new JSONObject(response);
					Toast.makeText(FindPassTwoActivity.this,
							jb.getString("msg"),
							Toast.LENGTH_SHORT).show();

					// status ==1 表明密码重置成功，跳转到登录界面
					if (jb.getInt("status") == 1) {
						Log.e("register", "ok");

						// Login opens as a new screen and this one finishes, so going back from
						// login does not return to the reset form.
						startActivity(new Intent(FindPassTwoActivity.this,
								LoginActivity.class));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", response);
			}

		});

	}

	
	
	
	
	
	
	
}
