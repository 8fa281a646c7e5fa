/*
 * Turns TjItem entries into rows of thumbnail, title, author and time. The adapter keeps its own
 * copy of the items, so further pages reach it only through addList and not through changes to the
 * caller's list. Rows are recycled with an ItemViewTag stored in each view's tag. Images load
 * through KJBitmap at 196 by 130 only while the image preference is on.
 */
package com.dormerex.industry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.industry.entity.TjItem;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class CarAdapter extends BaseAdapter {

	/**
	 * The list starts empty and is never replaced. The constructor and addList only append to it.
	 */
	private List<TjItem> list = new ArrayList<TjItem>();
	private LayoutInflater mInflater;
	private KJBitmap bitmap;
	private SharedpfTools sharedpfTools;

	public CarAdapter(Context c, List<TjItem> l) {

		// A null list leaves the adapter empty instead of failing. The items are copied, so the
		// caller's list is not shared.
		if (l != null) {
			list.addAll(l);
		}
		bitmap = new KJBitmap();
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharedpfTools = SharedpfTools.getInstance(c);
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
		ItemViewTag viewTag;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.car_listview_one, null);
			viewTag = new ItemViewTag();
			AnnotateUtil.initBindView(viewTag, convertView);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		// getItem returns Object, so the item is cast back to the TjItem type the list holds.
		TjItem item = (TjItem) getItem(position);
		if (sharedpfTools.getLoadImage()) {
			bitmap.display(viewTag.img, item.getImg(), 196, 130);
		}

		viewTag.title.setText(item.getTitle());
		viewTag.author.setText(item.getAuthor());
		viewTag.add_time.setText(item.getAdd_time());
		return convertView;
	}

	/**
	 * Appends after the existing rows and tells the list view to redraw. l must not be null,
	 * because ArrayList.addAll throws NullPointerException on null.
	 */
	public void addList(List<TjItem> l) {
		list.addAll(l);
		notifyDataSetChanged();
	}

	class ItemViewTag {
		@BindView(id = R.id.img, click = false)
		protected ImageView img;
		@BindView(id = R.id.title, click = false)
		protected TextView title;
		@BindView(id = R.id.author, click = false)
		protected TextView author;
		@BindView(id = R.id.add_time, click = false)
		protected TextView add_time;
	}
}
