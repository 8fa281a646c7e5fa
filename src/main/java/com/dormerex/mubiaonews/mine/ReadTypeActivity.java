/*
 * Lets the user pick a reading mode: picture and text (1), text only (2) or automatic (3).
 * initData marks the saved mode with the selected icon. A tap marks the new mode, saves it, and
 * sets the load-image flag that MyMessageAdapter checks before fetching images.
 */
package com.dormerex.mubiaonews.mine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import org.kymjs.kjframe.ui.BindView;

public class ReadTypeActivity extends BaseActivity {

	@BindView(id = R.id.iv_back_read_type, click = true)
	private ImageView ivBackReadType;

	@BindView(id = R.id.iv_tuwenmoshi, click = true)
	private ImageView ivTuwenmoshi;

	@BindView(id = R.id.iv_wenbenmoshi, click = true)
	private ImageView ivWenbenmoshi;

	@BindView(id = R.id.iv_zhinengmoshi, click = true)
	private ImageView ivZhinengmoshi;

	private int read_type;
	private SharedpfTools sharedpfTools;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_read_type);
	}

	@Override
	public void initData() {
		super.initData();

		sharedpfTools = SharedpfTools.getInstance(this);

		// Any stored value other than 1, 2 or 3 leaves all three icons as the layout defines them.
		read_type = sharedpfTools.getReadType();
		if (read_type == 1) {
			ivTuwenmoshi.setImageResource(R.drawable.select_2x);
			ivWenbenmoshi.setImageResource(R.drawable.select_pro_2x);
			ivZhinengmoshi.setImageResource(R.drawable.select_pro_2x);
		} else if (read_type == 2) {
			ivTuwenmoshi.setImageResource(R.drawable.select_pro_2x);
			ivWenbenmoshi.setImageResource(R.drawable.select_2x);
			ivZhinengmoshi.setImageResource(R.drawable.select_pro_2x);
		} else if (read_type == 3) {
			ivTuwenmoshi.setImageResource(R.drawable.select_pro_2x);
			ivWenbenmoshi.setImageResource(R.drawable.select_pro_2x);
			ivZhinengmoshi.setImageResource(R.drawable.select_2x);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back_read_type:
			onBackPressed();
			break;

		case R.id.iv_tuwenmoshi:
			ivTuwenmoshi.setImageResource(R.drawable.select_2x);
			ivWenbenmoshi.setImageResource(R.drawable.select_pro_2x);
			ivZhinengmoshi.setImageResource(R.drawable.select_pro_2x);
			// The mode and the image flag are saved together, so the flag read when rows are bound
			// matches the chosen mode.
			sharedpfTools.setLoadImage(true);
			sharedpfTools.setReadType(1);
			break;

		case R.id.iv_wenbenmoshi:
			ivTuwenmoshi.setImageResource(R.drawable.select_pro_2x);
			ivWenbenmoshi.setImageResource(R.drawable.select_2x);
			ivZhinengmoshi.setImageResource(R.drawable.select_pro_2x);
			sharedpfTools.setLoadImage(false);
			sharedpfTools.setReadType(2);
			break;

		case R.id.iv_zhinengmoshi:
			ivTuwenmoshi.setImageResource(R.drawable.select_pro_2x);
			ivWenbenmoshi.setImageResource(R.drawable.select_pro_2x);
			ivZhinengmoshi.setImageResource(R.drawable.select_2x);

			// Automatic mode checks Wi-Fi only at the moment of this tap: images are enabled if
			// Wi-Fi is connected now and disabled otherwise, and this screen does not update the
			// flag when the connection changes later.
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// getNetworkInfo can return null on a device without Wi-Fi, and that case counts as
			// not connected.
			if (mWifi != null && mWifi.isConnected()) {
				sharedpfTools.setLoadImage(true);
			} else {
				sharedpfTools.setLoadImage(false);
			}

			sharedpfTools.setReadType(3);
			break;

		}
	}
}
