package com.dormerex.mubiaonews.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 关注的记者：头像、昵称、签名、认证标志
 */
public class ReporterAdapter extends BaseAdapter {
	private Context context;
	private List<MyAttention> list;
	private KJBitmap bitmap;
	private SharedpfTools sharedpfTools;

	public ReporterAdapter(Context context, List<MyAttention> list) {
		this.context = context;
		this.list = list;
		bitmap = new KJBitmap();
		sharedpfTools = SharedpfTools.getInstance(context);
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_reporter, null);
			vh = new ViewHolder();
			ViewUtils.inject(vh, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (sharedpfTools.getLoadImage()) {
			bitmap.display(vh.ivFollowAvatar, list.get(position).getAvatar());
		}
		vh.tvFollowNickName.setText(list.get(position).getNickname());
		vh.tvFollowQianming.setText(list.get(position).getQianming());
		// type 0 不显示认证标志
		if (list.get(position).getType() == 0) {
			vh.ivFollowType.setVisibility(View.GONE);
		} else {
			vh.ivFollowType.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_follow_avatar)
		private ImageView ivFollowAvatar;
		@ViewInject(R.id.tv_follow_nickname)
		private TextView tvFollowNickName;
		@ViewInject(R.id.tv_follow_qianming)
		private TextView tvFollowQianming;
		@ViewInject(R.id.iv_follow_type)
		private ImageView ivFollowType;
	}
}
