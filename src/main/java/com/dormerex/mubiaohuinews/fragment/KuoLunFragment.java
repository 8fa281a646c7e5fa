/*
 * Shows a news front page: it posts the current page number to the server, parses the JSON reply
 * into a KuolunModel with Gson, and fills an ad carousel, three featured article tiles, a
 * horizontal reporter strip and a paged article list. Pull-down sets refresh to true and page to
 * 1, so the reply replaces both lists. Pull-up clears refresh and increments page, so the reply is
 * appended. The refresh and page fields are set by the listeners before sendPost and read later by
 * the response callbacks. Taps open articles, reporters or web pages, and a tap on a heart posts a
 * like and then reloads from page 1.
 */
package com.dormerex.mubiaohuinews.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.fun.AbSlidingPlayView;
import com.dormerex.fun.HorizontalGridView;
import com.dormerex.fun.LogV;
import com.dormerex.fun.NoScrollListView;
import com.dormerex.fun.WebsitActivity;
import com.dormerex.index.FocusJerAdapter;
import com.dormerex.index.ResultListAdapter;
import com.dormerex.model.IndexNewsModel;
import com.dormerex.model.KuolunModel;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseFragment;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;
import com.dormerex.mubiaonews.comment.ReporterDetailActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 首页
 */
public class KuoLunFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    // 网络请求
    private AbHttpUtil http;
    /**
     * Built fresh for every request by both sendPost and postLike, so it only holds the parameters
     * of the most recent post.
     */
    private AbRequestParams params;
    private Gson gson = new Gson();
    /**
     * Set in onCreateView and used by loadData to inflate one page per carousel ad.
     */
    public LayoutInflater mInflater;
    private SharedpfTools sharedpfTools;

    private AbPullToRefreshView abPullToRefreshView;

    /**
     * Content container; it becomes visible after a reply parses and is hidden again on any
     * failure.
     */
    private LinearLayout index_ll;

    // 轮播
    private AbSlidingPlayView mAbSlidingPlayView;
    // 左
    private KJBitmap bitmap = new KJBitmap();

    private ImageView img1;
    private ImageView img1_heart;
    private TextView img1_heart_no;
    private TextView title1;
    private ImageView hot1;
    private TextView author1;
    private TextView time1;
    // 右上
    private ImageView img2;
    private ImageView img2_heart;
    private TextView img2_heart_no;
    private TextView title2;
    private ImageView hot2;
    private TextView author2;
    private TextView time2;
    // 右下
    private ImageView img3;
    private ImageView img3_heart;
    private TextView img3_heart_no;
    private TextView title3;
    private ImageView hot3;
    private TextView author3;
    private TextView time3;

    /**
     * These views are looked up in onCreateView but get no listener or content in this class.
     */
    private ImageView zan1;
    private ImageView zan2;
    private ImageView zan3;

    // 跳转实体
    private KuolunModel.left left;
    private KuolunModel.rightUp right_up;
    private KuolunModel.rightDown right_down;

    // 记者
    private HorizontalGridView horizontalgridview;
    private FocusJerAdapter focusJerAdapter;

    private ResultListAdapter resultListAdapter;
    // 列表
    private NoScrollListView result_listview;
    private final int YES = 1;
    /**
     * Page number sent with each request. Load-more increments it, and a failed load-more takes it
     * back: 2 becomes 3, the request fails, it returns to 2, and the next pull asks for 3 again.
     */
    private int page = 1;
    /**
     * True means the next reply replaces the lists; false means it is appended. It starts true so
     * the first load from onCreateView acts as a refresh.
     */
    private boolean refresh = true;

    /**
     * The same list object is handed to ResultListAdapter, so it is changed in place and followed
     * by notifyDataSetChanged rather than being reassigned.
     */
    private List<IndexNewsModel.result> resultList = new ArrayList<>();

    // 记者信息列表
    private List<KuolunModel.focus> focusList = new ArrayList<>();
    private List<KuolunModel.focus> focus = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container.
        View view = inflater.inflate(R.layout.kuolun_fragment, container, false);
        sharedpfTools = SharedpfTools.getInstance(getActivity());

        // 阅读模式3：仅在WiFi下加载图片
        if (sharedpfTools.getReadType() == 3) {
            // The WiFi check runs only when the view is created, and its result is stored in
            // sharedpfTools. Every bitmap.display in loadData reads that stored flag, so a later
            // change of network has no effect until the view is rebuilt. Other read types leave
            // the stored flag as it is.
            ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo can return null where WiFi is not supported, so a null result counts
            // as not connected.
            if (mWifi != null && mWifi.isConnected()) {
                // WiFi已连接
                sharedpfTools.setLoadImage(true);
            } else {
                // 未连接WiFi
                sharedpfTools.setLoadImage(false);
            }

        }

        index_ll = (LinearLayout) view.findViewById(R.id.index_ll);

        // 下拉刷新
        abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);

        // 轮播
        mAbSlidingPlayView = (AbSlidingPlayView) view.findViewById(R.id.abslidingplayview);

        img1 = (ImageView) view.findViewById(R.id.img1);// 左大
        img1_heart_no = (TextView) view.findViewById(R.id.img1_heart_no);
        img1_heart = (ImageView) view.findViewById(R.id.img1_heart);
        title1 = (TextView) view.findViewById(R.id.title1);
        hot1 = (ImageView) view.findViewById(R.id.hot1);
        zan1 = (ImageView) view.findViewById(R.id.zan1);
        author1 = (TextView) view.findViewById(R.id.author1);
        time1 = (TextView) view.findViewById(R.id.time1);

        img2 = (ImageView) view.findViewById(R.id.img2);// 右上小
        img2_heart_no = (TextView) view.findViewById(R.id.img2_heart_no);
        img2_heart = (ImageView) view.findViewById(R.id.img2_heart);
        title2 = (TextView) view.findViewById(R.id.title2);
        hot2 = (ImageView) view.findViewById(R.id.hot2);
        zan2 = (ImageView) view.findViewById(R.id.zan2);
        author2 = (TextView) view.findViewById(R.id.author2);
        time2 = (TextView) view.findViewById(R.id.time2);

        img3 = (ImageView) view.findViewById(R.id.img3);// 右下小
        img3_heart_no = (TextView) view.findViewById(R.id.img3_heart_no);
        img3_heart = (ImageView) view.findViewById(R.id.img3_heart);
        title3 = (TextView) view.findViewById(R.id.title3);
        hot3 = (ImageView) view.findViewById(R.id.hot3);
        zan3 = (ImageView) view.findViewById(R.id.zan3);
        author3 = (TextView) view.findViewById(R.id.author3);
        time3 = (TextView) view.findViewById(R.id.time3);

        // All seven views of each tile share this listener, but onClick only acts on the image,
        // title and heart ids. Taps on the hot badge, author, time or like count of a tile fall
        // through the switch with no effect.
        img1.setOnClickListener(this);
        img1_heart_no.setOnClickListener(this);
        img1_heart.setOnClickListener(this);
        title1.setOnClickListener(this);
        hot1.setOnClickListener(this);
        author1.setOnClickListener(this);
        time1.setOnClickListener(this);

        img2.setOnClickListener(this);
        img2_heart_no.setOnClickListener(this);
        img2_heart.setOnClickListener(this);
        title2.setOnClickListener(this);
        hot2.setOnClickListener(this);
        author2.setOnClickListener(this);
        time2.setOnClickListener(this);

        img3.setOnClickListener(this);
        img3_heart_no.setOnClickListener(this);
        img3_heart.setOnClickListener(this);
        title3.setOnClickListener(this);
        hot3.setOnClickListener(this);
        author3.setOnClickListener(this);
        time3.setOnClickListener(this);

        // 记者
        horizontalgridview = (HorizontalGridView) view.findViewById(R.id.horizontalgridview);
        // Adapters are attached while their lists are still empty; they fill when loadData adds
        // data and notifies them.
        focusJerAdapter = new FocusJerAdapter(getActivity(), focusList);
        horizontalgridview.setAdapter(focusJerAdapter);
        // 列表
        result_listview = (NoScrollListView) view.findViewById(R.id.result_listview);
        resultListAdapter = new ResultListAdapter(getActivity(), resultList);
        result_listview.setAdapter(resultListAdapter);

        result_listview.setOnItemClickListener(this);
        mInflater = LayoutInflater.from(getActivity());

        http = AbHttpUtil.getInstance(getActivity());
        // A 10000 ms timeout on the shared AbHttpUtil instance, which also applies to like posts.
        http.setTimeout(10000);

        // 下拉刷新
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        // 设置进度条的样式
        abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        // First load, with page 1 and refresh true as initialised.
        sendPost();
        // 跳转到记者详情
        horizontalgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ReporterDetailActivity.class);
                // The strip position is used directly as an index into focusList, so the adapter's
                // order must match that list.
                intent.putExtra("user_id", focusList.get(position).getUser_id());
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Posts the current page. Callers must set refresh and page before calling, because the
     * callbacks use them to choose which spinner to stop and whether to roll the page back.
     */
    public void sendPost() {
        params = new AbRequestParams();
        params.put("page", page);
        // 请求首页内容
        http.post("http://news-api.example:5657/api/kuo/index", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // On failure the header spinner stops after a refresh, and the footer spinner
                // stops after a load-more.
                index_ll.setVisibility(View.GONE);
                // 刷新结束
                if (refresh) {
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    // 加载失败的页下次上拉再取
                    page = page - 1;
                    abPullToRefreshView.onFooterLoadFinish();
                }

            }

            @Override
            public void onSuccess(int arg0, String t) {
                // Logs the whole response body under the tag "kuolun".
                Log.v("kuolun", t);
                KuolunModel kuolunModel;
                try {
                    kuolunModel = gson.fromJson(t, KuolunModel.class);
                } catch (JsonSyntaxException e) {
                    // 不是JSON（如错误页）按失败处理
                    onFailure(arg0, t, e);
                    return;
                }

                index_ll.setVisibility(View.VISIBLE);
                loadData(kuolunModel);
            }
        });
    }

    /**
     * Fills every section from one parsed reply. The carousel and the three tiles are rebuilt on
     * every call, including load-more, while the two lists are cleared or appended according to
     * refresh.
     */
    private void loadData(KuolunModel kuolunModel) {

        // 轮播
        mAbSlidingPlayView.removeAllViews();
        mAbSlidingPlayView.stopPlay();

        mAbSlidingPlayView.setNavPageResources(R.drawable.play_display, R.drawable.play_hide);

        mAbSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);

        // Each adTop becomes one carousel page. The loop variable is final so the click listener
        // can capture it.
        for (final KuolunModel.adTop adtop : kuolunModel.getAd_top()) {

            final View mPlayView = mInflater.inflate(R.layout.play_view_item, null);
            ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
            TextView mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);

            mPlayImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An ad with an empty URL opens the article for its top_id. Otherwise the URL
                    // opens in WebsitActivity with the ad name as title and the top bar hidden.
                    if (TextUtils.isEmpty(adtop.getUrl()) || adtop.equals("")) {
                        startActivity(new Intent(getActivity(), CommentNewsActivity.class).putExtra("news_id",
                                adtop.getTop_id()));
                    } else {
                        startActivity(new Intent(getActivity(), WebsitActivity.class)
                                .putExtra("url", adtop.getUrl())
                                .putExtra("title", adtop.getAd_name()).putExtra("showTopbar", false));
                    }
                }
            });
            mPlayText.setText(adtop.getAd_name());

            // When image loading is off, the slide keeps whatever the item layout shows and only
            // the text is set.
            if (sharedpfTools.getLoadImage()) {
                bitmap.display(mPlayImage, adtop.getContent());
            }

            mAbSlidingPlayView.addView(mPlayView);
        }
        // 开始播放
        mAbSlidingPlayView.startPlay();

        // 加载左大
        left = kuolunModel.getLeft();
        if (sharedpfTools.getLoadImage()) {
            bitmap.display(img1, kuolunModel.getLeft().getImg1());
        }
        img1_heart_no.setText(kuolunModel.getLeft().getZan1());

        // The liked flag arrives as a string and is parsed to an int: "1" shows heart_xxhdpi, and
        // any other number, such as "0", shows heart_pro_xxhdpi.
        switch (Integer.valueOf(kuolunModel.getLeft().getIs_zan1())) {
        case 1:// 已赞
            img1_heart.setImageResource(R.drawable.heart_xxhdpi);
            break;
        default:
            img1_heart.setImageResource(R.drawable.heart_pro_xxhdpi);

            break;
        }
        title1.setText(kuolunModel.getLeft().getTitle1());

        // The hot badge is shown only when the flag parses to 1, and is removed from the layout
        // otherwise.
        switch (Integer.valueOf(kuolunModel.getLeft().getIs_hot1())) {
        case 1:
            hot1.setVisibility(View.VISIBLE);
            break;
        default:
            hot1.setVisibility(View.GONE);
            break;
        }
        author1.setText(kuolunModel.getLeft().getAuthor1());
        time1.setText(kuolunModel.getLeft().getAdd_time1());
        // 加载右上
        if (sharedpfTools.getLoadImage()) {

            bitmap.display(img2, kuolunModel.getRight_up().getImg2());
        }
        // Stored so that onClick can later read getUp_id for this tile.
        right_up = kuolunModel.getRight_up();
        img2_heart_no.setText(kuolunModel.getRight_up().getZan2());

        switch (Integer.valueOf(kuolunModel.getRight_up().getIs_zan2())) {
        case 1:// 已赞
            img2_heart.setImageResource(R.drawable.heart_xxhdpi);
            break;

        default:
            img2_heart.setImageResource(R.drawable.heart_pro_xxhdpi);
            break;
        }
        title2.setText(kuolunModel.getRight_up().getTitle2());

        switch (Integer.valueOf(kuolunModel.getRight_up().getIs_hot2())) {
        case 1:
            hot2.setVisibility(View.VISIBLE);
            break;
        default:
            hot2.setVisibility(View.GONE);
            break;
        }

        author2.setText(kuolunModel.getRight_up().getAuthor2());
        time2.setText(kuolunModel.getRight_up().getAdd_time2());
        // 加载右下
        if (sharedpfTools.getLoadImage()) {

            bitmap.display(img3, kuolunModel.getRight_down().getImg3());
        }
        // Stored so that onClick can later read getDown_id for this tile.
        right_down = kuolunModel.getRight_down();
        img3_heart_no.setText(kuolunModel.getRight_down().getZan3());

        switch (Integer.valueOf(kuolunModel.getRight_down().getIs_zan3())) {
        case 1:// 已赞
            img3_heart.setImageResource(R.drawable.heart_xxhdpi);
            break;
        default:
            img3_heart.setImageResource(R.drawable.heart_pro_xxhdpi);
            break;
        }
        title3.setText(kuolunModel.getRight_down().getTitle3());

        switch (Integer.valueOf(kuolunModel.getRight_down().getIs_hot3())) {
        case 1:
            hot3.setVisibility(View.VISIBLE);
            break;
        default:
            hot3.setVisibility(View.GONE);
            break;
        }
        author3.setText(kuolunModel.getRight_down().getAuthor3());
        time3.setText(kuolunModel.getRight_down().getAdd_time3());

        // 列表
        if (refresh == true) {
            focusList.clear();
            resultList.clear();
            // 刷新成功
            abPullToRefreshView.onHeaderRefreshFinish();

        } else {
            // 加载更多成功
            abPullToRefreshView.onFooterLoadFinish();
        }
        // A missing or empty array adds nothing, but notify still runs, so lists cleared by a
        // refresh redraw as empty.
        if (kuolunModel.getFocus() != null && kuolunModel.getFocus().size() > 0) {
            focusList.addAll(kuolunModel.getFocus());
        }
        focusJerAdapter.notifyDataSetChanged();
        if (kuolunModel.getResult() != null && kuolunModel.getResult().size() > 0) {
            resultList.addAll(kuolunModel.getResult());
        }
        resultListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CommentNewsActivity.class);
        // The row position indexes resultList directly to find the article id to open.
        intent.putExtra("news_id", resultList.get(position).getArticle_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Image and title open the tile's article, while heart and count both send a like. The ids
        // come from the tile fields set by the last loadData.
        switch (v.getId()) {
        case R.id.img1:
        case R.id.title1:
            // Logs the left tile's id under the tag "id" before opening it.
            new LogV("id", left.getLeft_id());
            startActivity(new Intent(getActivity(), CommentNewsActivity.class).putExtra("news_id", left.getLeft_id()));
            break;
        case R.id.img2:
        case R.id.title2:
            startActivity(new Intent(getActivity(), CommentNewsActivity.class).putExtra("news_id",
                    right_up.getUp_id()));
            break;
        case R.id.img3:
        case R.id.title3:
            startActivity(new Intent(getActivity(), CommentNewsActivity.class).putExtra("news_id",
                    right_down.getDown_id()));
            break;
        // 点赞
        case R.id.img1_heart_no:
        case R.id.img1_heart:
            postLike(left.getLeft_id(), sharedpfTools.getUserID());
            break;
        case R.id.img2_heart_no:
        case R.id.img2_heart:
            postLike(right_up.getUp_id(), sharedpfTools.getUserID());
            break;
        case R.id.img3_heart_no:
        case R.id.img3_heart:
            postLike(right_down.getDown_id(), sharedpfTools.getUserID());
            break;
        }
    }

    @Override
    public void init() {

    }

    /**
     * Pull-down: resets to page 1 in replace mode.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView arg0) {
        refresh = true;
        page = 1;
        sendPost();
    }

    /**
     * Pull-up: requests the next page in append mode. onFailure takes the increment back if the
     * request fails.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView arg0) {
        refresh = false;
        page = page + 1;
        sendPost();
    }

    /**
     * Posts an article id and user id. Failures are ignored. A success calls onHeaderRefresh,
     * which reloads page 1 and replaces the lists, so pages added by load-more are dropped.
     */
    private void postLike(String id, String uid) {

        // Overwrites the shared params field. Each request builds its own object before posting,
        // so sendPost and this method do not share parameter values.
        params = new AbRequestParams();

        params.put("id", id);
        params.put("uid", uid);

        http.post("http://news-api.example:5657/api/article/article_zan", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {

            }

            @Override
            public void onSuccess(int arg0, String arg1) {
                // 点赞后重新拉取数据
                onHeaderRefresh(abPullToRefreshView);

            }
        });
    }

}
