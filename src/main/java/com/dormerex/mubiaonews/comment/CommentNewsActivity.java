/*
 * Shows one news article, fetched by the id in the launching intent, in one of two layouts that
 * the server chooses: a long article with a WebView body and an author card, or a slideshow of
 * image fragments in a ViewPager with a caption for each page. initData builds the HTTP client,
 * the adapters and the text-size popup, sends the detail request and applies the saved text size.
 * The response callback then fills urlList, urlListContent and suList, which the pager and both
 * linked-article lists share by reference, and sets moshi to 0 or 1. The like, collect and
 * subscribe actions each change the UI first and then post to the server, using the flags
 * addPraise, is_collect and is_guan that the detail load seeds. Vertical flings, seen through
 * dispatchTouchEvent, hide or show the bottom bar.
 */
package com.dormerex.mubiaonews.comment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.fun.ShareContent;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.comment.adapter.SupriseAdapter;
import com.dormerex.mubiaonews.comment.model.AdarModel;
import com.dormerex.mubiaonews.comment.model.NewsLongAuthorInfoModel;
import com.dormerex.mubiaonews.comment.model.NewsLongDetailModel;
import com.dormerex.mubiaonews.comment.model.ReporterNewsInfoModel;
import com.dormerex.mubiaonews.comment.model.SupriseModel;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.mubiaonews.utils.UtilityIndex;
import com.dormerex.mubiaonews.view.CircularImage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
 * Implements the gesture listener so the activity itself can react to flings; of its callbacks,
 * only onFling changes anything.
 */
public class CommentNewsActivity extends BaseActivity implements GestureDetector.OnGestureListener {

	public static final String EXTRA_IMAGE_URLS = "image_urls";
	/**
	 * Holds the same key as the literal that initData reads for the starting pager page.
	 */
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	/**
	 * Bundle key under which onSaveInstanceState stores the pager's current page.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Starting page index, taken from the intent extra; it is 0 when the extra is absent.
	 */
	private int pagerPosition;

	/**
	 * These three views are hidden together with the reward and author blocks when the response
	 * carries no usable author info.
	 */
	@BindView(id = R.id.new_lg_view1)
	private View view1;
	@BindView(id = R.id.new_lg_view2)
	private View view2;
	@BindView(id = R.id.new_lg_view3)
	private View view3;

	@BindView(id = R.id.ll_lg_reward)
	private LinearLayout mReward;

	/**
	 * The label switches between subscribe and unsubscribe text; a click runs userAttention.
	 */
	@BindView(id = R.id.tv_news_lg_subscribe, click = true)
	private TextView mSbuscribe;

	@BindView(id = R.id.tv_news_lg_designation)
	private TextView mCompany;

	@BindView(id = R.id.iv_register)
	private ImageView mRegister;

	/**
	 * Long-article body; its text zoom runs from 80 to 160 percent and follows the saved text-size
	 * key.
	 */
	@BindView(id = R.id.wv_news_lg_content)
	private WebView mContent;

	@BindView(id = R.id.tv_news_lg_name)
	private TextView mAuthorName;

	@BindView(id = R.id.iv_news_lg_head, click = true)
	private CircularImage mHead;

	@BindView(id = R.id.tv_news_lg_date)
	private TextView mDate;
	@BindView(id = R.id.tv_news_lg_click)
	private TextView mClick;
	@BindView(id = R.id.tv_news_lg_praise)
	private TextView mPraise;

	@BindView(id = R.id.tv_new_lg_title)
	private TextView mLgTitle;

	@BindView(id = R.id.ll_lg_author)
	private LinearLayout mAuthor;
	@BindView(id = R.id.ll_bottom_control)
	private LinearLayout mBottom;
	@BindView(id = R.id.ll_news_lg_back, click = true)
	private LinearLayout mBack;
	@BindView(id = R.id.iv_news_lg_like, click = true)
	private ImageView mLike;
	@BindView(id = R.id.iv_news_lg_comment, click = true)
	private ImageView mComment;
	@BindView(id = R.id.iv_news_lg_collect, click = true)
	private ImageView mCollect;
	@BindView(id = R.id.iv_new_share, click = true)
	private ImageView mShare;
	@BindView(id = R.id.iv_text_size, click = true)
	private ImageView ivTextSize;

	@BindView(id = R.id.iv_news_lg_adar, click = true)
	private ImageView mAdar;

	@BindView(id = R.id.ll_news_lg_author, click = true)
	private LinearLayout mAuthorlLayout;

	@BindView(id = R.id.fl_slip_model)
	private FrameLayout mSlip;// 幻灯片父布局
	@BindView(id = R.id.iv_slip_apraise, click = true)
	private ImageView mPraisePic;// 点赞图片
	@BindView(id = R.id.iv_slip_comment, click = true)
	private ImageView mSlipComment;// 评论
	@BindView(id = R.id.iv_slip_comment_num, click = true)
	private ImageView mCommentPic;// 评论图片
	@BindView(id = R.id.iv_slip_collect, click = true)
	private ImageView mSlipColle;// 收藏
	@BindView(id = R.id.iv_slip_share, click = true)
	private ImageView mSlipShare;// 分享
	@BindView(id = R.id.iv_slip_adar, click = true)
	private ImageView mSlipAdar;// 底部广告
	@BindView(id = R.id.iv_slip_text_size, click = true)
	private ImageView mSlipText;// 改变字体大小
	@BindView(id = R.id.iv_slip_back, click = true)
	private ImageView mBackSlip;// 返回

