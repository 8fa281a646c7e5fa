/*
 * Lays out each HouseholdItem row as up to three article cards, one at left and two at right,
 * filled from item1, item2 and item3. Row views are recycled: AnnotateUtil binds the ItemViewTag
 * holder once per inflated view, the holder is stored as the view's tag, and it is refilled on
 * every getView call. Tapping a card's image opens CommentNewsActivity with that article's id as
 * news_id. Images load only when the SharedpfTools image setting allows it, and addList lets the
 * caller append further pages.
 */
package com.dormerex.industry;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.industry.entity.HouseholdItem;
import com.dormerex.industry.entity.TjItem;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * Household适配器
 */
public class HouseholdAdapter extends BaseAdapter {

    /**
     * The adapter's own list. The constructor and addList copy entries into it, so adding to or
     * removing from the caller's list has no effect here.
     */
    private List<HouseholdItem> list = new ArrayList<HouseholdItem>();
    private KJBitmap bitmap;
    private Context context;
    private LayoutInflater mInflater;
    private SharedpfTools sharedpfTools;

    public HouseholdAdapter(Context mContext, List<HouseholdItem> list) {
        super();
        // A null list leaves the adapter empty instead of failing.
        if (list != null)
            this.list.addAll(list);
        this.context = mContext;
        this.bitmap = new KJBitmap();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedpfTools = SharedpfTools.getInstance(mContext);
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
        // The id is just the position; no field of the item is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // Only a new view needs inflating and binding, because a recycled view already carries its
        // ItemViewTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.stream_viewflow_item, null);
            // construct an item tag
            viewTag = new ItemViewTag();
            AnnotateUtil.initBindView(viewTag, convertView);
            convertView.setTag(viewTag);
        }
        // The holder is read back from the tag in both cases, so the fresh and recycled paths
        // share the code below.
        viewTag = (ItemViewTag) convertView.getTag();
        HouseholdItem entity = (HouseholdItem) getItem(position);
        // item1 is always set. A page's last row may lack item3, or item2 and item3; their slots
        // stay blank.
        ((View) viewTag.img_right1.getParent()).setVisibility(entity.getItem2() == null ? View.INVISIBLE : View.VISIBLE);
        ((View) viewTag.img_right2.getParent()).setVisibility(entity.getItem3() == null ? View.INVISIBLE : View.VISIBLE);
        // The visibility lines above run before any early return. A recycled view that last showed
        // three cards therefore hides its stale second and third slots when this row has fewer.
        final TjItem item1 = entity.getItem1();
        if (sharedpfTools.getLoadImage()) {
            bitmap.display(viewTag.img_left, item1.getImg());
        }
        // Listeners are set again on each bind, so a recycled view opens the current row's article
        // and not the one it last showed.
        viewTag.img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, CommentNewsActivity.class);
				intent.putExtra("news_id", item1.getId());
				context.startActivity(intent);
			}
		});
        viewTag.title_one.setText(item1.getTitle());
        viewTag.resource.setText(item1.getAuthor());
        viewTag.time.setText(item1.getAdd_time());

        final TjItem item2 = entity.getItem2();
        // A row without item2 is finished here, and item3 is read only when item2 is present.
        if (item2 == null) {
            return convertView;
        }
        if (sharedpfTools.getLoadImage()) {
            bitmap.display(viewTag.img_right1, item2.getImg());
        }
        viewTag.img_right1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, CommentNewsActivity.class);
				intent.putExtra("news_id", item2.getId());
				context.startActivity(intent);
			}
		});
        viewTag.title_two.setText(item2.getTitle());
        viewTag.resource2.setText(item2.getAuthor());
        viewTag.time2.setText(item2.getAdd_time());

        final TjItem item3 = entity.getItem3();
        // The third card is filled only when present; otherwise its slot was already hidden above.
        if (item3 == null) {
            return convertView;
        }
        if (sharedpfTools.getLoadImage()) {
            bitmap.display(viewTag.img_right2, item3.getImg());
        }
        viewTag.img_right2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, CommentNewsActivity.class);
				intent.putExtra("news_id", item3.getId());
				context.startActivity(intent);

			}
		});
        viewTag.title_three.setText(item3.getTitle());
        viewTag.resource3.setText(item3.getAuthor());
        viewTag.time3.setText(item3.getAdd_time());

        return convertView;
    }

    /**
     * View holder whose fields AnnotateUtil fills from the ids in the BindView annotations, one
     * holder per inflated row view.
     */
    class ItemViewTag {
        @BindView(id = R.id.img_left)
        protected ImageView img_left;
        @BindView(id = R.id.img_right1)
        protected ImageView img_right1;
        @BindView(id = R.id.img_right2)
        protected ImageView img_right2;

        @BindView(id = R.id.title_one)
        protected TextView title_one;
        @BindView(id = R.id.title_two)
        protected TextView title_two;
        @BindView(id = R.id.title_three)
        protected TextView title_three;


        @BindView(id = R.id.time)
        protected TextView time;
        @BindView(id = R.id.time2)
        protected TextView time2;
        @BindView(id = R.id.time3)
        protected TextView time3;

        @BindView(id = R.id.resource)
        protected TextView resource;
        @BindView(id = R.id.resource2)
        protected TextView resource2;
        @BindView(id = R.id.resource3)
        protected TextView resource3;

        @BindView(id = R.id.img_flag)
        protected ImageView img_flag;
        @BindView(id = R.id.img_flag2)
        protected ImageView img_flag2;


    }

    /**
     * Appends another page of rows after the existing ones and notifies the list so it redraws.
     * Existing rows keep their positions.
     */
    public void addList(List<HouseholdItem> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

}
