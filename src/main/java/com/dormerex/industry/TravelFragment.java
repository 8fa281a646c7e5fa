/*
 * Loads one page of articles over HTTP and fills a scrolling screen with a banner carousel, middle
 * ad images, up to three recommended stories and a list whose rows hold three articles each. init
 * sets up the shared HTTP client, image loader and Gson parser, then sends the first request.
 * Pull-down refresh and pull-up load both go through request after setting the loadmore flag and
 * the page counter, and the response callback reads those two fields to pick which progress
 * indicator to close and whether to rebuild the list or append to it. Images are shown only when
 * the stored load-image setting is on.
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
import com.dormerex.fun.AbSlidingPlayView;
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

/**
 * Implements both pull-view listener interfaces so the same AbPullToRefreshView drives refresh and
 * load-more through this fragment.
 */
public class TravelFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {
	@BindView(id = R.id.abPullToRefreshView)
	private AbPullToRefreshView abPullToRefreshView;
	@BindView(id = R.id.abslidingplayview)
	private AbSlidingPlayView mAbSlidingPlayView;
	@BindView(id = R.id.one_ad)
	private ImageView one_ad;
	@BindView(id = R.id.three_ad)
	private LinearLayout three_ad;
	@BindView(id = R.id.img1)
	private ImageView img1;
	@BindView(id = R.id.img2)
	private ImageView img2;
	@BindView(id = R.id.img3)
	private ImageView img3;
	@BindView(id = R.id.listview)
	private ListView listview;
	@BindView(id = R.id.tjList)
	private View tjListView;
	/**
	 * Stays null until a page-1 response arrives; onFooterLoad checks for null to tell whether any
	 * list exists yet.
	 */
	private HouseholdAdapter adapter;

