/*
 * Shows one news item from intent extras in one of two layouts, chosen by the "type" extra. With
 * "0", it fills the text layout from the title, author, tag and content extras and hides the image
 * pager. Any other value shows a pager of ImageDetailFragment pages built from the
 * "lunfantempSelectBitmap" URL list, with captions from "contentList" and a page indicator that
 * onPageSelected keeps in step. initData does all setup in one pass, and widgetClick handles taps
 * on the views bound with click = true.
 */
package com.dormerex.mubiaonews.fabunews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.comment.CommentListActivity;
import com.dormerex.mubiaonews.comment.HackyViewPager;
import com.dormerex.mubiaonews.comment.ImageDetailFragment;
import com.dormerex.mubiaonews.comment.adapter.SupriseAdapter;
import com.dormerex.mubiaonews.comment.model.SupriseModel;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.mubiaonews.view.CircularImage;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.ui.BindView;

public class YueLanNewsActivity extends BaseActivity {
    /**
     * Intent extra key; EXTRA_IMAGE_INDEX picks the first page shown and defaults to 0 when
     * absent.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Bundle key under which onSaveInstanceState stores the current pager page.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Looked up with findViewById in initData rather than bound by annotation, so it stays null
     * until initData runs.
     */
    private HackyViewPager mPager;
    /**
     * Views with click = true have their taps routed to widgetClick; the others are only bound to
     * their views.
     */
    @BindView(id = R.id.ll_news_lg_back, click = true)
    private LinearLayout mBack;
    @BindView(id = R.id.tv_new_lg_title)
    private TextView mLgTitle;
    @BindView(id = R.id.wv_news_lg_content)
    private WebView mContent;
    @BindView(id = R.id.tv_news_lg_name)
    private TextView mAuthorName;
    @BindView(id = R.id.tv_news_lg_designation)
    private TextView mCompany;
    @BindView(id = R.id.iv_register)
    private ImageView mRegister;
    @BindView(id = R.id.iv_news_lg_head)
    private CircularImage mHead;
    @BindView(id = R.id.tv_news_lg_subscribe, click = true)
    private TextView mSbuscribe;
    private SupriseAdapter sAdapter;
    @BindView(id = R.id.lv_news_lg_suprise)
    private ListView mSuListView;
    @BindView(id = R.id.iv_news_lg_like, click = true)
    private ImageView mLike;
    @BindView(id = R.id.tv_news_lg_praise)
    private TextView mPraise;
    @BindView(id = R.id.iv_news_lg_comment, click = true)
    private ImageView mComment;
    @BindView(id = R.id.iv_news_lg_collect, click = true)
    private ImageView mCollect;
    private int attentionStatus = 1;
    private String type;
    private String content;
    private String title;
    private String author;
    private String tag;
    private String byUid;
    private int addPraise = 1;
    private List<SupriseModel> suList;
    @BindView(id = R.id.iv_news_lg_adar)
    private ImageView mAdar;
    @BindView(id = R.id.new_aa_linear)
    private LinearLayout new_aa_linear;
    @BindView(id = R.id.fl_slip_model)
    private FrameLayout mSlip;
    @BindView(id = R.id.sv_long_model)
    private RelativeLayout mLong;
    private TextView indicator;
    /**
     * Created only in the pager branch of initData, so it stays null when type is "0".
     */
    private ImagePagerAdapter mAdapter;
    private int pagerPosition;
    private KJHttp http;
    private Gson gson;
    private SharedpfTools sharedpfTools;
    private ImageLoader imageLoader;
    /**
     * Image URLs read from the intent in the pager branch; urlList is then set to this same list
     * object.
     */
    private ArrayList<String> lunfantempSelectBitmap;
    @BindView(id = R.id.tv_news_lg_date)
    private TextView mDate;
    @BindView(id = R.id.tv_news_lg_click)
    private TextView mClick;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment_news_all);
    }

    private CharSequence text;
    /**
     * Both start as empty lists in initData. The pager branch replaces them with the intent's
     * lists, so urlList can become null but urlListContent never does.
     */
    private List<String> urlList;
    private List<String> urlListContent;
    @BindView(id = R.id.tv_news_slip_praise)
    private TextView mSlipPraise;
    @BindView(id = R.id.tv_news_slip_comment_num)
    private TextView mSlipClickNum;
    @BindView(id = R.id.tv_slip_content)
    private TextView mSlipContent;
    private KJBitmap bitmap;
    @BindView(id = R.id.rela_tv_news_slip_praise)
    private RelativeLayout rela_tv_news_slip_praise;
    @BindView(id = R.id.rela_tv_news_slip_click_num)
    private RelativeLayout rela_tv_news_slip_click_num;
    @BindView(id = R.id.tx_news_lg_content)
    private TextView tx_news_lg_content;
    private ArrayList<String> contentList;
    @BindView(id = R.id.linear_bottom)
    private LinearLayout linear_bottom;

    @Override
    public void initData() {
        // Runs the base setup first, before any of this activity's helpers are created.
        super.initData();
        http = new KJHttp();
        gson = new Gson();
        urlList = new ArrayList<String>();
        urlListContent = new ArrayList<String>();
        sharedpfTools = SharedpfTools.getInstance(YueLanNewsActivity.this);
        bitmap = new KJBitmap();
        // Read before the adapter exists and applied at the end of the pager branch; ViewPager
        // clamps an index past the last page to the last page.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(
                ImageLoaderConfiguration.createDefault(YueLanNewsActivity.this));
        mPager = (HackyViewPager) findViewById(R.id.vp_slip_news);
        indicator = (TextView) findViewById(R.id.tv_slip_indicator);
        // Registered before the adapter is set, so that the setCurrentItem call at the end of
        // initData also reaches onPageSelected.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the first of three pages formats the indicator string
                // with 1 and 3.
                CharSequence text = getString(
                        R.string.viewpager_indicator, position + 1, mPager
                                .getAdapter().getCount());
                indicator.setText(text);
                // Captions are indexed the same way as images; a page without one shows none.
                mSlipContent.setText(position < urlListContent.size() ? urlListContent.get(position) : "");
            }
        });
        Intent intent = this.getIntent();
        // getStringExtra returns null when "type" is missing, so the launching intent must always
        // supply it; any value other than "0" takes the pager branch.
        if (intent.getStringExtra("type").equals("0")) {
            title = intent.getStringExtra("title");
            author = intent.getStringExtra("author");
            tag = intent.getStringExtra("tag");
            content = intent.getStringExtra("content");
            // Only the text layout is visible here. The bottom bar is set to INVISIBLE rather than
            // GONE, so it still takes up its space in the layout.
            mLong.setVisibility(View.VISIBLE);
            mSlip.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            mLgTitle.setText(title);
            mAuthorName.setText(author);
            // The date line is a fixed prefix, four spaces, then the author.
            mDate.setText("刚刚" + "    " + author);
            tx_news_lg_content.setVisibility(View.VISIBLE);
            tx_news_lg_content.setText(content);
            new_aa_linear.setVisibility(View.GONE);
            linear_bottom.setVisibility(View.INVISIBLE);

        } else {
            title = intent.getStringExtra("title");
            author = intent.getStringExtra("author");
            type = intent.getStringExtra("type");
            tag = intent.getStringExtra("tag");
            mAuthorName.setText(author);
            // The praise and click-count rows are hidden in the pager layout.
            rela_tv_news_slip_praise.setVisibility(View.GONE);
            rela_tv_news_slip_click_num.setVisibility(View.GONE);
            contentList = intent.getStringArrayListExtra("contentList");
            lunfantempSelectBitmap = intent.getStringArrayListExtra("lunfantempSelectBitmap");
            mLong.setVisibility(View.GONE);
            mSlip.setVisibility(View.VISIBLE);
            // Both lists are used as passed in. A missing image list leaves it null, and the
            // adapter then reports 0 pages; a missing caption list counts as no captions.
            urlList = lunfantempSelectBitmap;
            urlListContent = contentList == null ? new ArrayList<String>() : contentList;
            // getItem and getCount read this same list object, so the pages follow urlList.
            mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urlList);
            mPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // The indicator always starts at page 1. With pagerPosition 2 of 4 pages, it first
            // shows 1 and 4, then onPageSelected(2) changes it to 3 and 4.
            text = getString(R.string.viewpager_indicator, 1, mPager
                    .getAdapter().getCount());
            // Shows page 0's caption, or a blank when contentList was empty or missing.
            mSlipContent.setText(urlListContent.isEmpty() ? "" : urlListContent.get(0));
            indicator.setText(text);
            // Set once the adapter exists; a page other than the first calls onPageSelected.
            mPager.setCurrentItem(pagerPosition);

        }

    }

    @Override
    public void widgetClick(View v) {
        // Passes the click to the base class before checking the id.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_news_lg_back:
                finish();//返回的点击事件
                break;
            case R.id.iv_news_lg_comment://评论
                // Started with no extras, so CommentListActivity gets nothing from this screen.
                Intent intent = new Intent(
                        YueLanNewsActivity.this, CommentListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_news_lg_collect://收藏
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pager's current index under STATE_POSITION; mPager is assigned in initData.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Builds one ImageDetailFragment per URL. As a FragmentStatePagerAdapter, it can destroy
     * fragments far from the current page and rebuild them through getItem later, keeping their
     * saved state in between.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Set only by the array constructor. getCount and getItem read list alone, so an adapter
         * built that way reports 0 pages.
         */
        public String[] fileList;
        public List<String> list;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        public ImagePagerAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as 0 pages, so the pager then never calls getItem.
            return list == null ? 0 : list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager passes only positions from 0 to getCount() - 1, so a non-null list holds
            // this index whenever this runs.
            String url = list.get(position);
            // Logs each URL at error level under the tag "positionurl" every time a page fragment
            // is built.
            Log.e("positionurl", list.get(position));
            return ImageDetailFragment.newInstance(url);
        }

    }
}
