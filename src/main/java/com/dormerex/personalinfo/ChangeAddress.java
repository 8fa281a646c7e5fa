/*
 * Edits the user's address. It shows the city, detailed address and postcode passed in the
 * starting Intent. ChangeAddressDialog picks province, city and area. Tapping the title-bar right
 * text posts all three with the stored user id to the profile save endpoint. initWidget must run
 * before initData, because initData writes into the views it looks up. A successful reply shows
 * the server's msg, posts a String event on the default EventBus and closes the screen; a failed
 * request only shows a toast and leaves it open.
 */
package com.dormerex.personalinfo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.dormerex.fun.ChangeAddressDialog;
import com.dormerex.fun.LogV;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的地址页面
 *
 */
public class ChangeAddress extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;//标题
	private TextView title_right_txt ;//标题栏右边文字

	private LinearLayout address_ll_personalinfo;
	private TextView address_txt_personalinfo;

	/**
	 * Rebuilt on every submit, so no values from an earlier attempt carry over.
	 */
	private AbRequestParams params;
	private EditText detail_txt_address;
	private EditText mail_no_txt_address;

	private SharedpfTools sharedpfTools;

	private AbHttpUtil http;


	/**
	 * These four are overwritten from the views on each submit, before applyData reads them.
	 */
	private String uid="" ; //用户id
	private String city="" ; //地址---普通
	private String address="" ; //地址---详细
	private String zcode="" ; //邮编




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information_address_edit);

		initWidget();
		initData();
	}


	private void initWidget() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title_right_txt = (TextView) findViewById(R.id.title_right_txt);
		address_ll_personalinfo = (LinearLayout) findViewById(R.id.address_ll_personalinfo);
		address_txt_personalinfo = (TextView) findViewById(R.id.address_txt_personalinfo);
		detail_txt_address = (EditText) findViewById(R.id.detail_txt_address);
		mail_no_txt_address = (EditText) findViewById(R.id.mail_no_txt_address);
		back.setOnClickListener(this);
		title_right_txt.setOnClickListener(this);
		address_ll_personalinfo.setOnClickListener(this);
	}

	private void initData() {
		title.setText("我的地址");
		title_right_txt.setText("完成");
		// A missing extra gives null, which setText shows as an empty field.
		address_txt_personalinfo.setText(getIntent().getStringExtra("city"));
		detail_txt_address.setText(getIntent().getStringExtra("address"));
		mail_no_txt_address.setText(getIntent().getStringExtra("zcode"));

		sharedpfTools=SharedpfTools.getInstance(this);
		http=AbHttpUtil.getInstance(this);
		// The timeout is set on the instance returned by getInstance, so the request in applyData
		// uses it.
		http.setTimeout(100000);
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_txt:
			// All three views are copied into fields here because applyData reads only the fields.
			city=""+address_txt_personalinfo.getText().toString();
			address=""+detail_txt_address.getText().toString();
			zcode=""+mail_no_txt_address.getText().toString();

			applyData();

			break;

		case R.id.address_ll_personalinfo:
			ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(this);
			// The current text goes in with "-" as separator, the same format the listener below
			// writes, e.g. "Guangdong-Guangzhou-Tianhe".
			mChangeAddressDialog.setAddress(address_txt_personalinfo.getText().toString(),"-");
			mChangeAddressDialog.show();

			mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
				@Override
				public void onClick(String province, String city, String area) {
					// Only the label changes; nothing is sent until the title-bar text is tapped.
					address_txt_personalinfo.setText(province+"-"+city+"-"+area);
				}
			});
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

		// Read at submit time; it is "0" if no id was ever saved.
		uid = sharedpfTools.getUserID();
		params=new AbRequestParams();
		params.put("uid", uid);
		params.put("city", city);
		params.put("address", address);
		params.put("zcode", zcode);


		new LogV("uid", uid);
		new LogV("city", city);
		new LogV("address", address);
		new LogV("zcode", zcode);


		// The empty onStart and onFinish mean no progress is shown while waiting, and a second tap
		// sends a second request.
		http.post("http://news-api.example:5657/api/user/userinfo_save", params, new AbStringHttpResponseListener(){

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(ChangeAddress.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.i("SOWHAT",content.toString());
				try {
					JSONObject jsonObject=new JSONObject(content);
					// get throws JSONException when msg is absent, which skips the toast and the
					// event but still reaches finish.
					Toast.makeText(ChangeAddress.this, jsonObject.get("msg").toString(), Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post("");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs for every successful status, even when the body is not valid JSON.
				finish();
			}



		});}
}
