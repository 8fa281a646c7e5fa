/*
 * Shows one category's article feed on a pull-to-refresh screen, with a banner carousel, one or
 * three middle ad images, a recommended list and a paged main list. init wires the views and
 * listeners and makes the first request. Header pulls reset to page 1 and footer pulls move to the
 * next page, both through request. The shared page and loadmore fields tell the response callbacks
 * whether to rebuild or append the main list and which refresh indicator to close. Tapping a
 * banner or a row in either list opens CommentNewsActivity with that item's id as news_id.
 */
package com.dormerex.industry;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.pullview.AbPullToRefreshView;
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

public class FinanceFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	@BindView(id = R.id.one_ad)
	private ImageView one_ad;

	@BindView(id = R.id.img1)
	private ImageView img1;
	@BindView(id = R.id.img2)
	private ImageView img2;
	@BindView(id = R.id.img3)
	private ImageView img3;

	@BindView(id = R.id.abslidingplayview)
	private AbSlidingPlayView mAbSlidingPlayView;

	@BindView(id = R.id.listview)
	private ListView listview;
	@BindView(id = R.id.listview2)
	private ListView listview2;
	/**
	 * Holds the paged main list shown in listview2. It stays null until a page-1 response arrives,
	 * and onFooterLoad relies on that.
	 */
	private CarAdapter adapter;
	/**
	 * Holds the recommended list shown in listview. It is replaced on every response whose tj_list
	 * is non-empty.
	 */
	private CarAdapter adpater;

	/**
	 * Page number of the request in flight or last made, starting at 1.
	 */
	private int page;
	private AbHttpUtil http;
	private KJBitmap bitmap;
	private AbRequestParams params;
	private Gson gson;
	/**
	 * True while the latest request came from a footer pull. It selects which indicator the
	 * callbacks finish and, on failure, whether page is rolled back. Only onHeaderRefresh clears
	 * it.
	 */
	private boolean loadmore=false;

	@BindView(id = R.id.abPullToRefreshView)
	private AbPullToRefreshView abPullToRefreshView;
	private SharedpfTools sharedpfTools;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_car;
	}

	public LayoutInflater mInflater;

	@Override
	public void init() {
		sharedpfTools=SharedpfTools.getInstance(getActivity());
		page = 1;
		http = AbHttpUtil.getInstance(mContext);
		http.setTimeout(10000);
		bitmap = new KJBitmap();
		gson = new Gson();
		mInflater = LayoutInflater.from(getActivity());
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		mAbSlidingPlayView.setFocusable(true);
		mAbSlidingPlayView.setFocusableInTouchMode(true);
		mAbSlidingPlayView.requestFocus();

        // Rows in listview come from adpater and rows in listview2 from adapter, so position
        // indexes straight into that adapter's list.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TjItem item=(TjItem) adpater.getItem(position);
				Intent intent=new Intent(mContext, CommentNewsActivity.class);
				intent.putExtra("news_id", item.getId());
				startActivity(intent);
			}
		});

        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TjItem item=(TjItem) adapter.getItem(position);
				Intent intent=new Intent(mContext, CommentNewsActivity.class);
				intent.putExtra("news_id", item.getId());
				startActivity(intent);
			}
		});
		// The first load runs with page 1 and loadmore false, so its outcome closes the header
		// indicator.
		request();
	}

	private void request() {
		// A new params object is built for each call, so no values from an earlier page carry
		// over.
		params=new AbRequestParams();
		params.put("page", page);
		// Every call asks for category 2; only the page varies.
		params.put("cat_id", 2);
		http.post("http://news-api.example:5657/api/article/get_list", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				Toast.makeText(getActivity(), "数据加载中，请稍等", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// The indicator closed here is the one belonging to the gesture that started the
				// request.
				if(!loadmore){
					abPullToRefreshView.onHeaderRefreshFinish();
				}else{
					// The failed page is asked for again on the next footer pull.
					page--;
					abPullToRefreshView.onFooterLoadFinish();
				}
				Toast.makeText(mContext, "抱歉，数据加载失败，请检查网络连接后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.i("json", "json:" + content);
				IndustryBean bean;
				try {
					bean = gson.fromJson(content, IndustryBean.class);
				} catch (JsonSyntaxException e) {
					// A body that is no JSON (an error page) is a failed load.
					onFailure(statusCode, content, e);
					return;
				}
				// A null bean skips all view updates but still closes the indicator below.
				if (bean != null) {
					List<MiddleAdItem> banner_list = bean.getBanner_list();
					// The carousel is rebuilt from scratch. Pages from an earlier response are
					// removed and playing is stopped before the new pages are added, then playing
					// restarts after the loop.
					if (banner_list.size() > 0) {
						mAbSlidingPlayView.removeAllViews();
						mAbSlidingPlayView.stopPlay();
						mAbSlidingPlayView.setNavPageResources(R.drawable.play_display, R.drawable.play_hide);
						mAbSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
						// Each banner page closes over its own adtop, so a tap opens that banner's
						// id.
						for (final MiddleAdItem adtop : banner_list) {
							View mPlayView = mInflater.inflate(R.layout.industry_play_view_item, null);
							ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
							TextView mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);
							mPlayText.setText(adtop.getAd_name());
							// Images load only when the stored image setting allows it; texts are
							// set regardless.
							if (sharedpfTools.getLoadImage()) {
								bitmap.display(mPlayImage,adtop.getAd_pic());
							}
							mPlayImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(new Intent(getActivity(), CommentNewsActivity.class).putExtra("news_id", adtop.getId()));
								}
							});
							mAbSlidingPlayView.addView(mPlayView);
						}
						mAbSlidingPlayView.startPlay();
					}

					List<TjItem> tj_list = bean.getTj_list();
					List<TjItem> rs_list = bean.getRslist();

					List<MiddleAdItem> middle_ad_list = bean.getMiddle_ad();
					int middleSize=middle_ad_list.size();
					// Only counts of exactly 1 or 3 are drawn: one fills one_ad, and three fill
					// img1 to img3 in order. Any other count, or the image setting off, leaves
					// these images as they were.
					if (sharedpfTools.getLoadImage()) {
						if (middleSize == 1) {
							bitmap.display(one_ad,middle_ad_list.get(0).getAd_pic());
						} else if (middleSize==3) {
							bitmap.display(img1,middle_ad_list.get(0).getAd_pic());
							bitmap.display(img2,middle_ad_list.get(1).getAd_pic());
							bitmap.display(img3,middle_ad_list.get(2).getAd_pic());
						}
					}

					// An empty tj_list keeps the previous recommended list on screen.
					if (tj_list.size() > 0) {
						adpater=new CarAdapter(mContext, tj_list);
						listview.setAdapter(adpater);
					}

					// Page 1 replaces the main list; it comes from the first load, a header
					// refresh, or a footer pull with no list yet. Later pages append. For example,
					// after pages 1 and 2 of 10 rows each, listview2 shows 20 rows, and a header
					// refresh brings it back to page 1's 10 rows.
					if (page == 1) {
						adapter=new CarAdapter(mContext, rs_list);
						listview2.setAdapter(adapter);
					}else{
						adapter.addList(rs_list);
					}
				}
				if (!loadmore) {
					abPullToRefreshView.onHeaderRefreshFinish();
				}else {
					abPullToRefreshView.onFooterLoadFinish();
				}
			}
		});

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Stays true until the next header pull, so the callbacks finish the footer indicator.
		loadmore=true;
		// With page 1 loaded, a footer pull asks for page 2; with no list yet (page 1 failed) it asks
		// for page 1, which builds the adapter.
		page = adapter == null ? 1 : page + 1;
		request();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resets paging so the response rebuilds the main list instead of appending to it.
		loadmore=false;
		page=1;
		request();
	}
}
