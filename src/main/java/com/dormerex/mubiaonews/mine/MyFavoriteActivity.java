/*
 * Favorites screen that loads the user's saved articles from the server, page by page, into a
 * shared list behind an adapter. initData wires the item clicks, the pull-to-refresh header and
 * footer, and a delete popup, then requests page 1. sendPost replaces the list on page 1, appends
 * on later pages, and ends both refresh indicators either way. A long press stores the item in
 * selected and shows the popup. The popup's delete button passes that item to delFavorite, which
 * removes it locally only after the server reports status "1".
 */
package com.dormerex.mubiaonews.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.constants.MubiaoConstants;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import org.kymjs.kjframe.ui.BindView;

/**
 * 我的收藏：下拉刷新第一页，上拉加载下一页；点击打开文章，长按删除
 */
public class MyFavoriteActivity extends BaseActivity {
	@BindView(id = R.id.iv_back_favorite, click = true)
	private ImageView ivBack;
	@BindView(id = R.id.lv_my_favorite)
	private ListView lvMyFavorite;
	@BindView(id = R.id.abPullToRefreshView_favorites)
	private AbPullToRefreshView abPullToRefreshView;

	private KJHttp http;
	private String uid;
	/**
	 * Next page to request: a header refresh resets it to 1 and a footer load pre-increments it,
	 * so the first footer load after start asks for page 2.
	 */
	private int page = 1;
	/**
	 * A single list shared by the adapter, the click handlers and the network callbacks; list-view
	 * positions index straight into it.
	 */
	private List<Favorite> list = new ArrayList<>();
	private FavoriteAdapter adapter;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	/** 长按选中的收藏 */
	private Favorite selected;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_favorites);
	}

	@Override
	public void initData() {
		super.initData();
		http = new KJHttp();
		uid = SharedpfTools.getInstance(this).getUserID();
		adapter = new FavoriteAdapter();
		lvMyFavorite.setAdapter(adapter);
		lvMyFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(MyFavoriteActivity.this, CommentNewsActivity.class).putExtra("news_id", list.get(position).id));
			}
		});
		lvMyFavorite.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The item itself is kept, not its position, and delFavorite later removes it by
				// object identity because Favorite does not override equals.
				selected = list.get(position);
				ll_popup.startAnimation(AnimationUtils.loadAnimation(MyFavoriteActivity.this, R.anim.activity_translate_in));
				pop.showAtLocation(lvMyFavorite, Gravity.BOTTOM, 0, 0);
				// Returning true consumes the long press so that the ordinary item click does not
				// also fire.
				return true;
			}
		});
		abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// The assignment resets the shared counter before the request, so a later footer
				// load continues from page 2.
				sendPost(page = 1);
			}
		});
		abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				sendPost(++page);
			}
		});
		// initPop must run before any long press, because the long-press handler uses pop and
		// ll_popup directly.
		initPop();
		sendPost(1);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back_favorite:
			onBackPressed();
			break;
		}
	}

	/**
	 * 获取收藏列表
	 */
	private void sendPost(final int page) {
		HttpParams params = new HttpParams();
		params.put("uid", uid);
		params.put("page", page);
		http.post(MubiaoConstants.MY_FAVORITE, params, false, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Both indicators are stopped because the same callback serves header refreshes
				// and footer loads.
				abPullToRefreshView.onHeaderRefreshFinish();
				abPullToRefreshView.onFooterLoadFinish();
				try {
					// Only the reply's "data" member is parsed, into Favorite objects matched by
					// field name. A reply without it throws JSONException, which is only logged,
					// and the list stays untouched.
					List<Favorite> data = new Gson().fromJson(new JSONObject(t).getString("data"),
							new TypeToken<List<Favorite>>() {
							}.getType());
					// The final parameter shadows the field, so this checks the page this request
					// was made for, not whatever the counter holds when the reply arrives.
					if (page == 1) {
						list.clear();
					}
					// Guards against Gson returning null for the parsed data.
					if (data != null) {
						list.addAll(data);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				abPullToRefreshView.onHeaderRefreshFinish();
				abPullToRefreshView.onFooterLoadFinish();
				Toast.makeText(MyFavoriteActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 删除收藏
	 */
	private void delFavorite(final Favorite favorite) {
		HttpParams params = new HttpParams();
		params.put("uid", uid);
		params.put("id", favorite.id);
		http.post(MubiaoConstants.DEL_FAVORITE, params, false, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					// The item is removed locally only on status "1", while the server's msg is
					// shown whenever the reply parses.
					if (object.getString("status").equals("1")) {
						list.remove(favorite);
						adapter.notifyDataSetChanged();
					}
					Toast.makeText(MyFavoriteActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(MyFavoriteActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 初始化pop
	 */
	private void initPop() {
		// Built once and reused for every long press; setting a background drawable, together with
		// focusable and outside-touchable, lets a tap outside the popup dismiss it.
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows_del_favorite, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_favorite);
		pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		// One listener serves the backdrop, delete and cancel: every tap closes the popup and
		// stops the slide-in animation, and only the delete button also sends the request.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				if (v.getId() == R.id.btn_del_favorite) {
					delFavorite(selected);
				}
			}
		};
		((RelativeLayout) view.findViewById(R.id.parent_favorite)).setOnClickListener(dismiss);
		((Button) view.findViewById(R.id.btn_del_favorite)).setOnClickListener(dismiss);
		((Button) view.findViewById(R.id.btn_cancel_favorite)).setOnClickListener(dismiss);
	}

	/** 收藏的文章 */
	static class Favorite {
		/**
		 * Package-private fields filled by Gson by name; id stays a string and is used both as the
		 * news_id extra and as the delete id.
		 */
		String id;
		String img;
		String title;
		String add_time;
	}

	/**
	 * Adapter over the activity's list that checks the stored image-loading preference on every
	 * bind and skips the image load when it is off.
	 */
	class FavoriteAdapter extends BaseAdapter {
		private KJBitmap bitmap = new KJBitmap();
		private SharedpfTools sharedpfTools = SharedpfTools.getInstance(MyFavoriteActivity.this);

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
			// A new row gets a ViewHolder, filled by xUtils injection from the row's views and
			// stored as the tag, so recycled rows skip the view lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyFavoriteActivity.this).inflate(R.layout.list_item_my_favorite, null);
				vh = new ViewHolder();
				ViewUtils.inject(vh, convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			if (sharedpfTools.getLoadImage()) {
				bitmap.display(vh.ivPic, list.get(position).img);
			}
			vh.tvTitle.setText(list.get(position).title);
			vh.tvTimes.setText(list.get(position).add_time);
			return convertView;
		}

		/**
		 * The field annotations name the view ids that ViewUtils.inject fills.
		 */
		class ViewHolder {
			@ViewInject(R.id.iv_pic_favorite)
			private ImageView ivPic;
			@ViewInject(R.id.tv_title_favorite)
			private TextView tvTitle;
			@ViewInject(R.id.tv_times_favorite)
			private TextView tvTimes;
		}
	}
}
