/*
 * List adapter backed directly by the caller's list of SupriseModel items, showing only each
 * item's title in a list_item_suprise row. Positions double as item ids, and recycled rows are
 * reused with only their text replaced.
 */
package com.dormerex.mubiaonews.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.comment.model.SupriseModel;

import java.util.List;

/**
 * 相关新闻列表
 */
public class SupriseAdapter extends BaseAdapter {
	private Context context;
	private List<SupriseModel> list;

	public SupriseAdapter(Context context, List<SupriseModel> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so one is inflated. Otherwise the
		// existing row is refilled in place.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_suprise, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.tv_suprise_title);
		title.setText(list.get(position).getTitle());
		return convertView;
	}
}
