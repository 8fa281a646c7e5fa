/*
 * Shows the signed-in user's personal center: it requests the profile for the stored user ID,
 * fills in the name, avatar and verified badge, and sends taps on its rows to other screens.
 * initWidget runs once from onActivityCreated and must come before init, because init's callback
 * writes to the views and uses the SharedpfTools instance that initWidget sets up. init runs again
 * on every onResume, so the profile is fetched anew each time the fragment comes back into view.
 * Logging out clears the stored preferences, starts MainActivity on its first tab and finishes the
 * hosting activity.
 */
package com.dormerex.mubiaohuinews.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerex.fun.ShareContent;
import com.dormerex.mubiaonews.MainActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.comment.AboutUsActivity;
import com.dormerex.mubiaonews.mine.MoreSettingActivity;
import com.dormerex.mubiaonews.mine.MyFavoriteActivity;
import com.dormerex.mubiaonews.mine.MyKuolunActivity;
import com.dormerex.mubiaonews.mine.MyMessageActivity;
import com.dormerex.mubiaonews.mine.MyOpition;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.mubiaonews.view.CircularImage;
import com.dormerex.personalinfo.PersonalInfomationActivity;
import com.dormerex.personalinfo.PersonalItem;
import com.google.gson.Gson;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MineFragment extends Fragment implements View.OnClickListener {

	private LinearLayout llMyKuolun;
	private LinearLayout intreducttofriends_ll_personal;
	private LinearLayout llMyMessage;
	private LinearLayout llMyFavorite;
	private LinearLayout llMyOpition;
	private LinearLayout llMyAboutUs;
	private TextView edit_personal_info_txt;
	private TextView tvMoreSettings;
	private TextView tvExitLogin;
	private CircularImage ivCenterAvatar;
	private TextView tvCenterName;
	private ImageView ivCenterType;
	private Gson gson;
	private SharedpfTools sharedpfTools;
	private String uid;
	private KJBitmap bitmap;
	private PersonalItem personal;
	private KJHttp http;
	/**
	 * Created with the fragment and reused for every share tap; it is configured anew just before
	 * each share.
	 */
	private ShareContent shareContent = new ShareContent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are not looked up in this inflated layout; initWidget later finds them through
		// getActivity().findViewById.
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initWidget();
		// Must follow initWidget, since the request callback sets text and visibility on views
		// that initWidget assigns.
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first display this sends a second request after the one from onActivityCreated; later
		// it refreshes the profile on each return.
		init();
	};

	public void init() {
		// The stored user ID is the only parameter posted, so the profile shown is always the one
		// saved in preferences.
		uid = sharedpfTools.getUserID();
		http = new KJHttp();
		gson = new Gson();
		HttpParams params = new HttpParams();
		params.put("uid", uid);

		http.post("http://qd.app-backend.example:5657/api/user/userinfo", params,
				false, new HttpCallBack() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Only success is handled; if the request fails, the name, avatar and
						// badge keep whatever they showed before.
						personal = gson.fromJson(t, PersonalItem.class);
						tvCenterName.setText(personal.getName());
						// The avatar is loaded only when the stored load-image flag is true, which
						// initWidget updates under read type 3.
						if (sharedpfTools.getLoadImage()) {
							bitmap.display(ivCenterAvatar,
									personal.getTouxiang());
						}
						// show the verified badge only for verified users
						if (personal.getIs_renzheng().equals("已认证")) {
							ivCenterType.setVisibility(View.VISIBLE);
						} else {
							ivCenterType.setVisibility(View.GONE);
						}
					};
				});
	}

	private void initWidget() {
		bitmap = new KJBitmap();
		sharedpfTools = SharedpfTools.getInstance(getActivity());
		sharedpfTools.getLoginStatus();
		// read type 3: load images only while on Wi-Fi
		if (sharedpfTools.getReadType() == 3) {
			ConnectivityManager connManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo can return null when there is no Wi-Fi network info, and that case
			// counts as not connected, turning image loading off.
			if (mWifi != null && mWifi.isConnected()) {
				// The flag is persisted, so it also governs later reads; for read types other than
				// 3 it stays at its stored value.
				sharedpfTools.setLoadImage(true);
			} else {
				sharedpfTools.setLoadImage(false);
			}
		}

		// These lookups go through the activity, so they depend on the fragment's view being part
		// of the activity's hierarchy by now.
		ivCenterAvatar = (CircularImage) getActivity().findViewById(
				R.id.iv_center_avatar);
		// All listeners point at this fragment, so one onClick switch on the view ID handles every
		// row.
		ivCenterAvatar.setOnClickListener(this);
		tvCenterName = (TextView) getActivity().findViewById(
				R.id.tv_center_name);
		ivCenterType = (ImageView) getActivity().findViewById(
				R.id.iv_center_type);
		llMyKuolun = (LinearLayout) getActivity().findViewById(
				R.id.ll_my_kuolun);
		llMyKuolun.setOnClickListener(this);
		intreducttofriends_ll_personal = (LinearLayout) getActivity()
				.findViewById(R.id.intreducttofriends_ll_personal);
		intreducttofriends_ll_personal.setOnClickListener(this);
		llMyMessage = (LinearLayout) getActivity().findViewById(
				R.id.ll_my_message);
		llMyMessage.setOnClickListener(this);
		llMyFavorite = (LinearLayout) getActivity().findViewById(
				R.id.ll_my_favorite);
		llMyFavorite.setOnClickListener(this);
		llMyOpition = (LinearLayout) getActivity().findViewById(
				R.id.ll_mcenter_opition);
		llMyOpition.setOnClickListener(this);
		llMyAboutUs = (LinearLayout) getActivity().findViewById(
				R.id.ll_about_us);
		llMyAboutUs.setOnClickListener(this);
		edit_personal_info_txt = (TextView) getActivity().findViewById(
				R.id.edit_personal_info_txt);
		edit_personal_info_txt.setOnClickListener(this);
		tvMoreSettings = (TextView) getActivity().findViewById(
				R.id.tv_more_settings);
		tvMoreSettings.setOnClickListener(this);
		tvExitLogin = (TextView) getActivity().findViewById(R.id.tv_exit_login);
		tvExitLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_kuolun:
			startActivity(new Intent(getActivity(), MyKuolunActivity.class));
			break;

		case R.id.ll_my_favorite:
			startActivity(new Intent(getActivity(), MyFavoriteActivity.class));
			break;

		// The avatar and the edit text fall through to the same case and both open the personal
		// information screen.
		case R.id.iv_center_avatar:
		case R.id.edit_personal_info_txt:
			startActivity(new Intent(getActivity(),
					PersonalInfomationActivity.class));
			break;

		case R.id.tv_more_settings:
			startActivity(new Intent(getActivity(), MoreSettingActivity.class));
			break;
		case R.id.intreducttofriends_ll_personal:
			// init must precede openShare so that the share uses this title, link and thumbnail.
			shareContent.init(getActivity(), "推荐一个优秀的APP－目标新闻",
					"http://qd.app-backend.example:2018/site/static/fenxiang/",
					"http://qd.app-backend.example:2018/site/static/goods/thumb/feiershenghuo_icon.png",
					"http://qd.app-backend.example:2018/site/static/fenxiang/");
			shareContent.openShare();
			break;
		case R.id.ll_my_message:
			startActivity(new Intent(getActivity(), MyMessageActivity.class));
			break;
		case R.id.ll_mcenter_opition:
			startActivity(new Intent(getActivity(), MyOpition.class));
			break;
		case R.id.ll_about_us:
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.tv_exit_login:
			// Logging out wipes all values kept by SharedpfTools before leaving this screen.
			sharedpfTools.clear();
			Intent intent = new Intent(getActivity(), MainActivity.class);
			// MainActivity reads this extra in initWidget, so the restarted activity opens on tab
			// 1.
			intent.putExtra("nativ", 1);
			startActivity(intent);
			// Finishes the hosting activity after starting the new MainActivity, so the previous
			// instance is not left behind it.
			finish();
			break;
		}

	}

	private void finish() {
		getActivity().finish();
	}

}
