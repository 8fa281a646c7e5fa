/*
 * Confirmation screen for unfollowing one account, opened by a full swipe in MyFollowsActivity
 * with the target id in the by_uid extra. It reuses the delete-favorite layout with the delete
 * label changed; the delete button posts the unfollow and closes at once, and cancel just closes.
 */
package com.dormerex.mubiaonews.mine;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class MyFollowsDelActivity extends BaseActivity {
    @BindView(click = true, id = R.id.tv_del_favorite)
    private TextView tvDelFavorite;
    @BindView(click = true, id = R.id.tv_cancel_favorite)
    private TextView tvCancelFavorite;
    private String uid;
    private int by_uid;
    private KJHttp http;
    private Gson gson;
    private SharedpfTools sharedpfTools;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_del_favorite);
    }

    @Override
    public void initData() {
        super.initData();
        tvDelFavorite.setText("取消关注");
        http = new KJHttp();
        gson = new Gson();
        sharedpfTools = SharedpfTools.getInstance(this);
        uid = sharedpfTools.getUserID();
        // A missing extra gives 0, which is then sent as by_uid.
        by_uid = getIntent().getIntExtra("by_uid", 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_del_favorite:
                // finish runs right after the request is sent, so the answer is handled after this
                // screen has closed; the toast uses the application context, which outlives this
                // activity.
                sendPost();
                finish();
                break;
            case R.id.tv_cancel_favorite:
                finish();
                break;
        }
    }

    /**
     * 取消关注
     */
    public void sendPost() {
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("by_uid", by_uid);
        // Same status value that MyFollowsActivity.sendUnfollow sends to unfollow.
        params.put("status", 2);
        http.post("http://news-api.example:5657/api/user/user_attention", params,false, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Toast.makeText(MyFollowsDelActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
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
            }
        });

    }
}
