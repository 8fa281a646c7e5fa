/*
 * Turns a list of focus entries into list rows, each showing an avatar, a nickname, a company and
 * a badge. getView inflates a row only when none is recycled, binds its views once into a
 * ViewHolder kept in the row's tag, and then fills every field from the item at that position on
 * each call. Avatars are fetched through KJBitmap only while the shared image preference is on.
 */
package com.dormerex.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.model.KuolunModel;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.mubiaonews.view.CircularImage;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class FocusJerAdapter extends BaseAdapter {

	private KJBitmap bitmap;
	private List<KuolunModel.focus> list;
	private Context context;
	private SharedpfTools sharedpfTools;

	public FocusJerAdapter(Context c, List<KuolunModel.focus> l){
		context=c;
		list=l;
		bitmap=new KJBitmap();
		// The preference is read on every getView call, so a change to it applies to rows bound
		// after the change.
		sharedpfTools=SharedpfTools.getInstance(context);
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
		// The id is just the position, so it moves with the item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.recommand_to_follow, null);
			viewHolder = new ViewHolder();
			// Binding fills the holder's annotated fields from the inflated row once per new view;
			// reused rows take the same holder back from the tag.
			AnnotateUtil.initBindView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// With the image preference off no request is made, so a recycled row gets the default face
		// back instead of keeping the avatar it already showed.
		if(sharedpfTools.getLoadImage()){
			bitmap.display(viewHolder.head_img, list.get(position).getRz_avatar(), 200, 200);
		} else {
			viewHolder.head_img.setImageResource(R.drawable.user_face_xhdpi);
		}
		
		viewHolder.name.setText(list.get(position).getNickname());
		viewHolder.intro.setText(list.get(position).getCompany());
		
		// Only the value 1 shows the user_class badge; every other value hides it with GONE, so it
		// takes no space in the row.
		switch (Integer.valueOf(list.get(position).getIs_renzheng())) {
		case 1:
			viewHolder.user_class.setVisibility(View.VISIBLE);
			break;
		default:
			viewHolder.user_class.setVisibility(View.GONE);
			break;
		}
		
		return convertView;
	}

	private class ViewHolder {
		@BindView(id = R.id.head_img, click = false)
		private CircularImage head_img;
		@BindView(id = R.id.name, click = false)
		private TextView name;
		@BindView(id = R.id.intro, click = false)
		private TextView intro;
		@BindView(id = R.id.user_class, click = false)
		private ImageView user_class;
	}
}
