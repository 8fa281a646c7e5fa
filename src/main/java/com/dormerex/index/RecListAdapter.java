/*
 * Turns a list of rec news items into rows of thumbnail, title, author and time. Rows are recycled
 * through a ViewHolder stored in each row's tag, so the annotation binding runs once per inflated
 * view. An item with no image URL gets no thumbnail. Otherwise the image is loaded through
 * KJBitmap at 196 by 130, but only while the shared image preference is on.
 */
package com.dormerex.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.model.IndexNewsModel;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class RecListAdapter extends BaseAdapter {

	private List<IndexNewsModel.rec> list;
	private Context context;
	private KJBitmap bitmap;
	private SharedpfTools sharedpfTools;
	
	public RecListAdapter(Context c, List<IndexNewsModel.rec> l) {
		context = c;
		list = l;
		bitmap = new KJBitmap();
		sharedpfTools = SharedpfTools.getInstance(context);
	}
	
	@Override
	public int getCount() {
		// The adapter keeps the caller's list itself, so it reflects that list's current size when
		// the list view asks.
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.img_left_title_from_time, null);
			viewHolder = new ViewHolder();
			AnnotateUtil.initBindView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Bind on every call so recycled rows show the current item
		if (TextUtils.isEmpty(list.get(position).getImg())) {
			viewHolder.img.setVisibility(View.GONE);
		} else {
			if(sharedpfTools.getLoadImage()){
				viewHolder.img.setVisibility(View.VISIBLE);
				bitmap.display(viewHolder.img, list.get(position).getImg(), 196, 130);
			}
		}
		
		// The text fields are set on every call, so a reused row never keeps the previous item's
		// text.
		viewHolder.title.setText(list.get(position).getTitle());
		viewHolder.author.setText(list.get(position).getAuthor());
		viewHolder.add_time.setText(list.get(position).getAdd_time());
		return convertView;
	}

	private class ViewHolder {
		@BindView(id = R.id.img, click = false)
		private ImageView img;
		@BindView(id = R.id.title, click = false)
		private TextView title;
		@BindView(id = R.id.author, click = false)
		private TextView author;
		@BindView(id = R.id.add_time, click = false)
		private TextView add_time;
	}
}
