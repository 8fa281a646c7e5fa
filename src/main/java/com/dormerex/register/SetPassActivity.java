/*
 * Final step of phone registration. It reads the phone number passed in the intent and checks that
 * the two trimmed password fields are non-empty and equal. It then posts the phone, the password,
 * and the phone again as username through KJHttp. On status 1 it saves the credentials through
 * SharedpfTools, sets result code 2 and closes.
 */
package com.dormerex.register;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class SetPassActivity extends BaseActivity {
	
	@BindView(click = true, id = R.id.btn_setpass_ok)
	private Button btn_setpass_ok;
	
	@BindView(id = R.id.et_setpass_pass1)
	private EditText passEt1;
	
	@BindView(id = R.id.et_setpass_pass2)
	private EditText passEt2;
	
	@BindView(click = true, id = R.id.back_btn_setpwd)
	private ImageView back_btn_setpwd;
	
	private String password;
	private String password1;
	private String phone;
	private KJHttp kjHttp;
	private SharedpfTools sharedpfTools;
	
	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_regist_setpass);
	}
	
	@Override
	public void initData() {
		super.initData();
		setTitleBarGone();
		// The phone value comes from the "phone" extra put by RegistPhoneOneActivity; without that
		// extra it is null.
		phone = getIntent().getStringExtra("phone");
		sharedpfTools = SharedpfTools.getInstance(this);
		kjHttp = new KJHttp();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.back_btn_setpwd:
				onBackPressed();
				break;
			case R.id.btn_setpass_ok:
				password = passEt1.getText().toString().trim();
				password1 = passEt2.getText().toString().trim();
				// Because the text is trimmed first, a field of only spaces counts as empty: "  "
				// becomes "" and shows the prompt instead of registering.
				if (password != null && !password.equals("")) {
					// Both values are compared after trimming, so "abc " and "abc" match.
					if (password.equals(password1)) {
						// 注册
						registerSend();
					}
					else {
						Log.e("password", "mismatch");
						Toast.makeText(SetPassActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SetPassActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				}
				break;
			
			default:
				break;
		}
	}
	
	private void registerSend() {
		HttpParams params = new HttpParams();
		params.put("phone", phone);
		params.put("pwd", password);
		params.put("username", phone);
		
		kjHttp.post("http://api.newsapp.example:5657/api/user/register", params, false, new HttpCallBack() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Log.i("shuchu", strMsg);
				Toast.makeText(SetPassActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject jb;
				try {
					jb = new JSONObject(t);
					Toast.makeText(SetPassActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jb.getInt("status") == 1) {
						// The trimmed password is stored as typed, and the phone is saved as both
						// user name and mobile.
						sharedpfTools.setUserName(phone);
						sharedpfTools.setMobile(phone);
						sharedpfTools.setPassWord(password);
						
						// Result code 2 is set before finish() so it goes out with the closing
						// activity.
						setResult(2);
						
						Log.e("register", "ok");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("shuchu", t);

			}
		});
		
	}
}