	/**
	 * Set by the gesture handlers before each request and read only in the response callbacks.
	 */
	private boolean loadmore = false;// 是上拉加载更多还是下拉刷新
	private SharedpfTools sharedpfTools;
	/**
	 * One-based page number sent with each request; page 1 replaces the list, while higher pages
	 * are appended.
	 */
	private int page;
	private Gson gson;
	private KJBitmap bitmap;
	private AbHttpUtil http;
	public LayoutInflater mInflater;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_household;
	}

	@Override
	public void init() {
		sharedpfTools=SharedpfTools.getInstance(getActivity());
		page=1;
		http=AbHttpUtil.getInstance(mContext);
		http.setTimeout(10000);
		bitmap=new KJBitmap();
		gson=new Gson();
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
		// The first load counts as a refresh, because loadmore starts false and page is 1.
		request();
	}
	
	private void request() {
		AbRequestParams params = new AbRequestParams();
		params.put("page", page);
		params.put("cat_id", 4);
		http.post("http://news-api.example:5657/api/article/get_list",params,new AbStringHttpResponseListener() {
		    //开始执行前
		    @Override
		    public void onStart() {
		    	// Shown at the start of every request, refresh or load-more alike.
		    	Toast.makeText(getActivity(), "数据加载中，请稍等", Toast.LENGTH_SHORT).show();
		    }

		    @Override
		    public void onFinish() {
		    }

		    //失败，调用
		    @Override
		    public void onFailure(int statusCode, String content,Throwable error) {
				// Closes whichever progress indicator the triggering gesture opened; leaving it
				// open would keep the spinner showing.
				if (!loadmore) {// 下拉刷新
					abPullToRefreshView.onHeaderRefreshFinish();
				} else {// 上拉加载更多
					// The failed page is asked for again on the next pull-up.
					page--;
					abPullToRefreshView.onFooterLoadFinish();
				}
		    	Toast.makeText(mContext, "抱歉，数据加载失败，请检查网络连接后重试", Toast.LENGTH_SHORT).show();
		    }

		    //成功，调用
		    @Override
		    public void onSuccess(int statusCode, String content) {
		    	IndustryBean bean;
		    	try {
		    		// The whole body is mapped onto IndustryBean; it carries the banner,
		    		// middle-ad, recommended and list sections together.
		    		bean=gson.fromJson(content, IndustryBean.class);
		    	} catch (JsonSyntaxException e) {
		    		// A body that is no JSON (an error page) is a failed load.
		    		onFailure(statusCode, content, e);
		    		return;
		    	}
		    	// With a null bean no view is touched, but the indicator is still closed after
		    	// this block.
		    	if(bean!=null)
		    	{
		    		List<MiddleAdItem> banner_list=bean.getBanner_list();//顶部轮播
		    		// An empty banner list leaves the carousel showing whatever the last load put
		    		// there.
		    		if(banner_list.size()>0)
		    		{
		    			// Old pages are removed and playback stopped before rebuilding, so a
		    			// refresh does not stack new slides onto the previous ones.
		    			mAbSlidingPlayView.removeAllViews();
		    			mAbSlidingPlayView.stopPlay();
		    			mAbSlidingPlayView.setNavPageResources(R.drawable.play_display,R.drawable.play_hide);
		    			mAbSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
		    			// The loop variable is final so each click listener keeps its own item's
		    			// id.
		    			for (final MiddleAdItem adtop : banner_list)
		    			{
		    				View mPlayView = mInflater.inflate(R.layout.industry_play_view_item, null);
		    				ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
		    				TextView mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);
		    				mPlayText.setText(adtop.getAd_name());
		    				// The caption is always set; the image is fetched only when the
		    				// setting allows.
		    				if(sharedpfTools.getLoadImage())
		    					bitmap.display(mPlayImage, adtop.getAd_pic());
		    				mPlayImage.setOnClickListener(new View.OnClickListener() {
		    					@Override
		    					public void onClick(View v) {
		    						startActivity(new Intent(getActivity(),CommentNewsActivity.class).putExtra("news_id", adtop.getId()));
		    					}
		    				});
		    				mAbSlidingPlayView.addView(mPlayView);
		    			}
		    			mAbSlidingPlayView.startPlay();
		    		}
		    		final List<TjItem> tj_list=bean.getTj_list();//热门推荐
		    		final List<TjItem> rs_list=bean.getRslist();//列表数据
		    		List<MiddleAdItem> middle_ad_list=bean.getMiddle_ad();//中部广告
		    		// Only sizes 1 and 3 have matching views: one item goes to one_ad, three go to
		    		// img1 to img3. Any other size, such as 2, displays nothing.
		    		int middleSize=middle_ad_list.size();
		    		if(sharedpfTools.getLoadImage())
		    		{
		    			if(middleSize==1)
		    			{
		    				bitmap.display(one_ad, middle_ad_list.get(0).getAd_pic());
		    			}else if(middleSize==3)
		    			{
		    				bitmap.display(img1, middle_ad_list.get(0).getAd_pic());
		    				bitmap.display(img2, middle_ad_list.get(1).getAd_pic());
		    				bitmap.display(img3, middle_ad_list.get(2).getAd_pic());
		    			}
		    		}
		    		// tjListView has three fixed slots filled by index. With tjSize 2 only the
		    		// first two are filled, and the third keeps what it showed before.
		    		int tjSize=tj_list.size();
		    		//推荐列表的数据
		    		if(tjSize>0)
		    		{
		    			ImageView img_left=(ImageView) tjListView.findViewById(R.id.img_left);
		    			TextView title_one=(TextView) tjListView.findViewById(R.id.title_one);
		    			ImageView img_flag=(ImageView) tjListView.findViewById(R.id.img_flag);
		    			TextView resource=(TextView) tjListView.findViewById(R.id.resource);
		    			TextView time=(TextView) tjListView.findViewById(R.id.time);
		    			
		    			if(sharedpfTools.getLoadImage())
		    				bitmap.display(img_left, tj_list.get(0).getImg());
		    			// The listener reads tj_list when clicked, which is why the list is
		    			// declared final above.
		    			img_left.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(mContext,CommentNewsActivity.class);
								intent.putExtra("news_id", tj_list.get(0).getId());
								startActivity(intent);
							}
						});
		    			// Text fields are set whether or not images are loading.
		    			title_one.setText(tj_list.get(0).getTitle());
		    			resource.setText(tj_list.get(0).getAuthor());
		    			time.setText(tj_list.get(0).getAdd_time());
		    		}
		    		if(tjSize>1)
		    		{
		    			ImageView img_right1=(ImageView) tjListView.findViewById(R.id.img_right1);
		    			TextView like=(TextView) tjListView.findViewById(R.id.like);
		    			TextView title_two=(TextView) tjListView.findViewById(R.id.title_two);
		    			ImageView img_flag2=(ImageView) tjListView.findViewById(R.id.img_flag2);
		    			TextView resource2=(TextView) tjListView.findViewById(R.id.resource2);
		    			TextView time2=(TextView) tjListView.findViewById(R.id.time2);
		    			
		    			if(sharedpfTools.getLoadImage())
		    				bitmap.display(img_right1, tj_list.get(1).getImg());
		    			img_right1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(mContext,CommentNewsActivity.class);
								intent.putExtra("news_id", tj_list.get(1).getId());
								startActivity(intent);
							}
						});
		    			title_two.setText(tj_list.get(1).getTitle());
		    			resource2.setText(tj_list.get(1).getAuthor());
		    			time2.setText(tj_list.get(1).getAdd_time());
		    		}
		    		if(tjSize>2)
		    		{
		    			ImageView img_right2=(ImageView) tjListView.findViewById(R.id.img_right2);
		    			TextView like2=(TextView) tjListView.findViewById(R.id.like2);
		    			TextView title_three=(TextView) tjListView.findViewById(R.id.title_three);
		    			TextView resource3=(TextView) tjListView.findViewById(R.id.resource3);
		    			TextView time3=(TextView) tjListView.findViewById(R.id.time3);
		    			
		    			if(sharedpfTools.getLoadImage())
		    				bitmap.display(img_right2, tj_list.get(2).getImg());
		    			img_right2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(mContext,CommentNewsActivity.class);
								intent.putExtra("news_id", tj_list.get(2).getId());
								startActivity(intent);
							}
						});
		    			title_three.setText(tj_list.get(2).getTitle());
		    			resource3.setText(tj_list.get(2).getAuthor());
		    			time3.setText(tj_list.get(2).getAdd_time());
		    		}
		    		// Rows are rebuilt from this response's items only; earlier pages live in the
		    		// adapter.
		    		List<HouseholdItem> householdList=new ArrayList<HouseholdItem>();
		    		HouseholdItem item=null;
		    		int rsSize=rs_list.size();
		    		// 每三条数据组成一行
		    		for(int i=0;i<rsSize;i++)
		    		{
		    			// A row is added when its third item arrives, and a last row of one or
		    			// two items after the loop: 7 items give 3 rows.
		    			switch (i%3) {
						case 0:
							item=new HouseholdItem();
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
		    		// The trailing row holds one or two articles, and its later slots are never
		    		// set. For example, 8 items leave a last row of items 7 and 8 in slots 1 and
		    		// 2.
		    		if(rsSize%3!=0)
		    		{
		    			householdList.add(item);
		    		}
		    		// Refresh sets page back to 1, so a refresh always builds a fresh adapter.
		    		// Load-more appends to the adapter built by the last page-1 response.
		    		if(page==1)
		    		{
		    			adapter=new HouseholdAdapter(mContext, householdList);
		    			listview.setAdapter(adapter);
		    		}else
		    		{
		    			adapter.addList(householdList);
		    		}
		    	}
				// Runs even when bean is null, so the indicator never stays open after a response.
				if (!loadmore) {// 下拉刷新
					abPullToRefreshView.onHeaderRefreshFinish();
				} else {// 上拉加载更多
					abPullToRefreshView.onFooterLoadFinish();
				}
		    }
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Marks the coming response as load-more, so success or failure closes the footer
		// indicator.
		loadmore = true;
		// The page count is raised before the request is sent, so the request asks for the next
		// page; with no list yet (page 1 failed) it asks for page 1, which builds the adapter.
		page = adapter == null ? 1 : page + 1;
		request();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting both fields makes the response close the header and replace the list rather
		// than append.
		loadmore = false;
		page = 1;
		request();
	}
}
