/*
 * Shows the current user's followed reporters in a pull-to-refresh list and lets the user unfollow
 * one. initData builds the shared list and the nested adapter, sends sendpost and wires the
 * refresh header and footer. Both refresh gestures call sendpost again, and the loadmore flag only
 * decides which spinner is stopped when the answer arrives. Unfollowing has three routes: a
 * long-press opens the bottom popup built in Init, a half swipe calls sendUnfollow at once, and a
 * full swipe hands the id to MyFollowsDelActivity. The long-press and half-swipe routes pass the
 * target through the by_uid field, and a successful sendUnfollow reloads the list.
 */
package com.dormerex.mubiaonews.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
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
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.mubiaonews.view.ListViewSwipeGesture2;
import com.dormerex.mubiaonews.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class MyFollowsActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    @BindView(click = true, id = R.id.iv_back_follows)
    private ImageView ivBack;
    @BindView(id = R.id.lv_my_follows)
    private MyListView lvMyFollows;
    @BindView(id = R.id.abPullToRefreshView_follows)
    private AbPullToRefreshView abPullToRefreshView;

    /**
     * Animated content of the unfollow popup; the long-press starts its slide-in animation and
     * every dismiss path clears it.
     */
    private LinearLayout ll_popup;
    /**
     * Built once in Init and reused for every long-press.
     */
    private PopupWindow pop = null;
    private KJHttp http;
    /**
     * One list object shared by reference with the row adapter and with each row's nested
     * ReporterAdapter, so positions reported by the nested lists index it directly; sendpost
     * changes its contents in place and never replaces the reference.
     */
    private List<MyAttention> list;
    private MyFollowsAdapter adapter;
    private SharedpfTools sharedpfTools;
    private String uid;
    /**
     * Target of the next unfollow request. The long-press and half-swipe handlers set it before
     * sendUnfollow reads it, and it stays 0 until one of them runs.
     */
    private int by_uid;
    private View parentView;
    /**
     * Read when a sendpost answer arrives, not when it is sent: false stops the header spinner,
     * true the footer one.
     */
    private boolean loadmore = false;
    private int page = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_follows);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back_follows:
                onBackPressed();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        sharedpfTools = SharedpfTools.getInstance(this);
        uid = sharedpfTools.getUserID();
        list = new ArrayList<>();
        adapter = new MyFollowsAdapter(MyFollowsActivity.this, list);
        lvMyFollows = (MyListView) findViewById(R.id.lv_my_follows);
        http = new KJHttp();
        // The request is only sent here; the list is filled later in its callback, which calls
        // notifyDataSetChanged on the adapter set just below.
        sendpost();
        lvMyFollows.setAdapter(adapter);
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        //初始化pop
        Init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 获取关注信息
     */
    public void sendpost() {
        // lastdownid is always 1, so a footer load fetches the same data as a header refresh, and
        // the result replaces the list rather than extending it.
        final HttpParams httpParams=new HttpParams();
        httpParams.put("uid",uid);
        httpParams.put("lastdownid",1);
        http.post("http://news-api.example:5657/api/user/my_attention", httpParams,false, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Failure only stops the spinner chosen by loadmore and shows a toast; the list
                // keeps its current rows.
                if (!loadmore){
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else {
                    abPullToRefreshView.onFooterLoadFinish();
                }
                Toast.makeText(MyFollowsActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("onSuccess",t);
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(t);
                    Type type = new TypeToken<List<MyAttention>>() {
                    }.getType();
                    // If the body has no data key, getString throws before the list is touched, so
                    // the old rows stay and the catch below only stops the spinner.
                    List<MyAttention> myAttentionsList = gson.fromJson(object.getString("data"), type);
                    // The list is cleared before the null and size check, so a data value of [] or
                    // null leaves the screen empty, e.g. 5 rows before, 0 after.
                    list.clear();
                    if (myAttentionsList != null && myAttentionsList.size() > 0) {
                        list.addAll(myAttentionsList);
                    }
                    Log.e("list",""+String.valueOf(list));
                    adapter.notifyDataSetChanged();
                    if (!loadmore){
                        abPullToRefreshView.onHeaderRefreshFinish();
                    }else {
                        abPullToRefreshView.onFooterLoadFinish();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (!loadmore){
                        abPullToRefreshView.onHeaderRefreshFinish();
                    }else {
                        abPullToRefreshView.onFooterLoadFinish();
                    }
                }
            }

        });
    }

    /**
     * 取消关注
     */
    public void sendUnfollow() {
        // Unfollow request with status 2 for the current uid and by_uid. The server's msg is shown
        // as a toast, and the list is reloaded from the server.
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("by_uid", by_uid);

        params.put("status", 2);
        http.post("http://news-api.example:5657/api/user/user_attention", params,false, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Toast.makeText(MyFollowsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    String msg = object.getString("msg");
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This reload is outside the try, so it runs even when the body had no readable
                // msg.
                sendpost();
            }
        });
    }


    /**
     * 初始化pop
     */
    public void Init() {
        // parentView is a separate inflation of the activity layout, not the view already on
        // screen; it only serves as the anchor passed to showAtLocation.
        parentView = getLayoutInflater().inflate(
                R.layout.activity_my_follows, null);//主布局
        pop = new PopupWindow(MyFollowsActivity.this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows_del_follow, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_follow);

        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // The background drawable lets taps outside the content dismiss the popup together with
        // setOutsideTouchable, and focusable lets it receive key events such as Back.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent_follow);
        // Tapping the parent_follow area, outside the two buttons, dismisses the popup without
        // sending anything.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        Button btnDelFollow = (Button) view.findViewById(R.id.btn_del_follow);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel_follow);
        btnDelFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first, then send the unfollow for the by_uid set by the last long-press.
                // The list reloads once the unfollow is answered.
                pop.dismiss();
                ll_popup.clearAnimation();
                sendUnfollow();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });


    }

    /**
     * 定义listview的滑动类
     */
    ListViewSwipeGesture2.TouchCallbacks swipeListener = new ListViewSwipeGesture2.TouchCallbacks() {
        // Shared by every row's ListViewSwipeGesture2. Positions come from the nested lvReporter,
        // whose adapter wraps this same list, so list.get(position) is the swiped reporter. Click,
        // scroll-loading and dismiss callbacks do nothing.
        @Override
        public void OnClickListView(int position) {
        }

        // A full swipe asks first in MyFollowsDelActivity, which sends the unfollow.
        @Override
        public void FullSwipeListView(int position) {
            // Only the reporter id travels in the extra; this list is not changed here and still
            // shows the reporter until the next sendpost.
            startActivity(new Intent(MyFollowsActivity.this, MyFollowsDelActivity.class).putExtra("by_uid", list.get(position).getReporter_id()));
        }

        @Override
        public void HalfSwipeListView(int position) {
            // by_uid has to be set before sendUnfollow, which reads it while building the request.
            by_uid=list.get(position).getReporter_id();
            sendUnfollow();
            // The row is removed locally before the server answers; on success sendUnfollow
            // refills the list from the server, while on failure the row stays gone until the next
            // refresh.
            list.remove(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(MyFollowsActivity.this, "删除", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void LoadDataForScroll(int count) {

        }

        @Override
        public void onDismiss(ListView listView, int[] reverseSortedPositions) {
        }
    };

    /**
     * Row adapter the activity uses; inside this class its name hides the package's top-level
     * MyFollowsAdapter. Each row holds a nested reporter ListView with long-press and swipe
     * handlers, plus up to three article slots for the same entry.
     */
    public class MyFollowsAdapter extends BaseAdapter {
        private int by_uid;
        private Context context;
        private List<MyAttention> list;
        private KJBitmap bitmap;
        private ReporterAdapter adapter;
        private String uid;
        private SharedpfTools sharedpfTools;
        private KJHttp http;
        public MyFollowsAdapter(Context context, List<MyAttention> list) {
            this.context = context;
            // Held by reference, so the activity's changes to the list show up after
            // notifyDataSetChanged.
            this.list = list;
            bitmap = new KJBitmap();
            sharedpfTools = SharedpfTools.getInstance(context);
            uid = sharedpfTools.getUserID();
            http = new KJHttp();
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_follows, null);
                vh = new ViewHolder();
                ViewUtils.inject(vh, convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // A new ReporterAdapter over the whole list is built on each getView call, so every
            // row's nested list can reach any reporter and the selection below picks this row's.
            adapter = new ReporterAdapter(context, list);
            vh.lvReporter.setAdapter(adapter);
            // The nested list is one row high: scroll it to this row's reporter.
            vh.lvReporter.setSelection(position);
            vh.lvReporter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                // The position parameter here hides getView's and is the nested list's own index,
                // which points into the same list.
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // the popup's delete button sends the activity's by_uid
                    MyFollowsActivity.this.by_uid = list.get(position).getReporter_id();
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(MyFollowsActivity.this,
                            R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    // Returning true consumes the long-press, so the nested list does not also
                    // treat it as a click.
                    return true;
                }
            });
            /**
             * 设置listview监听器
             */
            ListViewSwipeGesture2 touchListener = new ListViewSwipeGesture2(vh.lvReporter, swipeListener, MyFollowsActivity.this);
            //设置当前listview为双项滑动
            touchListener.SwipeType = ListViewSwipeGesture2.Double;
            // Each rebind installs a fresh gesture listener on the nested list; all of them report
            // to the activity's shared swipeListener.
            vh.lvReporter.setOnTouchListener(touchListener);
            // An entry may have fewer than three articles: the slots without one are hidden.
            int count = list.get(position).getArticle().size();
            vh.llArticle1.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            vh.llArticle2.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            vh.llArticle3.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
            // With image loading off, recycled rows go back to the placeholder image.
            if (sharedpfTools.getLoadImage()) {
                // Slots beyond count skip display, so a recycled view may keep an older image
                // there; it cannot be seen while the slot is GONE.
                if (count > 0) {
                    bitmap.display(vh.ivArticleImg1, list.get(position).getArticle().get(0).getImg());
                }
                if (count > 1) {
                    bitmap.display(vh.ivArticleImg2, list.get(position).getArticle().get(1).getImg());
                }
                if (count > 2) {
                    bitmap.display(vh.ivArticleImg3, list.get(position).getArticle().get(2).getImg());
                }
            } else {
                vh.ivArticleImg1.setImageResource(R.drawable.no_image_list);
                vh.ivArticleImg2.setImageResource(R.drawable.no_image_list);
                vh.ivArticleImg3.setImageResource(R.drawable.no_image_list);
            }
            if (count > 0) {
                vh.tvTitleFollows1.setText(list.get(position).getArticle().get(0).getTitle());
                vh.tvArticleAddTime1.setText(list.get(position).getArticle().get(0).getAdd_time());
            }
            if (count > 1) {
                vh.tvTitleFollows2.setText(list.get(position).getArticle().get(1).getTitle());
                vh.tvArticleAddTime2.setText(list.get(position).getArticle().get(1).getAdd_time());
            }
            if (count > 2) {
                vh.tvTitleFollows3.setText(list.get(position).getArticle().get(2).getTitle());
                vh.tvArticleAddTime3.setText(list.get(position).getArticle().get(2).getAdd_time());
            }
            // Each handler captures this call's position. A GONE slot cannot be clicked, so get(1)
            // and get(2) are only reached when the entry has that many articles; the article id
            // goes to CommentNewsActivity as the string extra news_id.
            vh.llArticle1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CommentNewsActivity.class).putExtra("news_id", String.valueOf(list.get(position).getArticle().get(0).getId())));
                }
            });
            vh.llArticle2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CommentNewsActivity.class).putExtra("news_id", String.valueOf(list.get(position).getArticle().get(1).getId())));
                }
            });
            vh.llArticle3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CommentNewsActivity.class).putExtra("news_id", String.valueOf(list.get(position).getArticle().get(2).getId())));
                }
            });
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.tv_title_follows1)
            private TextView tvTitleFollows1;
            @ViewInject(R.id.tv_article_add_time1)
            private TextView tvArticleAddTime1;
            @ViewInject(R.id.iv_article_img1)
            private ImageView ivArticleImg1;
            @ViewInject(R.id.tv_title_follows2)
            private TextView tvTitleFollows2;
            @ViewInject(R.id.tv_article_add_time2)
            private TextView tvArticleAddTime2;
            @ViewInject(R.id.iv_article_img2)
            private ImageView ivArticleImg2;
            @ViewInject(R.id.tv_title_follows3)
            private TextView tvTitleFollows3;
            @ViewInject(R.id.tv_article_add_time3)
            private TextView tvArticleAddTime3;
            @ViewInject(R.id.iv_article_img3)
            private ImageView ivArticleImg3;
            @ViewInject(R.id.lv_reporter)
            private ListView lvReporter;
            @ViewInject(R.id.ll_article1)
            private LinearLayout llArticle1;
            @ViewInject(R.id.ll_article2)
            private LinearLayout llArticle2;
            @ViewInject(R.id.ll_article3)
            private LinearLayout llArticle3;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView pullView) {
        // loadmore is set before the request because the callback reads it when the answer
        // arrives; true makes it stop the footer spinner.
        loadmore=true;
        sendpost();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullView) {
        // false makes the answer stop the header spinner; the request sent is the same as for a
        // footer load.
        loadmore=false;
        sendpost();
    }
}
