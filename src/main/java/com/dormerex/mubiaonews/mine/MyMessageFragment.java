/*
 * Loads one kind of the user's comment messages, sent or received, page by page into a
 * pull-to-refresh list. The kind comes from the "type" argument set by the hosting activity. A
 * header pull reloads page 1, and a footer pull asks for the page after the last one loaded.
 * initData posts the request, parses the "list" array with Gson, and either replaces or extends
 * the shared list before notifying the adapter.
 */
package com.dormerex.mubiaonews.mine;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 我的消息
 * 
 */
public class MyMessageFragment extends Fragment {
	private ArrayList<MyMessage> list;
	private MyMessageAdapter adapter;
	private AbPullToRefreshView mAbPullToRefreshView;
	private Gson gson;
	private KJHttp kjh;
	/**
	 * Last page that loaded successfully; it changes only in onSuccess, so a failed footer load
	 * retries the same next page.
	 */
	private int page = 1;
	private SharedpfTools sharedpfTools;
	private String user_id;
	private String URL;
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContentView = inflater.inflate(R.layout.pull_to_refresh_list,
				null);

		mAbPullToRefreshView = (AbPullToRefreshView) mContentView
				.findViewById(R.id.mPullRefreshView);

		ListView mListView = (ListView) mContentView
				.findViewById(R.id.mListView);
		list = new ArrayList<>();
		adapter = new MyMessageAdapter(getActivity(), list);

		kjh = new KJHttp();
		gson = new Gson();

		sharedpfTools = SharedpfTools.getInstance(getActivity());
		user_id = sharedpfTools.getUserID();

		// Arguments must be set before the view is created, or getArguments() returns null and
		// this line throws.
		type = getArguments().getInt("type");

		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						initData(1);
					}

				});

		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						initData(page + 1);
					}

				});

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// The first request starts before the adapter is attached; results land in list, which the
		// adapter already holds, so they show once the adapter is set.
		initData(1);

		// 设置数据适配器
		mListView.setAdapter(adapter);
		return mContentView;
	}

	private void initData(final int page) {
		Log.e("type", type + "");
		// Type 1 posts to the sent-messages endpoint and type 2 to the received one.
		if (type == 1)
			URL = "http://news.example:5657/api/comment/publish_msg";
		else if (type == 2)
			URL = "http://news.example:5657/api/comment/receive_msg";
		HttpParams params = new HttpParams();
		params.put("user_id", user_id);
		params.put("page", page);
		kjh.post(URL, params, false, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("onSuccess", t);
				Log.e("URL", URL);

				try {
					JSONObject json = new JSONObject(t);

					// Both spinners are stopped whichever pull started the request, here and in
					// the error and failure paths, so neither one stays running.
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();

					Type type = new TypeToken<List<MyMessage>>() {
					}.getType();
					List<MyMessage> listMessage = gson.fromJson(
							json.getString("list"), type);
					Log.e("listMessage", listMessage + "");
					// Example: after pages 1 and 2 have loaded, a header pull loads page 1, which
					// resets page to 1 and clears the list, so the next footer pull asks for page
					// 2 again.
					MyMessageFragment.this.page = page;
					if (page == 1) {
						list.clear();
					}
					if (listMessage != null && listMessage.size() > 0) {
						list.addAll(listMessage);
					}
					Log.e("list", String.valueOf(list) + "");
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}

		});
	}
}
