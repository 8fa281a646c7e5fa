/*
 * Lists the comments of one news article in a pull-to-refresh list and lets a logged-in user post
 * a comment or a reply. initRequest posts the "newsid" extra and the page number to comment_list,
 * parses the "comments" array with Gson and appends it to the list that CommentAdapter displays.
 * The adapter calls back into reComment to choose a comment to reply to and into reFresh to
 * reload. The add button sends to add_comment or re_comment depending on comment_id1. After a
 * success it adds a locally built entry and does not fetch again. Pulling down resets page to 1,
 * and pulling up moves to the next page.
 */
package com.dormerex.mubiaonews.comment;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.comment.adapter.CommentAdapter;
import com.dormerex.mubiaonews.comment.model.CommentsModel;
import com.dormerex.mubiaonews.comment.model.RecommentModel;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class CommentListActivity extends BaseActivity implements
        CommentAdapter.Comment {


    @BindView(id = R.id.pull_detail_target)
    private PullToRefreshListView mPullToRefreshListView;

    private ListView listView;
    @BindView(id = R.id.iv_comment_back, click = true)
    private ImageView mBack;
    @BindView(id = R.id.iv_add_comment, click = true)
    private ImageView mAddComment;
    @BindView(id = R.id.et_comment_content)
    private EditText mCommentContent;
    private KJHttp http;
    private int page = 1;// 定义当前是第一页
    private Gson gson;

    /**
     * The list index of the comment being replied to, set by reComment and passed to
     * adapter.getReplyComment.
     */
    private int position;
    /**
     * The trimmed text captured by isEditEmpty; the local model added after a successful send is
     * built from it.
     */
    private String comment;
    /**
     * "-1" selects a top-level comment. Any other value is the id of the comment being replied to,
     * and it goes back to "-1" only after a reply succeeds.
     */
    private String comment_id1 = "-1";// 默认是文章评论
    private String article_id = "-1";
    private CommentAdapter adapter;
    private List<CommentsModel> list;
    private SharedpfTools sharedpfTools;

    private SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss ");
    /**
     * Read once when the activity object is constructed, and sent unchanged with every post.
     */
    private String uid = SharedpfTools.getInstance(this).getUserID();
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }

    /**
     * initData runs again from reFresh and from updateData. Each run creates a new list and
     * adapter and requests the current page value, which is not reset to 1.
     */
    @Override
    public void initData() {
        super.initData();
        http = new KJHttp();
        gson = new Gson();
        listView = mPullToRefreshListView.getRefreshableView();
        registerForContextMenu(listView);
        list = new ArrayList<CommentsModel>();
        // The activity is passed twice, as the Context and as the Comment callback the adapter
        // uses for reComment and reFresh.
        adapter = new CommentAdapter(this, list, this);
        listView.setAdapter(adapter);
        sharedpfTools = SharedpfTools.getInstance(this);
        initRequest();
        initPullRefresh();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_comment_back:
                finish();
                break;
            case R.id.iv_add_comment:
                // Login is required. A stored PingBi value of "1" blocks commenting, and any other
                // value, including an empty one, takes the same send path.
                if (sharedpfTools.getLoginStatus()) {
                    if (!sharedpfTools.getPingBi().equals("")) {
                        if (sharedpfTools.getPingBi().equals("1")) {
                            Toast.makeText(this, "对不起！你没有权限评论",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The keyboard is hidden before sending; comment_id1 decides between a
                            // new comment and a reply.
                            if (isEditEmpty()) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(
                                        mCommentContent.getWindowToken(), 0);
                                if (comment_id1.equals("-1")) {
                                    addComment();
                                } else {
                                    addReComment();
                                }
                            }
                        }
                    } else {
                        if (isEditEmpty()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    mCommentContent.getWindowToken(), 0);
                            if (comment_id1.equals("-1")) {
                                addComment();
                            } else {
                                addReComment();
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns true when the trimmed input has text and stores that text in comment. Empty input
     * shows a toast and returns false.
     */
    private boolean isEditEmpty() {
        boolean result = false;
        comment = mCommentContent.getText().toString().trim();
        if (comment.equals("")) {
            Toast.makeText(CommentListActivity.this, "请输入评论内容",
                    Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    private void addComment() {
        HttpParams params = new HttpParams();
        params.put("article_id", article_id);
        params.put("comment", mCommentContent.getText().toString().trim());
        params.put("uid", uid);

        http.post("http://news-api.example:5657/api/comment/add_comment",
                params, false, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.e("content", t);
                        try {
                            JSONObject object = new JSONObject(t);
                            // Status "1" is success and "2" shows the server's msg. Any other
                            // status does nothing visible except clear the input.
                            if (object.getString("status").equals("1")) {
                                Toast.makeText(CommentListActivity.this,
                                        "评论成功", Toast.LENGTH_SHORT).show();
                                mCommentContent.setText("");
                                updateData();

                            } else if (object.getString("status").equals("2")) {
                                Toast.makeText(CommentListActivity.this,
                                        object.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                            // The input is cleared for every response that parses as JSON. On a
                            // JSONException the stack trace is printed and the text stays.
                            mCommentContent.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void updateData() {
        // Builds the new entry locally with the current time, the stored avatar and name, and zero
        // upvotes, then appends it to the end of the list.
        CommentsModel cModel = new CommentsModel();
        cModel.setComment(comment);
        cModel.setAdd_time(formatter.format(new Date(System.currentTimeMillis())));
        cModel.setCo_avatar(sharedpfTools.getHeadImg());
        cModel.setCo_name(sharedpfTools.getUserName());
        cModel.setUpvote("0");
        list.add(cModel);
        // When this is the only item, initData runs again. That swaps in a new empty list and
        // adapter and reloads from the server, so the local entry is replaced by server data.
        if(list.size()==1) {
            initData();
        }
        adapter.notifyDataSetChanged();
    }

    private void addReComment() {
        HttpParams params = new HttpParams();
        Log.e("commment_id",comment_id1);
        params.put("comment_id", comment_id1);
        params.put("re_comment", mCommentContent.getText().toString().trim());
        params.put("uid", uid);
        Log.e("huifu", params.getUrlParams().toString());
        http.post("http://news-api.example:5657/api/comment/re_comment",
                params, false, new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.e("content", t);
                        try {
                            JSONObject object = new JSONObject(t);
                            if (object.getString("status").equals("1")) {
                                Toast.makeText(CommentListActivity.this, "评论成功",
                                        Toast.LENGTH_SHORT).show();
                                mCommentContent.setText("");
                                updateReData();
                                // Reset only after success, so a failed reply keeps the target and
                                // the next send is still a reply to it.
                                comment_id1 = "-1";
                            } else if (object.getString("status").equals("2")) {
                                Toast.makeText(CommentListActivity.this,
                                        object.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                            mCommentContent.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void updateReData() {
        RecommentModel reModel = new RecommentModel();
        reModel.setRe_comment(comment);
        reModel.setRe_time(formatter.format(new Date(System.currentTimeMillis())));
        reModel.setRe_avatar(sharedpfTools.getHeadImg());
        reModel.setRe_name(sharedpfTools.getUserName());
        reModel.setRe_upvote("0");
        // Attaches the reply to the comment at the position remembered by the last reComment call.
        adapter.getReplyComment(reModel, position);
        adapter.notifyDataSetChanged();
    }

    private void initRequest() {
        HttpParams params = new HttpParams();
        params.put("article_id", getIntent().getStringExtra("newsid"));
        // Remembered here because addComment sends article_id and not the intent extra.
        article_id = getIntent().getStringExtra("newsid");
        params.put("page", page);

        Log.e("news", getIntent().getStringExtra("newsid") + "," + page);

        http.post("http://news-api.example:5657/api/comment/comment_list",
                params, false, new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.e("content", t);
                        try {
                            // The list is cleared inside the response, so old rows stay visible
                            // until new data arrives. For example, pull-up from page 1 requests
                            // page 2 and appends it, while pull-down sets page 1 and replaces the
                            // rows.
                            if (page == 1) {
                                list.clear();
                            }
                            JSONObject object = new JSONObject(t);
                            // A TypeToken is needed so Gson builds a List of CommentsModel and not
                            // raw maps.
                            Type liType = new TypeToken<List<CommentsModel>>() {
                            }.getType();
                            List<CommentsModel> list1 = gson.fromJson(object.getString("comments"), liType);
                            // A null or empty page appends nothing, but the adapter is still
                            // notified.
                            if (list1 != null && list1.size() > 0) {
                                list.addAll(list1);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initPullRefresh() {
        // BOTH enables pull-down, which calls pullDown, and pull-up, which calls pullUp.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        pullDown(refreshView);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        pullUp(refreshView);

                    }
                });

    }

    // 上拉加载
    protected void pullUp(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The (false, true) proxy targets only the bottom loading layout, so the timestamp label
        // appears on the pull-up footer.
        refreshView.getLoadingLayoutProxy(false, true)
                .setLastUpdatedLabel("上拉加载\t" + label);

        AbTask mAbTask = AbTask.newInstance();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskListener() {
            @Override
            public void update() {
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void get() {
                // get moves to the next page and requests it; update ends the refresh indicator.
                page++;
                initRequest();
            }
        });
        mAbTask.execute(item);
    }

    // 下拉刷新
    protected void pullDown(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The (true, false) proxy targets only the top header layout, so this label appears on the
        // pull-down indicator.
        refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                "下拉刷新\t" + label);
        AbTask mAbTask = AbTask.newInstance();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskListener() {
            @Override
            public void update() {
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void get() {
                // Resetting to page 1 makes the response clear the list before it adds the fresh
                // first page.
                page = 1;
                initRequest();

            }
        });
        mAbTask.execute(item);
    }

    private boolean opition = true;

    @Override
    public void reComment(String comment_id, int position) {
        // A null id keeps the previous target; for example, "-1" stays "-1" and the next send is a
        // top-level comment.
        if (null != comment_id) {
            comment_id1 = comment_id;
        }
        this.position = position;
        // opition alternates between calls. The first call focuses the input and opens the
        // keyboard, the second only sets opition back to true, and the third opens the keyboard
        // again.
        if (opition == true) {
            mCommentContent.setFocusable(true);
            mCommentContent.setFocusableInTouchMode(true);
            mCommentContent.requestFocus();
            mCommentContent.requestFocusFromTouch();
            InputMethodManager inputManager = (InputMethodManager) mCommentContent
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mCommentContent, 0);
            opition = false;
        } else {
            opition = true;
        }
    }

    @Override
    public void reFresh() {
        Log.e("commenttttt","commenttttt");
        // Rebuilds the list and adapter through initData and requests the current page again.
        initData();
    }
}
