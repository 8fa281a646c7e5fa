/*
 * Renders each comment row with its nested replies and handles the row's reply and upvote taps.
 * getView binds a recycled or newly inflated row through ViewHolder, builds a RecommentAdapter for
 * the comment's reply list, and attaches listeners that capture the row position. Reply taps are
 * reported back through the Comment interface given to the constructor. Upvotes are posted
 * directly, and the count text is updated from the response. getReplyComment appends to the same
 * list getView reads, so the caller redraws by notifying the adapter.
 */
package com.dormerex.mubiaonews.comment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.comment.model.CommentsModel;
import com.dormerex.mubiaonews.comment.model.RecommentModel;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.mubiaonews.utils.UtilityIndex;
import com.dormerex.mubiaonews.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 评论回复布局
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentsModel> list;
	private KJBitmap bitmap;
	private KJHttp http;
	/**
	 * This callback is supplied by the owner, and getView's reply-icon listener calls reFresh and
	 * reComment on it.
	 */
	private Comment mComment;

	public CommentAdapter(Context context, List<CommentsModel> list,
			Comment mcomment) {
		super();
		this.context = context;
		this.list = list;
		bitmap = new KJBitmap();
		http = new KJHttp();

		mComment = mcomment;
	}

	// 加载数据接口
	public interface Comment {
		void reComment(String id, int position);

		void reFresh();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are inflated and injected once, then reused through the tag, so every field below
		// is set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_commet, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bitmap.display(holder.mImageView, list.get(position).getCo_avatar());
		holder.mName.setText(list.get(position).getCo_name());
		holder.mContent.setText(list.get(position).getComment());
		holder.mDate.setText(list.get(position).getAdd_time());
		holder.mPraiseNum.setText(list.get(position).getUpvote());
		holder.mUserNum.setText(list.get(position).getCount());

		if (list.get(position).getRe_comment() != null
				&& list.get(position).getRe_comment().size() > 0) {
			RecommentAdapter adapter = new RecommentAdapter(context, list
					.get(position).getRe_comment(), list.get(position)
					.getCo_name(), list.get(position).getComment());
			holder.mListView.setAdapter(adapter);
		} else {
			// Clearing the adapter matters on a recycled row, which would otherwise keep the
			// previous comment's replies.
			holder.mListView.setAdapter(null);
		}
		// 调整ListView高度
		UtilityIndex.setListViewHeightBasedOnChildren(holder.mListView);
		final ViewHolder itemHolder = holder;
		holder.mPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新加载界面
				if (list.get(position).getComment_id() == null) {
					mComment.reFresh();
					Log.e("commentdfad", (list.get(position).getComment_id() == null)
							+ "");
				}
				// 收起或者是展开操作
				if (itemHolder.mListView.getVisibility() != View.VISIBLE) {
					// 展开
					itemHolder.mView.setVisibility(View.VISIBLE);
					itemHolder.mListView.setVisibility(View.VISIBLE);
				} else {
					// 收起
					itemHolder.mView.setVisibility(View.GONE);
					itemHolder.mListView.setVisibility(View.GONE);
				}
				// 回复评论
				mComment.reComment(list.get(position).getComment_id(), position);
			}
		});
		// 点赞
		holder.mPraise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon changes at tap time, before the server answers.
				itemHolder.mPraise.setImageResource(R.drawable.like3x);
				// 点赞网络请求
				addPraise(list.get(position).getComment_id(), itemHolder);
			}
		});

		return convertView;
	}

	// 获取回复的评论
	public void getReplyComment(RecommentModel bean, int position) {
		// Appends a reply to the comment at position, first creating and attaching its list when
		// that list is null. For example, with two existing replies the bean goes in at index 2.
		// Nothing here notifies the adapter.
		List<RecommentModel> rList = list.get(position).getRe_comment();
		if (rList == null) {
			rList = new ArrayList<RecommentModel>();
			list.get(position).setRe_comment(rList);
		}
		rList.add(rList.size(), bean);
	}

	/**
	 * ViewUtils.inject fills these fields from the annotated ids in list_item_commet.
	 */
	class ViewHolder {
		@ViewInject(R.id.iv_comment_user_head)
		private ImageView mImageView;
		@ViewInject(R.id.tv_comment_user_name)
		private TextView mName;
		@ViewInject(R.id.tv_comment_user_content)
		private TextView mContent;
		@ViewInject(R.id.tv_comment_user_date)
		private TextView mDate;
		@ViewInject(R.id.iv_comment_pic)
		private ImageView mPic;
		@ViewInject(R.id.view_divide)
		private View mView;
		@ViewInject(R.id.lv_comment_recomment)
		private MyListView mListView;
		@ViewInject(R.id.tv_comment_user_praise)
		private TextView mPraiseNum;
		@ViewInject(R.id.tv_comment_user_num)
		private TextView mUserNum;
		@ViewInject(R.id.iv_comment_praise)
		private ImageView mPraise;
	}

	// 点赞
	private void addPraise(String comment_id, final ViewHolder holder) {
		HttpParams params = new HttpParams();
		params.put("comment_id", comment_id);
		params.put("user_id",
				SharedpfTools.getInstance(context).getUserID());
		http.post("http://api.backend.example:5657/api/comment/upvote", params,
				false, new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject object = new JSONObject(t);
							// Status "1" means the upvote counted, so the shown number is parsed
							// and incremented, e.g. "12" becomes "13". Status "2" only reports a
							// repeat upvote, and any other status changes nothing.
							if (object.getString("status").equals("1")) {
								Toast.makeText(context, "点赞成功",
										Toast.LENGTH_SHORT).show();
								holder.mPraiseNum.setText(Integer
										.parseInt(holder.mPraiseNum.getText()
												.toString().trim()) + 1 + "");
							} else if (object.getString("status").equals("2")) {
								Toast.makeText(context, "你已经点过赞",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
