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

/**
 * Chooses a row layout at inflation time. Exactly three pics use the three-image layout; any other
 * count uses the single left-image layout.
 */
public class ResultListAdapter extends BaseAdapter {
	private List<IndexNewsModel.result> list;
	private Context context;
	private KJBitmap bitmap;
	private SharedpfTools sharedpfTools;
	
	public ResultListAdapter(Context c, List<IndexNewsModel.result> l) {
		context = c;
		list = l;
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
		ViewHolder viewHolder = null;
		// A row is filled on every call, whether it is inflated here or reused (reuse is per view
		// type, see getItemViewType).
			// getPics() must be non-null. A length of 3 fills pic0 to pic2, while a length of 2,
			// for example, falls through and shows only pics[0].
			if(list.get(position).getPics().length==3){
				if (convertView == null) convertView=LayoutInflater.from(context).inflate(R.layout.title_three_img_from_time, null);
				viewHolder = new ViewHolder();
				AnnotateUtil.initBindView(viewHolder, convertView);

				// All three thumbnails are requested only while the image preference is on; else a
				// reused row drops the pictures of the item it showed before.
				if(sharedpfTools.getLoadImage()){
					bitmap.display(viewHolder.pic0, list.get(position).getPics()[0], 196, 130);
					bitmap.display(viewHolder.pic1, list.get(position).getPics()[1], 196, 130);
					bitmap.display(viewHolder.pic2, list.get(position).getPics()[2], 196, 130);
				} else {
					viewHolder.pic0.setImageDrawable(null);
					viewHolder.pic1.setImageDrawable(null);
					viewHolder.pic2.setImageDrawable(null);
				}
			}else{
				if (convertView == null) convertView=LayoutInflater.from(context).inflate(R.layout.img_left_title_from_time, null);
				viewHolder = new ViewHolder();
				AnnotateUtil.initBindView(viewHolder, convertView);

				// This branch reads pics[0], so the array needs at least one element. An empty
				// first URL hides the image.
				if (TextUtils.isEmpty(list.get(position).getPics()[0])) {
					viewHolder.img.setVisibility(View.GONE);
				} else {
					if(sharedpfTools.getLoadImage()){
						viewHolder.img.setVisibility(View.VISIBLE);
						bitmap.display(viewHolder.img, list.get(position).getPics()[0], 196, 130);
					} else {
						viewHolder.img.setImageDrawable(null);
					}
				}
			}

			viewHolder.title.setText(list.get(position).getTitle());
			viewHolder.author.setText(list.get(position).getAuthor());
			viewHolder.add_time.setText(list.get(position).getAdd_time());
			convertView.setTag(viewHolder);
		return convertView;
	}

	// Rows with three pics and rows with one pic have different layouts, so each is reused only
	// for its own kind.
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).getPics().length==3 ? 1 : 0;
	}

	private class ViewHolder {
		@BindView(id = R.id.img, click = false)
		private ImageView img;
		@BindView(id = R.id.pic0, click = false)
		private ImageView pic0;
		@BindView(id = R.id.pic1, click = false)
		private ImageView pic1;
		@BindView(id = R.id.pic2, click = false)
		private ImageView pic2;
		@BindView(id = R.id.title, click = false)
		private TextView title;
		@BindView(id = R.id.author, click = false)
		private TextView author;
		@BindView(id = R.id.add_time, click = false)
		private TextView add_time;
	}
}
