/*
 * Renders the replies under one comment inside that comment's nested list and posts upvotes for
 * single replies. CommentAdapter creates one instance per comment row, passing the reply list with
 * the parent comment's author name and text. Every reply row quotes that parent after its own
 * text. Its upvote icon posts the reply's re_id to the same upvote endpoint the comment rows use
 * and bumps the displayed count on success.
 */
package com.dormerex.mubiaonews.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.comment.model.RecommentModel;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 被回复内容
 */
public class RecommentAdapter extends BaseAdapter {
	private List<RecommentModel> list;
	private Context context;
	private KJBitmap bitmap;
	private KJHttp http;
	/**
	 * These hold the parent comment's author and text, fixed at construction and quoted on every
	 * reply row.
	 */
	private String name, comment;

	public RecommentAdapter(Context context, List<RecommentModel> list,
			String name, String comment) {
		super();
		this.context = context;
		this.list = list;
		bitmap = new KJBitmap();
		this.name = name;
		this.comment = comment;
		http = new KJHttp();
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
		// A row is inflated and injected once, then fetched from the tag, so every shown field is
		// rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_recomment, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bitmap.display(holder.mReImageView, list.get(position).getRe_avatar());
		holder.mReName.setText(list.get(position).getRe_name());
		// Builds the quoted line; for example, reply "同意", name "A" and comment "好文" give "同意。
		// //@A: 好文".
		holder.mReContent.setText(list.get(position).getRe_comment() + "。  //@"
				+ name + ": " + comment);
		holder.mReDate.setText(list.get(position).getRe_time());
		holder.mRePraiseNum.setText(list.get(position).getRe_upvote());
		final ViewHolder itemHolder = holder;
		holder.mRepraise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon changes at tap time, and the request below sends re_id as the
				// comment_id parameter.
				itemHolder.mRepraise.setImageResource(R.drawable.like3x);
				// 评论回复点赞
				addPraise(list.get(position).getRe_id(), itemHolder);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_comment_re_user_head)
		private ImageView mReImageView;
		@ViewInject(R.id.tv_comment_re_user_name)
		private TextView mReName;
		@ViewInject(R.id.tv_comment_re_user_content)
		private TextView mReContent;
		@ViewInject(R.id.tv_comment_re_user_date)
		private TextView mReDate;
		@ViewInject(R.id.ll_comment_receive)
		private LinearLayout mReceive;
		@ViewInject(R.id.iv_comment_re_repraise)
		private ImageView mRepraise;
		@ViewInject(R.id.tv_comment_re_user_praise)
		private TextView mRePraiseNum;
		@ViewInject(R.id.tv_comment_re_user_num)
		private TextView mReUserNum;
		@ViewInject(R.id.iv_comment_re_add)
		private ImageView mAdd;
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
							// Status "1" increments the shown count by parsing its text, e.g. "4"
							// becomes "5". Status "2" reports a repeat upvote, and any other
							// status changes nothing beyond the icon already set.
							if (object.getString("status").equals("1")) {
								Toast.makeText(context, "点赞成功",
										Toast.LENGTH_SHORT).show();
								holder.mRePraiseNum.setText(Integer
										.parseInt(holder.mRePraiseNum.getText()
												.toString().trim()) + 1 + "");
							} else if (object.getString("status").equals("2")) {
								Toast.makeText(context, "你已经点过赞",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Malformed JSON or a missing status is only logged, and the user sees
							// no message.
							e.printStackTrace();
						}
					}
				});
	}
}