	@BindView(id = R.id.tv_news_slip_praise)
	private TextView mSlipPraise;// 幻灯点赞数
	@BindView(id = R.id.tv_news_slip_comment_num)
	private TextView mSlipCommentNum;// 幻灯评论数
	@BindView(id = R.id.tv_slip_content)
	private TextView mSlipContent;// 幻灯的新闻内容
	/**
	 * Found with findViewById in initData instead of being bound by annotation, so it is null
	 * until initData runs.
	 */
	private HackyViewPager mPager;// 幻灯片浏览滑动
	private TextView indicator;// 幻灯片浏览指数
	/**
	 * Shown only while the pager is on its final, appended page.
	 */
	@BindView(id = R.id.ll_last_news)
	private LinearLayout mLastNews;// 幻灯片浏览完的图
	@BindView(id = R.id.ll_last_info)
	private LinearLayout mLastInfo;// 幻灯片浏览完的图
	@BindView(id = R.id.tv_slip_author)
	private TextView mSlipAuthor;// 时间作者

	@BindView(id = R.id.sv_long_model)
	private RelativeLayout mLong;

	@BindView(id = R.id.ll_news_slip_back, click = true)
	private LinearLayout mSlipBack;

	/**
	 * Both linked-article lists use the single adapter sAdapter over suList, so one data change
	 * refreshes both.
	 */
	@BindView(id = R.id.lv_news_lg_suprise1)
	private ListView mSuListView;

	@BindView(id = R.id.lv_news_slip_suprise)
	private ListView mSListView;

	private GestureDetector detector;
	/**
	 * Text-size popup; Init builds it and widgetClick shows it.
	 */
	private PopupWindow pop;
	private LinearLayout ll_popup;
	/**
	 * Inflated separately from the content view; its only use is as the anchor passed to
	 * showAtLocation.
	 */
	private View parentView;

	private KJHttp http;
	private Gson gson;

	private KJBitmap bitmap;

	/**
	 * Status sent by userAttention; it is 0 before loadNewsAuthor runs and 1 or 2 after it.
	 */
	private int is_guan;

	/**
	 * Author uid from the author info, sent as by_uid when subscribing.
	 */
	private String byUid;

	/**
	 * Article id read from the detail response and passed to the comment list; it stays null until
	 * that response arrives.
	 */
	private String newsId;

	private ImagePagerAdapter mAdapter;
	private String authorId;

	private ImageLoader imageLoader;

