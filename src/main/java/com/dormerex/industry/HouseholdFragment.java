/*
 * Loads one page of category 3 articles from a news API and shows the response as a banner
 * carousel, one or three middle ad images, a three-slot recommended block and a list with three
 * articles per row. init sets up the pull-to-refresh view and makes the first request. A header
 * pull resets the page to 1 and a footer pull moves it forward. The shared `loadmore` flag tells
 * the single response callback which spinner to stop. A page-1 response replaces the list adapter,
 * and later pages are appended to it.
 */
package com.dormerex.industry;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.industry.entity.HouseholdItem;
import com.dormerex.industry.entity.IndustryBean;
import com.dormerex.industry.entity.MiddleAdItem;
import com.dormerex.industry.entity.TjItem;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseFragment;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;

public class HouseholdFragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Null until the first page-1 response has been parsed, and onFooterLoad uses that null to ask
	 * for page 1 again.
	 */
	private HouseholdAdapter adapter;
	@BindView(id = R.id.listview)
	private ListView listview;
	
	
	@BindView(id = R.id.abPullToRefreshView)
	private AbPullToRefreshView abPullToRefreshView;
	private AbHttpUtil http;
	/**
	 * One-based page number sent with each request; it goes up before a footer request and comes
	 * back down if that request fails.
	 */
	private int page;

	private Gson gson;
	@BindView(id = R.id.abslidingplayview)
	private com.dormerex.fun.AbSlidingPlayView mAbSlidingPlayView;
	public LayoutInflater mInflater;
	@BindView(id = R.id.three_ad)
	private LinearLayout three_ad;
	@BindView(id = R.id.one_ad)
	private ImageView one_ad;
	private KJBitmap bitmap;
	/**
	 * Container for the three recommended slots; each success looks its child views up again by
	 * id.
	 */
	@BindView(id = R.id.tjList)
	private View tjListView;
	
	@BindView(id = R.id.img1)
	private ImageView img1;
	@BindView(id = R.id.img2)
	private ImageView img2;
	@BindView(id = R.id.img3)
	private ImageView img3;
	private SharedpfTools sharedpfTools;

	

	@Override
	public int getLayoutId() {
		
		return R.layout.fragment_household;
	}

	@Override
	public void init() {
		sharedpfTools = SharedpfTools.getInstance(getActivity());
		page = 1;
		http = AbHttpUtil.getInstance(mContext);
		// Timeout in milliseconds, so 10 * 1000 gives ten seconds.
		http.setTimeout(10 * 1000);
		
		bitmap = new KJBitmap();	
		gson = new Gson();
		mInflater = LayoutInflater.from(getActivity());
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbSlidingPlayView.setFocusable(true);
		mAbSlidingPlayView.setFocusableInTouchMode(true);
		mAbSlidingPlayView.requestFocus();
		// `loadmore` is still false here, so the first response stops the header spinner.
		request();

	}

	/**
	 * Posts the current `page` and a fixed `cat_id` of 3. The callback reads `page` and `loadmore`
	 * when the response arrives, not when the request is sent, so a pull made in between changes
	 * how the response is handled.
	 */
	private void request() {
		AbRequestParams params = new AbRequestParams();
		params.put("page", page);
		params.put("cat_id", 3);
		http.post("http://news-api.example:5657/api/article/get_list", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String responseString,
							Throwable throwable) {
						// The spinner to stop is picked by the kind of pull that started the
						// request.
						if (!loadmore) {
							abPullToRefreshView.onHeaderRefreshFinish();
						} else {
							// The failed page is asked for again on the next footer pull.
							page--;
							abPullToRefreshView.onFooterLoadFinish();
						}
						Toast.makeText(mContext, "抱歉，数据加载失败，请检查网络连接后重试",
								Toast.LENGTH_SHORT).show();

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
						// A null bean skips every view update, but the spinners are still stopped
						// below.
						if (bean != null) {
							List<MiddleAdItem> banner_list = bean.getBanner_list();
							// An empty banner list leaves the carousel from the previous response
							// in place.
							if (banner_list.size() > 0) {
								// Clearing the old pages and stopping playback first means a
								// refresh rebuilds the carousel instead of adding copies to it.
								mAbSlidingPlayView.removeAllViews();
								mAbSlidingPlayView.stopPlay();
								mAbSlidingPlayView.setNavPageResources(
										R.drawable.play_display,
										R.drawable.play_hide);
								mAbSlidingPlayView
										.setNavHorizontalGravity(Gravity.RIGHT);
								for (int i = 0; i < banner_list.size(); i++) {
									// Declared final so the click listener can read this banner's
									// id later.
									final MiddleAdItem adtop = banner_list
											.get(i);
									View mPlayView = mInflater.inflate(
											R.layout.industry_play_view_item,
											null);
									final ImageView mPlayImage = (ImageView) mPlayView
											.findViewById(R.id.mPlayImage);
									TextView mPlayText = (TextView) mPlayView
											.findViewById(R.id.mPlayText);
									mPlayText.setText(adtop.getAd_name());
									// When image loading is turned off, the caption and click
									// target are still set and only the picture is skipped.
									if(sharedpfTools.getLoadImage()){
										bitmap.display(mPlayImage, adtop.getAd_pic());
									}
									mPlayImage
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													startActivity(new Intent(getActivity(), 
															CommentNewsActivity.class).putExtra("news_id", adtop.getId()));
												}
											});
									mAbSlidingPlayView.addView(mPlayView);
								}
								mAbSlidingPlayView.startPlay();
							}

							final List<TjItem> tj_list = bean.getTj_list();
							List<TjItem> rs_list = bean.getRslist();
							List<MiddleAdItem> middle_ad_list = bean.getMiddle_ad();
							// Only counts of exactly 1 or 3 are drawn; with 2 or 4 ads, for
							// example, no middle image is updated.
							int middleSize = middle_ad_list.size();
							if(sharedpfTools.getLoadImage()){
								if (middleSize == 1) {
									bitmap.display(one_ad, middle_ad_list.get(0).getAd_pic());
								} else if (middleSize == 3) {
									bitmap.display(img1, middle_ad_list.get(0).getAd_pic());
									bitmap.display(img2, middle_ad_list.get(1).getAd_pic());
									bitmap.display(img3, middle_ad_list.get(2).getAd_pic());
								}
							}
							
							int tjSize = tj_list.size();
							// The slots are filled in order as far as the list reaches: with two
							// items the third slot keeps whatever the previous response put there.
							if (tjSize > 0) {
								ImageView img_left = (ImageView) tjListView.findViewById(R.id.img_left);
								TextView title_one = (TextView) tjListView.findViewById(R.id.title_one);
								ImageView img_flag = (ImageView) tjListView.findViewById(R.id.img_flag);
								TextView resource = (TextView) tjListView.findViewById(R.id.resource);
								TextView time = (TextView) tjListView.findViewById(R.id.time);
								if(sharedpfTools.getLoadImage()){
									bitmap.display(img_left, tj_list.get(0).getImg());
								}
								img_left.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, 
												CommentNewsActivity.class);
										// The listener reads `tj_list` when it is clicked, so it
										// opens the item that is first in this response.
										intent.putExtra("news_id", tj_list.get(0).getId());
										startActivity(intent);
									}
								});
								
								title_one.setText(tj_list.get(0).getTitle());
								resource.setText(tj_list.get(0).getAuthor());
								time.setText(tj_list.get(0).getAdd_time());
								
							}
							// The second slot needs at least two items, so index 1 is safe here.
							if (tjSize > 1) {
								ImageView img_right1 = (ImageView) tjListView.findViewById(R.id.img_right1);
								TextView like = (TextView) tjListView.findViewById(R.id.like);
								TextView title_two = (TextView) tjListView.findViewById(R.id.title_two);
								ImageView img_flag2 = (ImageView) tjListView.findViewById(R.id.img_flag2);
								TextView resource2 = (TextView) tjListView.findViewById(R.id.resource2);
								TextView time2 = (TextView) tjListView.findViewById(R.id.time2);
								
								if(sharedpfTools.getLoadImage()){
									bitmap.display(img_right1, tj_list.get(1).getImg());
								}
								img_right1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, 
												CommentNewsActivity.class);
										intent.putExtra("news_id", tj_list.get(1).getId());
										startActivity(intent);
									}
								});
								
								title_two.setText(tj_list.get(1).getTitle());
								resource2.setText(tj_list.get(1).getAuthor());
								time2.setText(tj_list.get(1).getAdd_time());
							}
							// The third slot needs at least three items, so index 2 is safe here.
							if (tjSize > 2) {
								ImageView img_right2 = (ImageView) tjListView.findViewById(R.id.img_right2);
								TextView like2 = (TextView) tjListView.findViewById(R.id.like2);
								TextView title_three = (TextView) tjListView.findViewById(R.id.title_three);
								TextView resource3 = (TextView) tjListView.findViewById(R.id.resource3);
								TextView time3 = (TextView) tjListView.findViewById(R.id.time3);
								
								
								if(sharedpfTools.getLoadImage()){
									bitmap.display(img_right2, tj_list.get(2).getImg());
								}
								img_right2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, 
												CommentNewsActivity.class);
										intent.putExtra("news_id", tj_list.get(2).getId());
										startActivity(intent);
									}
								});
								
								title_three.setText(tj_list.get(2).getTitle());
								resource3.setText(tj_list.get(2).getAuthor());
								time3.setText(tj_list.get(2).getAdd_time());
							}

							// group the list entries into rows of three
							List<HouseholdItem> householdList = new ArrayList<HouseholdItem>();
							int rsSize = rs_list.size();
							// Holds the row being built across loop turns, so entries 1 and 2 of a
							// row go into the object made for entry 0.
							HouseholdItem item = null;
							// A row is added when its third slot is filled, and a last row of one
							// or two entries after the loop: 7 entries give 3 rows.
							for (int i = 0; i < rsSize; i++) {
								switch (i % 3) {
								case 0:
									item = new HouseholdItem();
									item.setItem1(rs_list.get(i));
									break;
								case 1:
									item.setItem2(rs_list.get(i));
									break;
								case 2:
									item.setItem3(rs_list.get(i));
									householdList.add(item);
									break;
								}
							}
							// This adds a partly filled row, for example with 5 entries the last
							// row holds items 4 and 5 with no third item. An empty list adds no
							// rows.
							if (rsSize % 3 != 0) {
								householdList.add(item);
							}
							// Page 1 comes from init, a header pull or a footer pull made with no
							// adapter yet, and it replaces the whole list. Later pages are
							// appended to the existing adapter.
							if (page == 1) {
								
								adapter = new HouseholdAdapter(mContext,
										householdList);
								listview.setAdapter(adapter);

								
							} else {
								adapter.addList(householdList);
							}
							
							

						}
						// Runs after both a parsed and a null bean, so the spinner that was
						// started is always stopped on success.
						if (!loadmore) {
							abPullToRefreshView.onHeaderRefreshFinish();
						} else {
							abPullToRefreshView.onFooterLoadFinish();
						}
					}
				});

	}

	/**
	 * Shared between the pull handlers and the callback: true means the last request came from a
	 * footer pull.
	 */
	private boolean loadmore = false;

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Set before the request so the response is treated as an appended page.
		loadmore = true;
		// With no list yet (page 1 failed) the footer asks for page 1, which builds the adapter.
		page = adapter == null ? 1 : page + 1;
		request();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Set before the request so the response stops the header spinner.
		loadmore = false;
		// Going back to page 1 makes the response build a new adapter instead of appending to the
		// old one.
		page = 1;
		request();
	}

}
