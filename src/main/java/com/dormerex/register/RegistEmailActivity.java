/*
 * Registers an account by email. A click on the confirm button reads both fields and sends them as
 * a form POST through KJHttp, then shows the server's msg as a toast. The other clickable text
 * opens the phone registration screen and closes this one. The nickname is always the email
 * itself, and the email, password and nickname fields are set just before registerSend reads them.
 */
package com.dormerex.register;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class RegistEmailActivity extends BaseActivity {
	
	@BindView(click = true, id = R.id.btn_register_email_ok)
	private Button bn;
	
	@BindView(click = true, id = R.id.tv_email_to_phone)
	private TextView toPhoneTv;
	
	@BindView(id = R.id.et_register_email)
	private EditText emailEt;
	
	@BindView(id = R.id.et_register_email_pass)
	private EditText passEt;
	
	private String email, password;
	private String nickname;
	private AbTitleBar bar;
	private KJHttp kjHttp;
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_regist_email);
	}
	
	@Override
	public void initData() {
		super.initData();
		bar = getAbTitleBar();
		bar.setTitleText("邮箱注册");
		// kjHttp is created only here, so registerSend must not run before initData.
		kjHttp = new KJHttp();
	}
	
	@Override
	public void widgetClick(View arg0) {
		super.widgetClick(arg0);
		switch (arg0.getId()) {
			case R.id.btn_register_email_ok:
				email = emailEt.getText().toString();
				password = passEt.getText().toString();
				nickname = email;
				
				// 立即注册
				registerSend();
				
				break;
			
			case R.id.tv_email_to_phone:
				Intent intent2 = new Intent(RegistEmailActivity.this, RegistPhoneOneActivity.class);
				startActivity(intent2);
				// Finishing here stops repeated switching between email and phone registration
				// from stacking screens, because the phone screen finishes itself the same way
				// when it switches back.
				finish();
				break;
			default:
				break;
		}
	}
	
	private void registerSend() {
		HttpParams params = new HttpParams();
		// map holds only email and nickname and is used just for the log line; it is never sent.
		HashMap<String, Object> map = new HashMap<String, Object>();
		params.put("email", email);
		params.put("password", password);
		params.put("nickname", nickname);
		
		map.put("email", email);
		map.put("nickname", nickname);
		Log.i("shuchu", map.toString());
		
		kjHttp.post("http://api.newsapp.example:5657/api/user/regemail?access-token=ACCESS_TOKEN", params, false,
				new HttpCallBack() {
					
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						Log.i("shuchu", strMsg);
						Toast.makeText(RegistEmailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						JSONObject jb;
						try {
							// If the body is not JSON or has no msg, the toast is skipped and
							// control ends in the catch; the raw body is logged below in either
							// case.
							jb = new JSONObject(t);
							Toast.makeText(RegistEmailActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
							jb.getInt("status");
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
						Log.i("shuchu", t);
					}
				});
	}
}
