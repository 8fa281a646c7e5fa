package com.dormerex.fun;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.dormerex.mubiaonews.R;

import java.util.Scanner;

import org.json.JSONArray;

/**
 * 选择省、市、区的对话框，数据在 assets/address.json
 */
public class ChangeAddressDialog extends Dialog implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	private NumberPicker wvProvince;
	private NumberPicker wvCity;
	private NumberPicker wvArea;
	// [{"name":省,"city":[{"name":市,"area":[区...]}]}]
	private JSONArray provinces = new JSONArray();
	private OnAddressCListener addressListener;

	public ChangeAddressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_myinfo_changeaddress);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawableResource(android.R.color.white);
		wvProvince = (NumberPicker) findViewById(R.id.wv_address_province);
		wvCity = (NumberPicker) findViewById(R.id.wv_address_city);
		wvArea = (NumberPicker) findViewById(R.id.wv_address_area);
		wvProvince.setOnValueChangedListener(this);
		wvCity.setOnValueChangedListener(this);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
		try {
			provinces = new JSONArray(new Scanner(context.getAssets().open(
					"address.json"), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按当前地址（省-市-区）选中滚轮
	 */
	public void setAddress(String current, String separator) {
		String[] parts = (current + separator + separator).split(separator, -1);
		fill(wvProvince, names(provinces), parts[0]);
		fill(wvCity, names(cities()), parts[1]);
		fill(wvArea, names(areas()), parts[2]);
	}

	public void setAddresskListener(OnAddressCListener listener) {
		addressListener = listener;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == wvProvince) {
			fill(wvCity, names(cities()), "");
		}
		if (picker != wvArea) {
			fill(wvArea, names(areas()), "");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure && addressListener != null) {
			addressListener.onClick(selected(wvProvince), selected(wvCity),
					selected(wvArea));
		}
		dismiss();
	}

	private JSONArray cities() {
		return provinces.optJSONObject(wvProvince.getValue()).optJSONArray("city");
	}

	private JSONArray areas() {
		return cities().optJSONObject(wvCity.getValue()).optJSONArray("area");
	}

	private String[] names(JSONArray arr) {
		String[] names = new String[arr.length()];
		for (int i = 0; i < names.length; i++) {
			names[i] = arr.optJSONObject(i) != null ? arr.optJSONObject(i)
					.optString("name") : arr.optString(i);
		}
		return names;
	}

	private void fill(NumberPicker picker, String[] values, String current) {
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(Math.max(values.length - 1, 0));
		picker.setDisplayedValues(values.length > 0 ? values : null);
		picker.setValue(0);
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(current)) {
				picker.setValue(i);
			}
		}
	}

	private String selected(NumberPicker picker) {
		String[] values = picker.getDisplayedValues();
		return values == null ? "" : values[picker.getValue()];
	}

	public interface OnAddressCListener {
		void onClick(String province, String city, String area);
	}
}
