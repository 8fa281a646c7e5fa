/*
 * Shows one category's articles: a sliding banner, middle ad images, a recommended list and a
 * paged list below it, all filled from one POST per page. init wires pull-to-refresh and item
 * clicks, then calls request. A header refresh resets to page 1, and a footer load moves to the
 * next page; both then call request. The response is parsed with Gson into IndustryBean. Page 1
 * creates the lower list's adapter, while later pages append to it.
 */
package com.dormerex.industry;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.dormerex.fun.AbSlidingPlayView;
import com.dormerex.industry.entity.IndustryBean;
import com.dormerex.industry.entity.MiddleAdItem;
import com.dormerex.industry.entity.TjItem;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseFragment;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;

public class CarFragment extends BaseFragment implements OnHeaderRefreshListener, OnFooterLoadListener {


	/**
	 * Used only to inflate the banner's page views.
	 */
	public LayoutInflater mInflater;
	@BindView(id = R.id.abslidingplayview, click = false)
	private AbSlidingPlayView mAbSlidingPlayView;
	@BindView(id = R.id.abPullToRefreshView, click = false)
	private AbPullToRefreshView abPullToRefreshView;
	@BindView(id = R.id.listview, click = false)
	private ListView listview;
	@BindView(id = R.id.listview2, click = false)
	private ListView listview2;
	@BindView(id = R.id.img1, click = false)
	private ImageView img1;
	@BindView(id = R.id.img2, click = false)
	private ImageView img2;
	@BindView(id = R.id.img3, click = false)
	private ImageView img3;
	@BindView(id = R.id.one_ad, click = false)
	private ImageView one_ad;

