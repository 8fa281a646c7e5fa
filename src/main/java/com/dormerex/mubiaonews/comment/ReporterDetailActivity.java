/*
 * Shows one reporter's profile header and article list, and opens an article's comment screen when
 * a row is tapped. initData builds the HTTP client, JSON parser, image loader and article list,
 * then calls initRequest and initOnclick. initRequest posts the current user's id and the reporter
 * id from the launching Intent's "user_id" extra. Its callback fills the header from the first
 * returned record and appends that record's articles to the list the click handler indexes by
 * position.
 */
package com.dormerex.mubiaonews.comment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.comment.adapter.TargetDetailAdapter;
import com.dormerex.mubiaonews.comment.model.Article;
import com.dormerex.mubiaonews.comment.model.TargetDetailModel;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.mubiaonews.utils.UtilityIndex;
import com.dormerex.mubiaonews.view.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 记者详情界面
 */
public class ReporterDetailActivity extends BaseActivity {
	@BindView(id = R.id.iv_td_center_head)
	private CircularImage mHead;
	@BindView(id = R.id.tv_td_nick_name)
	private TextView mNickNmae;
	@BindView(id = R.id.tv_td_signature)
	private TextView mSignature;
	@BindView(id = R.id.tv_td_attention)
	private TextView mFocused;
	@BindView(id = R.id.tv_comment_focus)
	private TextView mFocus;
	@BindView(id = R.id.tv_td_article_num)
	private TextView mArticleNum;
	@BindView(id = R.id.tv_fc_comment)
	private TextView mCommentNum;
	@BindView(id = R.id.iv_news_author_back)
	private ImageView mBack;
	@BindView(id = R.id.pull_detail_target)
	private ListView listView;
	private KJHttp http;
	private Gson gson;
	private SharedpfTools sharedpfTools;
	private KJBitmap bitmap;

	private TargetDetailAdapter adapter;
	private List<Article> list;
	/**
	 * page starts at 1 and nothing in this class changes it, so every successful response clears
	 * the list before refilling it.
	 */
	private int page = 1;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_news_edit_info);
	}

	@Override
	public void initData() {
		super.initData();
		http = new KJHttp();
		gson = new Gson();
		sharedpfTools = SharedpfTools.getInstance(this);
		bitmap = new KJBitmap();

		list = new ArrayList<Article>();
		adapter = new TargetDetailAdapter(ReporterDetailActivity.this, list);
		listView.setAdapter(adapter);

		// Back获取焦点,防止其他控件抢占焦点
		mBack.setFocusable(true);
		// In touch mode a view takes focus only when it is focusable in touch mode, which is why
		// both flags are set before focus is requested.
		mBack.setFocusableInTouchMode(true);
		mBack.requestFocus();
		mBack.requestFocusFromTouch();
		// 网络请求
		initRequest();
		initOnclick();
	}

	private void initOnclick() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReporterDetailActivity.this,
						CommentNewsActivity.class);
				// The ListView position is used directly as an index into list, and that article's
				// id goes to CommentNewsActivity as the "news_id" extra.
				intent.putExtra("news_id", list.get(position).getId());
				Log.e("id, postiton", list.get(position).getId() + "," + position);
				startActivity(intent);
			}
		});
	}

	// 请求网络数据
	private void initRequest() {
		HttpParams params = new HttpParams();
		params.put("uid", sharedpfTools.getUserID());
		params.put("reporter_id", getIntent().getStringExtra("user_id"));
		params.put("lastdownid", 0);
		http.post("http://api.backend.example:5657/api/user/reporter_info",
				params, false, new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.e("content", t);
						try {
							JSONObject object = new JSONObject(t);
							// Gson turns the "data" string into a list of TargetDetailModel
							// through this TypeToken, because a generic List type can't be passed
							// as a plain class.
							Type listType = new TypeToken<List<TargetDetailModel>>() {
							}.getType();
							List<TargetDetailModel> detailList = gson.fromJson(
									object.getString("data"), listType);
							if (page == 1) {
								list.clear();
							}
							if (detailList != null && detailList.size() > 0) {
								// 记者信息
								bitmap.display(mHead, detailList.get(0)
										.getAvatar());
								mNickNmae.setText(detailList.get(0)
										.getNickname());
								mSignature.setText(detailList.get(0)
										.getQianming());
								// A type of 0 shows the follow label, and any other value shows
								// the unfollow label; for example, 1 gives "取消关注".
								if (detailList.get(0).getType() == 0) {
									mFocused.setText("关注");
								} else {
									mFocused.setText("取消关注");
								}
								mArticleNum.setText("文章"
										+ detailList.get(0).getArticle_num());
								mFocus.setText("关注"
										+ detailList.get(0)
												.getAttention_num());
								mCommentNum.setText("评论"
										+ detailList.get(0).getComment_num());
								// Only the first record is read, and an empty or missing article
								// list leaves the list and adapter untouched.
								if (detailList.get(0).getArticle() != null
										&& detailList.get(0).getArticle().size() > 0) {
									list.addAll(detailList.get(0)
											.getArticle());
									adapter.notifyDataSetChanged();
									// This runs after notifyDataSetChanged, so the height is
									// computed from rows that already include the new articles.
									UtilityIndex
											.setListViewHeightBasedOnChildren(listView);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ReporterDetailActivity.this, "加载失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
