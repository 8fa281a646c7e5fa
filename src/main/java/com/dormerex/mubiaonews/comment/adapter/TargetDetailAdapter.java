/*
 * Adapter that renders the articles in the list passed in, each row showing the article image,
 * title and add time. It owns one KJBitmap that loads every row's image, and it looks up the three
 * child views again on each getView call instead of caching them.
 */
package com.dormerex.mubiaonews.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.comment.model.Article;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 记者详情里的文章列表
 */
public class TargetDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Article> list;
	private KJBitmap bitmap;

	public TargetDetailAdapter(Context context, List<Article> list) {
		super();
		this.context = context;
		this.list = list;
		// A single image loader is created with the adapter and shared by all rows.
		bitmap = new KJBitmap();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_target_detail, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.iv_td_title);
		TextView title = (TextView) convertView.findViewById(R.id.tv_td_title);
		TextView date = (TextView) convertView.findViewById(R.id.tv_td_date);
		// The load targets whatever ImageView the row currently holds, so a recycled row is given
		// the image for its new position.
		bitmap.display(img, list.get(position).getImg());
		title.setText(list.get(position).getTitle());
		date.setText(list.get(position).getAdd_time());
		return convertView;
	}
}