	private AbHttpUtil http;
	private AbRequestParams params;
	/**
	 * Set by onHeaderRefresh and onFooterLoad and read in the callbacks. It decides whether the
	 * header or the footer progress view gets closed.
	 */
	private boolean loadmore = false;
	/**
	 * The page counter is 1-based and is sent to the server as it stands.
	 */
	private int page;
	private KJBitmap bitmap;
	private Gson gson;
	/**
	 * adapter backs the paged lower list on listview2. adpater backs the recommended list on
	 * listview and is replaced on each successful response whose tj list is non-empty.
	 */
	private CarAdapter adapter;
	private CarAdapter adpater;
	private SharedpfTools sharedpfTools;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_car;
	}

	@Override
	public void init() {
		sharedpfTools = SharedpfTools.getInstance(getActivity());
		page = 1;
		http = AbHttpUtil.getInstance(mContext);
		http.setTimeout(10000);
		bitmap = new KJBitmap();
		gson = new Gson();
		mInflater = LayoutInflater.from(mContext);

		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		mAbSlidingPlayView.setFocusable(true);
		mAbSlidingPlayView.setFocusableInTouchMode(true);
		mAbSlidingPlayView.requestFocus();
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position indexes adpater, the adapter behind listview. The item's id
				// is passed to CommentNewsActivity as news_id.
				TjItem item = (TjItem) adpater.getItem(arg2);
				Intent it = new Intent(mContext, CommentNewsActivity.class);
				it.putExtra("news_id", item.getId());
				startActivity(it);
			}
		});
		listview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The same as above for listview2, which reads from adapter.
				TjItem item = (TjItem) adapter.getItem(arg2);
				Intent it = new Intent(mContext, CommentNewsActivity.class);
				it.putExtra("news_id", item.getId());
				startActivity(it);
			}
		});
		// The first load runs once the views are wired, with page 1 and loadmore false.
		request();
	}

	private void request() {

		params = new AbRequestParams();
		params.put("page", page);
		// Every request asks for cat_id 1; only page changes between calls.
		params.put("cat_id", 1);
		http.post("http://api.news.example:5657/api/article/get_list", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Only the progress view of the pull that started the request is closed.
						if (!loadmore) {
							abPullToRefreshView.onHeaderRefreshFinish();
						} else {
							// The failed page is asked for again on the next pull-up.
							page--;
							abPullToRefreshView.onFooterLoadFinish();
						}
						Toast.makeText(mContext, "抱歉，数据加载失败，请检查网络连接后重试", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int statusCode, String content) {

						IndustryBean bean;
						try {
							bean = gson.fromJson(content, IndustryBean.class);
						} catch (JsonSyntaxException e) {
							// A body that is no JSON (an error page) is a failed load.
							onFailure(statusCode, content, e);
							return;
						}
						// A null bean, for example from an empty body, leaves every view as it
						// was. The progress view is still closed further down.
						if (bean != null) {
							final List<MiddleAdItem> banner_list = bean
									.getBanner_list();
							// The banner is rebuilt only for a non-empty list, so an empty list
							// keeps the previous pages. Removing the old views and stopping
							// playback first keeps pages from piling up across refreshes.
							if (banner_list.size() > 0) {
								mAbSlidingPlayView.removeAllViews();
								mAbSlidingPlayView.stopPlay();
								mAbSlidingPlayView.setNavPageResources(
										R.drawable.play_display,
										R.drawable.play_hide);
								mAbSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
								// Each listener captures its own final adtop, so each banner page
								// opens its own ad's id.
								for (final MiddleAdItem adtop : banner_list) {

									View mPlayView = mInflater.inflate(
											R.layout.industry_play_view_item,
											null);
									ImageView mPlayImage = (ImageView) mPlayView
											.findViewById(R.id.mPlayImage);
									TextView mPlayText = (TextView) mPlayView
											.findViewById(R.id.mPlayText);
									mPlayText.setText(adtop.getAd_name());
									if(sharedpfTools.getLoadImage()){
										bitmap.display(mPlayImage,adtop.getAd_pic());
									}
									mPlayView
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													startActivity(new Intent(
															getActivity(),
															CommentNewsActivity.class)
															.putExtra(
																	"news_id",
																	adtop.getId()));

												}
											});
									mAbSlidingPlayView.addView(mPlayView);
								}
								// Playback restarts only after every page has been added.
								mAbSlidingPlayView.startPlay();
							}
							List<TjItem> tj_list = bean.getTj_list();
							List<TjItem> rs_list = bean.getRslist();
							List<MiddleAdItem> middle_ad_list = bean
									.getMiddle_ad();

							// The count picks the slots. One ad goes to one_ad, and three ads go
							// to img1 to img3 in order. Any other count, such as 2, loads no
							// middle image. Nothing loads while the image preference is off.
							int middleSize = middle_ad_list.size();
							if (sharedpfTools.getLoadImage()) {
								if (middleSize == 1) {
									bitmap.display(one_ad, middle_ad_list.get(0)
											.getAd_pic());

								} else if (middleSize == 3) {
									bitmap.display(img1, middle_ad_list.get(0)
											.getAd_pic());
									bitmap.display(img2, middle_ad_list.get(1)
											.getAd_pic());
									bitmap.display(img3, middle_ad_list.get(2)
											.getAd_pic());

								}
							}


							// With an empty tj list the previous recommended adapter stays in
							// place.
							if (tj_list.size() > 0) {
								adpater = new CarAdapter(mContext, tj_list);
								listview.setAdapter(adpater);

							}

							//加载下面的推荐列表
							if (page == 1) {
								adapter = new CarAdapter(mContext, rs_list);
								listview2.setAdapter(adapter);
							} else {
								adapter.addList(rs_list);
							}
						}
						// The progress view is closed whether or not the bean was null.
						if (!loadmore) {
							abPullToRefreshView.onHeaderRefreshFinish();
						} else {
							abPullToRefreshView.onFooterLoadFinish();
						}
					}

				});

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadmore = true;
		// page is raised before the request, so the second pull-up asks for page 3. With no list yet
		// (page 1 failed) it asks for page 1, which builds the adapter.
		page = adapter == null ? 1 : page + 1;
		request();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadmore = false;
		// Restarting from page 1 makes a successful response replace the lower list instead of
		// appending to it.
		page = 1;
		request();
	}

}
