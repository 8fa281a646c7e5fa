/*
 * Binds each MyMessage to a row showing the commenter, the comment, the article it belongs to and
 * a nested list of replies. Rows are recycled through a ViewHolder whose fields xUtils fills from
 * the annotated ids. Images are fetched only when the stored load-image setting is on, and the
 * read-type screen is what sets that setting.
 */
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
import com.dormerex.mubiaonews.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class MyMessageAdapter extends BaseAdapter {
	private List<MyMessage> list;
	private Context context;
	/**
	 * These two fields hold only the replies and the adapter of the row bound most recently; each
	 * getView call replaces them.
	 */
	private ReCommentAdapter adapter;
	private List<MyMessage.re_comment> listReComment;

	private KJBitmap bitmap;
	private SharedpfTools sharedpfTools;

	public MyMessageAdapter(Context context, List<MyMessage> list) {
		super();
		this.context = context;
		this.list = list;
		bitmap = new KJBitmap();
		sharedpfTools = SharedpfTools.getInstance(this.context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.list_item_my_message, null);

			holder = new ViewHolder();

			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Avatar and article image are skipped entirely when image loading is off, so the row
		// shows text only.
		if (sharedpfTools.getLoadImage()) {
			bitmap.display(holder.ivCoAvatar, list.get(position)
					.getCo_avatar());
			bitmap.display(holder.ivImg, list.get(position).getArticle()
					.getImg());
		}

		holder.tvCoName.setText(list.get(position).getCo_name());
		holder.tvAddTime.setText(list.get(position).getAdd_time());
		holder.tvComment.setText(list.get(position).getComment());
		// getArticle() must be non-null for every row, or this line and the image step throw.
		holder.tvTitle.setText(list.get(position).getArticle().getTitle());
		holder.tvArtAddTime.setText(list.get(position).getArticle()
				.getArt_add_time());

		listReComment = list.get(position).getRe_comment();
		// A fresh reply adapter is built on every bind, so the nested list always matches the
		// current row even when its view is recycled.
		adapter = new ReCommentAdapter(context, listReComment);
		holder.lvReComment.setAdapter(adapter);

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_co_avatar)
		private ImageView ivCoAvatar;
		@ViewInject(R.id.tv_co_name)
		private TextView tvCoName;
		@ViewInject(R.id.tv_add_time)
		private TextView tvAddTime;
		@ViewInject(R.id.tv_comment)
		private TextView tvComment;
		@ViewInject(R.id.iv_img)
		private ImageView ivImg;
		@ViewInject(R.id.tv_title)
		private TextView tvTitle;
		@ViewInject(R.id.tv_art_add_time)
		private TextView tvArtAddTime;
		@ViewInject(R.id.lv_re_comment)
		private MyListView lvReComment;
	}
}
