package com.dormerex.mubiaohuinews.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.dormerex.constants.UrlConnector;
import com.dormerex.fun.NoScrollListView;
import com.dormerex.index.RecListAdapter;
import com.dormerex.index.ResultListAdapter;
import com.dormerex.model.IndexNewsModel;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseFragment;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 名称 热点fragment
 */
public class IndexFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	// 推荐
	@BindView(id = R.id.rec_listview)
	private NoScrollListView rec_listview;
	// 列表
	@BindView(id = R.id.result_listview)
	private NoScrollListView result_listview;

	private List<IndexNewsModel.rec> recList = new ArrayList<>();
	private List<IndexNewsModel.result> resultList = new ArrayList<>();
	private RecListAdapter recListAdapter;
	private ResultListAdapter resultListAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_index;
	}

	@Override
	public void init() {
		recListAdapter = new RecListAdapter(mContext, recList);
		rec_listview.setAdapter(recListAdapter);
		rec_listview.setOnItemClickListener(this);
		resultListAdapter = new ResultListAdapter(mContext, resultList);
		result_listview.setAdapter(resultListAdapter);
		result_listview.setOnItemClickListener(this);

		AbHttpUtil http = AbHttpUtil.getInstance(mContext);
		http.setTimeout(10000);
		http.post(UrlConnector.INDEX, new AbRequestParams(), new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(mContext, "抱歉，数据加载失败，请检查网络连接后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				IndexNewsModel model = new Gson().fromJson(content, IndexNewsModel.class);
				recList.clear();
				recList.addAll(model.getRec());
				resultList.clear();
				resultList.addAll(model.getResult());
				recListAdapter.notifyDataSetChanged();
				resultListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String newsId = parent == rec_listview ? recList.get(position).getArticle_id()
				: resultList.get(position).getArticle_id();
		startActivity(new Intent(mContext, CommentNewsActivity.class).putExtra("news_id", newsId));
	}
}
