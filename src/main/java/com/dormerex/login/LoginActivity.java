package com.dormerex.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.constants.UrlConnector;
import com.dormerex.findpassword.FindPassOneActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.register.RegistPhoneOneActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 登录（手机号或邮箱 + 密码）
 */
public class LoginActivity extends BaseActivity {

	@BindView(click = true, id = R.id.back_btn_login)
	private ImageView back;
	// 注册
	@BindView(click = true, id = R.id.title_right_txt)
	private TextView registerTv;
	@BindView(id = R.id.edt_username)
	private EditText userEt;
	@BindView(id = R.id.edt_pass)
	private EditText passEt;
	@BindView(click = true, id = R.id.btn_login_tang)
	private Button loginBn;
	// 忘记密码
	@BindView(click = true, id = R.id.tv_find_pass)
	private TextView findPassTv;

	private KJHttp kjHttp;
	private SharedpfTools sharedpfTools;

	@Override
	public void setRootView() {
		setAbContentView(R.layout.activity_login);
	}

	@Override
	public void initData() {
		super.initData();
		setTitleBarGone();
		kjHttp = new KJHttp();
		sharedpfTools = SharedpfTools.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册成功后保存的用户名和密码
		if (sharedpfTools.getUserName() != null) {
			userEt.setText(sharedpfTools.getUserName());
			passEt.setText(sharedpfTools.getPassWord());
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_btn_login:
			onBackPressed();
			break;
		case R.id.title_right_txt:
			startActivity(new Intent(this, RegistPhoneOneActivity.class));
			break;
		case R.id.tv_find_pass:
			startActivity(new Intent(this, FindPassOneActivity.class));
			break;
		case R.id.btn_login_tang:
			String username = userEt.getText().toString().trim();
			String password = passEt.getText().toString().trim();
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
			} else {
				login(username, password);
			}
			break;
		default:
			break;
		}
	}

	private void login(String username, String password) {
		HttpParams params = new HttpParams();
		params.put("username", username);
		params.put("password", password);
		kjHttp.post(UrlConnector.LOGIN, params, false, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					Toast.makeText(LoginActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jb.getInt("status") == 1) {
						JSONObject user = jb.getJSONObject("data");
						sharedpfTools.setLoginStatus(true);
						sharedpfTools.setUserID(user.getString("id"));
						sharedpfTools.setUserName(user.getString("username"));
						sharedpfTools.setHeadImg(user.getString("touxiang"));
						sharedpfTools.setMobile(user.getString("mobile"));
						sharedpfTools.setPingBi(user.getString("if_pingbi"));
						sharedpfTools.setIsrenzheng(user.getInt("is_renzheng"));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
