package com.dormerex.mubiaonews.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 消息下的回复
 */
public class ReCommentAdapter extends BaseAdapter {
	private Context context;
	private List<MyMessage.re_comment> list;

	public ReCommentAdapter(Context context, List<MyMessage.re_comment> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_re_comment, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvReName.setText(list.get(position).getRe_name());
		holder.tvReComment.setText(list.get(position).getRe_comment());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_re_name)
		private TextView tvReName;
		@ViewInject(R.id.tv_re_comment)
		private TextView tvReComment;
	}
}