	// 初始化弹窗
	public void Init() {
		// Builds the popup with five size icons, highlights the one that matches the saved key
		// (12, 15, 18, 21 or 24), and wires each icon to apply its full set of sizes and save its
		// key.
		parentView = getLayoutInflater().inflate(R.layout.activity_comment_news_all, null);
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindow1, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup1);

		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background, together with the focusable and outside-touchable flags, lets a
		// touch outside the popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent1 = (RelativeLayout) view.findViewById(R.id.parent1);
		final ImageView ivSize1 = (ImageView) view.findViewById(R.id.iv_size1);
		final ImageView ivSize2 = (ImageView) view.findViewById(R.id.iv_size2);
		final ImageView ivSize3 = (ImageView) view.findViewById(R.id.iv_size3);
		final ImageView ivSize4 = (ImageView) view.findViewById(R.id.iv_size4);
		final ImageView ivSize5 = (ImageView) view.findViewById(R.id.iv_size5);
		final TextView tvSize1 = (TextView) view.findViewById(R.id.tv_size1);
		final TextView tvSize2 = (TextView) view.findViewById(R.id.tv_size2);
		final TextView tvSize3 = (TextView) view.findViewById(R.id.tv_size3);
		final TextView tvSize4 = (TextView) view.findViewById(R.id.tv_size4);
		final TextView tvSize5 = (TextView) view.findViewById(R.id.tv_size5);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindow1_cancel);

		// Each case shows the highlighted drawable and the label under one icon only; a saved
		// value outside the five keys leaves the icons as the layout defines them.
		switch (sharedpfTools.getTextSize()) {
			case 12:
				ivSize1.setImageResource(R.drawable.text_size_01);
				ivSize2.setImageResource(R.drawable.text_size_05);
				ivSize3.setImageResource(R.drawable.text_size_05);
				ivSize4.setImageResource(R.drawable.text_size_05);
				ivSize5.setImageResource(R.drawable.text_size_06);
				tvSize1.setText("特小");
				tvSize2.setText("");
				tvSize3.setText("");
				tvSize4.setText("");
				tvSize5.setText("");
				break;
			case 15:
				ivSize1.setImageResource(R.drawable.text_size_03);
				ivSize2.setImageResource(R.drawable.text_size_04);
				ivSize3.setImageResource(R.drawable.text_size_05);
				ivSize4.setImageResource(R.drawable.text_size_05);
				ivSize5.setImageResource(R.drawable.text_size_06);
				tvSize1.setText("");
				tvSize2.setText("小号");
				tvSize3.setText("");
				tvSize4.setText("");
				tvSize5.setText("");
				break;
			case 18:
				ivSize1.setImageResource(R.drawable.text_size_03);
				ivSize2.setImageResource(R.drawable.text_size_05);
				ivSize3.setImageResource(R.drawable.text_size_04);
				ivSize4.setImageResource(R.drawable.text_size_05);
				ivSize5.setImageResource(R.drawable.text_size_06);
				tvSize1.setText("");
				tvSize2.setText("");
				tvSize3.setText("标准");
				tvSize4.setText("");
				tvSize5.setText("");
				break;
			case 21:
				ivSize1.setImageResource(R.drawable.text_size_03);
				ivSize2.setImageResource(R.drawable.text_size_05);
				ivSize3.setImageResource(R.drawable.text_size_05);
				ivSize4.setImageResource(R.drawable.text_size_04);
				ivSize5.setImageResource(R.drawable.text_size_06);
				tvSize1.setText("");
				tvSize2.setText("");
				tvSize3.setText("");
				tvSize4.setText("大号");
				tvSize5.setText("");
				break;
			case 24:
				ivSize1.setImageResource(R.drawable.text_size_03);
				ivSize2.setImageResource(R.drawable.text_size_05);
				ivSize3.setImageResource(R.drawable.text_size_05);
				ivSize4.setImageResource(R.drawable.text_size_05);
				ivSize5.setImageResource(R.drawable.text_size_02);
				tvSize1.setText("");
				tvSize2.setText("");
				tvSize3.setText("");
				tvSize4.setText("");
				tvSize5.setText("特大");
				break;
		}
		// The five listeners follow one pattern: redraw the icons, set every text size, set the
		// WebView zoom, then save the key. Each step up adds 2 to the title, 3 to the other texts
		// and 20 to the zoom; the saved key always equals the slide comment-count size.
		ivSize1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivSize1.setImageResource(R.drawable.text_size_01);
				ivSize2.setImageResource(R.drawable.text_size_05);
				ivSize3.setImageResource(R.drawable.text_size_05);
				ivSize4.setImageResource(R.drawable.text_size_05);
				ivSize5.setImageResource(R.drawable.text_size_06);
				tvSize1.setText("特小");
				tvSize2.setText("");
				tvSize3.setText("");
				tvSize4.setText("");
				tvSize5.setText("");

				mLgTitle.setTextSize(18);
				mDate.setTextSize(9);
				mClick.setTextSize(11);
				mPraise.setTextSize(11);

				mSlipContent.setTextSize(13);
				mSlipCommentNum.setTextSize(12);
				mSlipPraise.setTextSize(12);

				// The zoom is a percentage of the WebView's normal text size, so 80 shrinks the
				// article body to four fifths.
				mContent.getSettings().setTextZoom(80);
				// Saved so that initData's switch and this popup's initial highlight both pick
				// this tier the next time the activity opens.
				sharedpfTools.setTextSize(12);


			}
		});
		ivSize2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivSize1.setImageResource(R.drawable.text_size_03);
				ivSize2.setImageResource(R.drawable.text_size_04);
				ivSize3.setImageResource(R.drawable.text_size_05);
				ivSize4.setImageResource(R.drawable.text_size_05);
				ivSize5.setImageResource(R.drawable.text_size_06);
				tvSize1.setText("");
				tvSize2.setText("小号");
				tvSize3.setText("");
				tvSize4.setText("");
				tvSize5.setText("");

				mLgTitle.setTextSize(20);
				mDate.setTextSize(12);
				mClick.setTextSize(14);
				mPraise.setTextSize(14);

				mSlipContent.setTextSize(16);
				mSlipCommentNum.setTextSize(15);
				mSlipPraise.setTextSize(15);

				mContent.getSettings().setTextZoom(100);
				sharedpfTools.setTextSize(15);


			}
		});
		// Worked tier: title 22, date 15, counts 17, caption 19, slide counts 18, zoom 120
		// percent, key 18.
		ivSize3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivSize1.setImageResource(R.drawable.text_size_03);
				ivSize2.setImageResource(R.drawable.text_size_05);
				ivSize3.setImageResource(R.drawable.text_size_04);
				ivSize4.setImageResource(R.drawable.text_size_05);
				ivSize5.setImageResource(R.drawable.text_size_06);
				tvSize1.setText("");
				tvSize2.setText("");
				tvSize3.setText("标准");
				tvSize4.setText("");
				tvSize5.setText("");

				mLgTitle.setTextSize(22);
				mDate.setTextSize(15);
				mClick.setTextSize(17);
				mPraise.setTextSize(17);

				mSlipContent.setTextSize(19);
				mSlipCommentNum.setTextSize(18);
				mSlipPraise.setTextSize(18);

				mContent.getSettings().setTextZoom(120);
				sharedpfTools.setTextSize(18);

			}
		});
		ivSize4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivSize1.setImageResource(R.drawable.text_size_03);
				ivSize2.setImageResource(R.drawable.text_size_05);
				ivSize3.setImageResource(R.drawable.text_size_05);
				ivSize4.setImageResource(R.drawable.text_size_04);
				ivSize5.setImageResource(R.drawable.text_size_06);
				tvSize1.setText("");
				tvSize2.setText("");
				tvSize3.setText("");
				tvSize4.setText("大号");
				tvSize5.setText("");

				mLgTitle.setTextSize(24);
				mDate.setTextSize(18);
				mClick.setTextSize(20);
				mPraise.setTextSize(20);

				mSlipContent.setTextSize(22);
				mSlipCommentNum.setTextSize(21);
				mSlipPraise.setTextSize(21);
				mContent.getSettings().setTextZoom(140);
				sharedpfTools.setTextSize(21);


			}
		});
		// Largest tier: title 26, date 21, counts 23, caption 25, slide counts 24, zoom 160
		// percent, key 24.
		ivSize5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivSize1.setImageResource(R.drawable.text_size_03);
				ivSize2.setImageResource(R.drawable.text_size_05);
				ivSize3.setImageResource(R.drawable.text_size_05);
				ivSize4.setImageResource(R.drawable.text_size_05);
				ivSize5.setImageResource(R.drawable.text_size_02);
				tvSize1.setText("");
				tvSize2.setText("");
				tvSize3.setText("");
				tvSize4.setText("");
				tvSize5.setText("特大");

				mLgTitle.setTextSize(26);
				mDate.setTextSize(21);
				mClick.setTextSize(23);
				mPraise.setTextSize(23);

				mSlipContent.setTextSize(25);
				mSlipCommentNum.setTextSize(24);
				mSlipPraise.setTextSize(24);
				mContent.getSettings().setTextZoom(160);
				sharedpfTools.setTextSize(24);


			}
		});
		// The cancel button closes the popup and clears the slide-in animation that widgetClick
		// started on ll_popup.
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_comment_news_all);
	}

	private List<String> urlList;// 后台获取的图片地址
	private List<String> urlListContent;// 后台获取的文字与图片一一对应
	private List<SupriseModel> suList;
	/**
	 * Counts the appended closing page as well as the images; it is 0 until slideshow data
	 * arrives.
	 */
	private int maxSlip;// 图片最大数量
	private String adarLink;// 广告链接

	/**
	 * Starts as the intent extra; the list click handlers overwrite it just before they launch a
	 * new instance of this activity.
	 */
	private String news_id;
	private SupriseAdapter sAdapter;
	private SharedpfTools sharedpfTools;
	private boolean is_comment = false;// 判断是否有评论

	@Override
	public void initData() {
		super.initData();

		http = new KJHttp();
		gson = new Gson();
		detector = new GestureDetector(this, this);

		urlList = new ArrayList<String>();
		urlListContent = new ArrayList<String>();
		suList = new ArrayList<SupriseModel>();
		// The adapter keeps a reference to suList, so later addAll calls reach it once
		// notifyDataSetChanged is called.
		sAdapter = new SupriseAdapter(this, suList);

		mSuListView.setAdapter(sAdapter);
		mSListView.setAdapter(sAdapter);

		// 从跳转参数中取新闻id，用于请求详情
		news_id = getIntent().getStringExtra("news_id");
		// A tap opens another instance of this activity for the tapped item's id, and this
		// instance stays on the back stack; the second list's handler does the same without the
		// log.
		mSuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				news_id = suList.get(position).getId();
				Log.e("news_idddd", news_id);
				Intent intent = new Intent(CommentNewsActivity.this, CommentNewsActivity.class);
				intent.putExtra("news_id", news_id);
				startActivity(intent);
			}
		});
		mSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				news_id = suList.get(position).getId();
				Intent intent = new Intent(CommentNewsActivity.this, CommentNewsActivity.class);

				intent.putExtra("news_id", news_id);
				startActivity(intent);
			}
		});
		// Must come before Init and initRequest, because both read from it.
		sharedpfTools = SharedpfTools.getInstance(this);
		Init();

		bitmap = new KJBitmap();
		pagerPosition = getIntent().getIntExtra("image_index", 0);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mPager = (HackyViewPager) findViewById(R.id.vp_slip_news);
		indicator = (TextView) findViewById(R.id.tv_slip_indicator);

		// The response comes back through a callback, so maxSlip and urlList may still be empty
		// here. loadNewsDetail later fills the same list instance and notifies the adapter created
		// below.
		initRequest();// 请求数据
		Log.e("maxxxlip", maxSlip + "");
		// The adapter reads urlList live, so its page count grows when the response fills the
		// list.
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urlList);
		mPager.setAdapter(mAdapter);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// maxSlip includes the closing page. With 4 images maxSlip is 5, so selecting
				// index 4 hides the counter and caption and shows the end panel.
				if (arg0 + 1 == maxSlip) {
					indicator.setVisibility(View.GONE);
					mLastNews.setVisibility(View.VISIBLE);
					mLastInfo.setVisibility(View.GONE);
					mSlipContent.setVisibility(View.GONE);
					return;
				}
				// Formats the counter from a string resource with the 1-based page and the adapter
				// count, then shows the caption stored at the same index.
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
				mSlipContent.setVisibility(View.VISIBLE);
				mSlipContent.setText(urlListContent.get(arg0));
				indicator.setVisibility(View.VISIBLE);
				mLastNews.setVisibility(View.GONE);
				mLastInfo.setVisibility(View.VISIBLE);
			}


			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Applied while the adapter may still have no pages, before the detail response arrives.
		mPager.setCurrentItem(pagerPosition);
		// 按保存的字号设置文字大小
		switch (sharedpfTools.getTextSize()) {
			// These values copy the five tiers set by Init's icon listeners; change both tables
			// together so that a saved size looks the same on reopening.
			case 12:
				mLgTitle.setTextSize(18);
				mDate.setTextSize(9);
				mClick.setTextSize(11);
				mPraise.setTextSize(11);

				mSlipContent.setTextSize(13);
				mSlipCommentNum.setTextSize(12);
				mSlipPraise.setTextSize(12);

				mContent.getSettings().setTextZoom(80);
				break;
			case 15:
				mLgTitle.setTextSize(20);
				mDate.setTextSize(12);
				mClick.setTextSize(14);
				mPraise.setTextSize(14);

				mSlipContent.setTextSize(16);
				mSlipCommentNum.setTextSize(15);
				mSlipPraise.setTextSize(15);


				mContent.getSettings().setTextZoom(100);
				break;
			case 18:
				mLgTitle.setTextSize(22);
				mDate.setTextSize(15);
				mClick.setTextSize(17);
				mPraise.setTextSize(17);

				mSlipContent.setTextSize(19);
				mSlipCommentNum.setTextSize(18);
				mSlipPraise.setTextSize(18);

				mContent.getSettings().setTextZoom(120);
				break;
			case 21:
				mLgTitle.setTextSize(24);
				mDate.setTextSize(18);
				mClick.setTextSize(20);
				mPraise.setTextSize(20);

				mSlipContent.setTextSize(22);
				mSlipCommentNum.setTextSize(21);
				mSlipPraise.setTextSize(21);

				mContent.getSettings().setTextZoom(140);
				break;
			case 24:
				mLgTitle.setTextSize(26);
				mDate.setTextSize(21);
				mClick.setTextSize(23);
				mPraise.setTextSize(23);

				mSlipContent.setTextSize(25);
				mSlipCommentNum.setTextSize(24);
				mSlipPraise.setTextSize(24);
				mContent.getSettings().setTextZoom(160);
				break;
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.iv_slip_back:// 返回键，幻灯片模式
			case R.id.ll_news_slip_back:// 返回键，幻灯片模式
			case R.id.ll_news_lg_back:
				finish();
				break;
			case R.id.iv_slip_apraise:// 点赞图片
			case R.id.iv_news_lg_like:
				addPraise();

				break;
			case R.id.iv_slip_comment_num:// 评论图片
			case R.id.iv_slip_comment:// 评论
			case R.id.iv_news_lg_comment:// 评论
				Intent intent = new Intent(this, CommentListActivity.class);
				// Passes newsId from the detail response, not the intent's news_id, so it is null
				// if the response has not yet arrived.
				intent.putExtra("newsid", newsId);
				startActivity(intent);
				break;
			case R.id.iv_slip_adar:// 底部广告图
			case R.id.iv_news_lg_adar:// 中间广告图
				Intent intent3 = new Intent(this, AdarActivity.class);
				// adarLink stays null when the response carried no ad.
				intent3.putExtra("link", adarLink);
				startActivity(intent3);
				break;
			case R.id.iv_slip_collect:// 收藏图片
			case R.id.iv_news_lg_collect:// 收藏
				collect();
				break;
			case R.id.iv_slip_text_size:// 设置文字大小
			case R.id.iv_text_size:// 设置文字大小
				// Starts the slide-in animation on the popup content before showing the popup at
				// the bottom of the screen.
				ll_popup.startAnimation(AnimationUtils.loadAnimation(CommentNewsActivity.this, R.anim.activity_translate_in));
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.iv_slip_share:// 分享
			case R.id.iv_new_share:// 分享
				// The share text and addresses are fixed and are the same for every article.
				shareContent.init(this, "推荐一个优秀的APP－目标新闻", "http://app-server.example:2018/site/static/fenxiang/", "http://app-server.example:2018/site/static/goods/thumb/feiershenghuo_icon.png",
					"http://app-server.example:2018/site/static/fenxiang/");
				shareContent.openShare();
				break;
			case R.id.ll_news_lg_author:
				// authorId is set only when loadNewsAuthor has received author info.
				Intent authorIntent = new Intent(CommentNewsActivity.this, ReporterDetailActivity.class);
				authorIntent.putExtra("user_id", authorId);
				Log.e("ahthor", authorId);
				startActivity(authorIntent);
				break;
			case R.id.tv_news_lg_subscribe:
				userAttention();
				break;
		}
	}

	private ShareContent shareContent = new ShareContent();

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return detector.onTouchEvent(me);
	}

	/**
	 * 1 means the like has not been counted on screen yet, and 2 means it has; the detail load
	 * seeds it from if_zan.
	 */
	private int addPraise = 1;
	/**
	 * 3 until the response arrives, then 0 for a long article or 1 for a slideshow. At 3, a like
	 * tap changes the icons but no count.
	 */
	private int moshi = 3;// 判断是长新闻还是幻灯片模式

	/**
	 * 点赞
	 */
	private void addPraise() {
		// Sends the intent's news_id, not the response's newsId.
		HttpParams params = new HttpParams();
		params.put("id", getIntent().getStringExtra("news_id"));// 新闻id
		params.put("uid", sharedpfTools.getUserID());// 用户id

		// Both like icons turn red whatever the layout, since only one layout is visible at a
		// time.
		mLike.setImageResource(R.drawable.icon_like3x);
		mPraisePic.setImageResource(R.drawable.btn_like_red_xhdpi);// 幻灯片模式
		// The visible count goes up at most once: text "12" becomes "13", empty text becomes "1",
		// and addPraise then moves to 2 so later taps skip the count.
		if (addPraise == 1 && moshi == 0) {// 长新闻
			if (!mPraise.getText().toString().equals("")) {
				mPraise.setText((Integer.parseInt(mPraise.getText().toString()) + 1) + "");// 点赞数量
			} else {
				mPraise.setText("1");
			}
			addPraise = 2;
		} else if (addPraise == 1 && moshi == 1) {// 幻灯片模式
			Log.e("mSlipPraise", mSlipPraise.getText().toString());
			if (!mSlipPraise.getText().toString().equals("")) {
				mSlipPraise.setText((Integer.parseInt(mSlipPraise.getText().toString()) + 1) + "");
			} else {
				mSlipPraise.setText("1");
			}

			addPraise = 2;
		}
		// Posted on every tap, whether or not the count was bumped.
		http.post("http://app-server.example:5657/api/article/article_zan", params, false, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (object.getString("status").equals("1")) {

					} else if (object.getString("status").equals("2")) {

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 请求数据
	 */
	private void initRequest() {
		// Asks for the article detail by the intent id and the current user id; the callback
		// drives all content loading.
		HttpParams params = new HttpParams();
		params.put("id", news_id);// 新闻id
		params.put("uid", sharedpfTools.getUserID());// 用户id
		Log.e("uid", sharedpfTools.getUserID() + "," + news_id);
		http.post("http://app-server.example:5657/api/article/article_detail", params, false, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("detaildddd", t);
				JSONObject object;
				NewsLongDetailModel news;
				try {
					object = new JSONObject(t);
					// Gson maps the whole response into the model, while the JSONObject reads the
					// ad and author sub-objects as raw strings.
					news = gson.fromJson(t, NewsLongDetailModel.class);
					Log.e("adar", object.getString("adar").length() + "");
					// The length test treats short values such as "{}" (length 2) as "no ad". A
					// missing key throws JSONException, which is caught below and skips the rest
					// of the load.
					if (object.getString("adar").length() > 2) {
						AdarModel adarModel = gson.fromJson(object.getString("adar"), AdarModel.class);
						// The ad image is loaded only when the load-images setting is on; the link
						// is stored either way.
						if (sharedpfTools.getLoadImage()) {
							bitmap.display(mAdar, adarModel.getAd_pic());
						}
						adarLink = adarModel.getAd_link();
					}
					newsId = news.getRs().getId();

					Log.e("moshi", (news.getRs().getMoshi().equals("0")) + "");
					// loadNewsDetail must run first, because it sets moshi, which isComment reads
					// to choose between the layouts.
					loadNewsDetail(news, object);
					isComment(news);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});
	}

	// 判断是否有评论
	public void isComment(NewsLongDetailModel detail) {
		// A comment count of 0 picks one icon and any other count picks the other; moshi decides
		// which layout's button receives it.
		if (moshi == 0) {// 长新闻模式
			if (detail.getRs().getComment() == 0) {
				mComment.setImageResource(R.drawable.icon_commend3x);
			} else {
				mComment.setImageResource(R.drawable.information_xhdpi);
			}
		} else {// 幻灯片模式
			if (detail.getRs().getComment() == 0) {
				mSlipComment.setImageResource(R.drawable.icon_commend3x);
			} else {
				mSlipComment.setImageResource(R.drawable.information_xhdpi);
			}
		}
	}

	/**
	 * 加载内容以及长新闻作者介绍
	 * 
	 * @param detail
	 * @param object
	 */
	private void loadNewsDetail(NewsLongDetailModel detail, JSONObject object) {
		// The string "0" selects the long layout; any other value selects the slideshow.
		if (detail.getRs().getMoshi().equals("0")) {// 长新闻模式
			moshi = 0;
			loadLongNews(detail.getRs());
			NewsLongAuthorInfoModel authorModel;
			try {
				// Uses the same length-over-2 rule as the ad; short author info hides the reward
				// block, the author card and three views.
				if (object.getString("authorinfo").length() > 2) {
					authorModel = gson.fromJson(object.getString("authorinfo"), NewsLongAuthorInfoModel.class);
					loadNewsAuthor(authorModel);
				} else {
					mReward.setVisibility(View.GONE);
					mAuthor.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (detail.getQiar() != null && detail.getQiar().size() > 0) {
				// Appends to suList instead of replacing it, then recomputes the list height from
				// its children.
				suList.addAll(detail.getQiar());
				sAdapter.notifyDataSetChanged();
				UtilityIndex.setListViewHeightBasedOnChildren(mSuListView);
			}
		} else {// 幻灯片模式
			moshi = 1;
			mLong.setVisibility(View.GONE);
			mSlip.setVisibility(View.VISIBLE);

			/**
			 * 添加幻灯片图片和文字
			 */
			if (detail.getRsim() != null && detail.getRsim().size() > 0) {
				// Adds one page per image, with its caption at the same index in urlListContent.
				for (int i = 0; i < detail.getRsim().size(); i++) {
					Log.e("list.geti", i + "");
					urlList.add(detail.getRsim().get(i).getImg_source());
					urlListContent.add(detail.getRsim().get(i).getContent());
				}
				// Adds a closing page that repeats the last image with an empty caption, so both
				// lists stay the same size. With 3 images, urlList has 4 entries and the counter
				// reads "1/4".
				urlListContent.add("");// 最后加上空白文字
				urlList.add(detail.getRsim().get(detail.getRsim().size() - 1).getImg_source());// 最后一页重复最后一张图片
				maxSlip = urlList.size();
				indicator.setText("1/" + maxSlip);
			}
			mSlipAuthor.setText(detail.getRs().getAdd_time() + "   " + detail.getRs().getAuthor());

			if (detail.getQiar() != null && detail.getQiar().size() > 0) {
				suList.addAll(detail.getQiar());
				sAdapter.notifyDataSetChanged();
				UtilityIndex.setListViewHeightBasedOnChildren(mSListView);
			}
			mSlipCommentNum.setText(detail.getRs().getComment_count());
			mSlipPraise.setText(detail.getRs().getZan());
			if (urlListContent != null && urlListContent.size() > 0) {
				mSlipContent.setText(urlListContent.get(0));
			}
			// Tells the pager that urlList has been filled.
			mAdapter.notifyDataSetChanged();
			// is_collect true means "not collected", so the next tap marks the article collected;
			// a server value of 1 sets it false.
			if (detail.getRs().getIf_shoucang() == 1) {
				mSlipColle.setImageResource(R.drawable.icon_collect_xxhdpi);// 已收藏
				is_collect = false;
			} else {
				mSlipColle.setImageResource(R.drawable.icon_collect_pro3x);
				is_collect = true;
			}
			if (detail.getRs().getIf_zan() == 1) {
				mPraisePic.setImageResource(R.drawable.btn_like_red_xhdpi);
				addPraise = 2;
			} else {
				mPraisePic.setImageResource(R.drawable.btn_like2x);
				addPraise = 1;
			}
		}
	}

	/**
	 * Shared by both layouts; collect reads it to pick the icon and then updates it from the
	 * server status.
	 */
	private boolean is_collect;

	/**
	 * 加载长新闻内容
	 * 
	 * @param reportNews
	 */
	public void loadLongNews(ReporterNewsInfoModel reportNews) {
		// Fills the long layout and seeds the like and collect flags from the article's if_zan and
		// if_shoucang values.
		mLong.setVisibility(View.VISIBLE);
		mLgTitle.setText(reportNews.getTitle());

		// Loads the HTML body as inline data with an empty base URL.
		mContent.loadDataWithBaseURL("", reportNews.getContent(), "text/html", "utf-8", "");
		webveiewParam();

		mDate.setText(reportNews.getAdd_time() + "  作者：" + reportNews.getAuthor());
		mClick.setText(reportNews.getClick_count());
		mPraise.setText(reportNews.getZan());
		if (reportNews.getIf_zan() == 1) {
			mLike.setImageResource(R.drawable.icon_like3x);// 已点赞
			addPraise = 2;
		} else {
			mLike.setImageResource(R.drawable.icon_like_pro3x);
			addPraise = 1;
		}
		if (reportNews.getIf_shoucang() == 1) {// 已收藏
			mCollect.setImageResource(R.drawable.icon_collect_xxhdpi);
			is_collect = false;
		} else {
			mCollect.setImageResource(R.drawable.icon_collect_pro3x);
			is_collect = true;
		}
	}

	/**
	 * webview设置参数
	 */
	public void webveiewParam() {
		/* 设置背景色透明。 */
		mContent.setBackgroundColor(Color.TRANSPARENT);
		/* 设置支持缩放 */
		mContent.getSettings().setSupportZoom(true);
		mContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/* 拦截链接点击，不做跳转 */
				return true;
			}
		});
		/* 设置适应内容大小 */
		mContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mContent.getSettings().setLoadWithOverviewMode(true);// 根据内容的宽度来展示
	}

	/**
	 * 加载长新闻作者介绍
	 * 
	 * @param authorModel
	 */
	public void loadNewsAuthor(NewsLongAuthorInfoModel authorModel) {
		// Does nothing for a null model. authorId and byUid both come from the author uid.
		if (authorModel != null) {
			if (sharedpfTools.getLoadImage()) {
				bitmap.display(mHead, authorModel.getAvatar());
			}
			mAuthorName.setText(authorModel.getAuthor());
			authorId = authorModel.getAuthoruid();
			mCompany.setText(authorModel.getCompany());
			byUid = authorModel.getAuthoruid();
			Log.e("byuid", byUid + "," + sharedpfTools.getUserID());
			// 判断是否有红v认证，"1"为已认证
			if (!(authorModel.getIs_renzheng().equals("1"))) {
				mRegister.setVisibility(View.GONE);

			}
			// is_guan holds the status to send on the next tap. A server value of 1 (followed) shows
			// "取消订阅" and sets is_guan to 2. Any other value shows "订阅" and sets is_guan to 1.
			if (authorModel.getIs_guan() == 1) {

				mSbuscribe.setText("取消订阅");
				is_guan = 2;
			} else {

				mSbuscribe.setText("订阅");
				is_guan = 1;

			}
		}
	}

	/**
	 * 用户订阅
	 */
	public void userAttention() {
		// The label changes before the request is sent. is_guan flips only in onSuccess, so after
		// a failure the toast appears and is_guan keeps its old value. Example: is_guan 1 sends
		// status 1, the label becomes the unsubscribe text, and success sets is_guan to 2.
		HttpParams params = new HttpParams();
		params.put("uid", sharedpfTools.getUserID());// 用户id
		params.put("by_uid", byUid);// 被关注用户id
		params.put("status", is_guan);// 操作状态
		if (is_guan == 1) {
			mSbuscribe.setText("取消订阅");
		} else {
			mSbuscribe.setText("订阅");
		}

		Log.e("params", params.getUrlParams() + "");
		http.post("http://app-server.example:5657/api/user/user_attention", params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(CommentNewsActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject object;
				try {
					object = new JSONObject(t);
					// Flips whatever the response says; only a JSON parse error skips the flip.
					if (is_guan == 2) {
						is_guan = 1;
					} else {
						is_guan = 2;

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 用户收藏
	 */
	public void collect() {
		// Both collect icons change at once, from is_collect; the request sends the intent's
		// news_id.
		HttpParams params = new HttpParams();
		params.put("uid", sharedpfTools.getUserID());// 用户id
		params.put("id", getIntent().getStringExtra("news_id"));// 新闻id
		if (is_collect) {
			mCollect.setImageResource(R.drawable.icon_collect_xxhdpi);
			mSlipColle.setImageResource(R.drawable.icon_collect_xxhdpi);
		} else {
			mCollect.setImageResource(R.drawable.icon_collect_pro3x);
			mSlipColle.setImageResource(R.drawable.icon_collect_pro3x);
		}

		http.post("http://app-server.example:5657/api/favorite/favorited", params, false, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(CommentNewsActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject object;
				try {
					Log.e("tttt", t);
					object = new JSONObject(t);
					// Status "1" means collected and "2" means removed; any other status leaves
					// is_collect as it was.
					if (object.getString("status").equals("1")) {
						is_collect = false;
					} else if (object.getString("status").equals("2")) {
						is_collect = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mPager is assigned in initData, so it is non-null by the time state is saved.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * Creates one ImageDetailFragment per page from the URL at that position; the fragment state
	 * pager adapter can drop and recreate fragments as the user pages.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;
		public List<String> list;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
			super(fm);
			list = fileList;
		}

		@Override
		public int getCount() {
			// With the array constructor, list stays null and the count is 0; with the list
			// constructor, the count follows urlList as it grows.
			return list == null ? 0 : list.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url;
			url = list.get(position);
			Log.e("positionurl", list.get(position));
			return ImageDetailFragment.newInstance(url);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		mContent.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float mOri = 0;
		float mLast = 0;
		float x1 = e1.getX();
		float x2 = e2.getX();
		mOri = e1.getY();
		mLast = e2.getY();

		// 上滑隐藏底部栏，下滑显示
		if (mOri - mLast > 120 && Math.abs(velocityY) > 0) {
			mBottom.setVisibility(View.GONE);
		} else if (mLast - mOri > 120 && Math.abs(velocityY) > 0) {
			mBottom.setVisibility(View.VISIBLE);
		}

		return false;
	}

}
