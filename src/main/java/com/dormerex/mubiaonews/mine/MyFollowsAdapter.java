/*
 * Binds each followed account to a row of manager_group_list_item_parent2: avatar, nickname,
 * qianming, a type badge and up to three article slots that open CommentNewsActivity. The adapter
 * reads the caller's list by reference, so its owner must call notifyDataSetChanged after changing
 * it. The SharedpfTools load-image setting chooses between network images through KJBitmap and
 * bundled placeholders. Inside MyFollowsActivity the nested class of the same name is used instead
 * of this one.
 */
package com.dormerex.mubiaonews.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class MyFollowsAdapter extends BaseAdapter {
    private Context context;
    private List<MyAttention> list;
    private KJBitmap bitmap;
    private SharedpfTools sharedpfTools;

    public MyFollowsAdapter(Context context, List<MyAttention> list) {
        this.context = context;
        this.list = list;
        bitmap = new KJBitmap();
        sharedpfTools = SharedpfTools.getInstance(context);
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
        // The id is the position, so it does not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A view is inflated only when none is recycled; the holder filled by ViewUtils.inject is
        // kept as its tag so later calls reuse the found views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_group_list_item_parent2, null);
            vh = new ViewHolder();
            ViewUtils.inject(vh, convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // An entry may have fewer than three articles: the slots without one are hidden.
        int count = list.get(position).getArticle().size();
        vh.llArticle1.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        vh.llArticle2.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        vh.llArticle3.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
        // With image loading off, recycled rows go back to the placeholder images.
        if (sharedpfTools.getLoadImage()) {
            // In this branch the avatar always loads, while each article image loads only if its
            // slot exists.
            bitmap.display(vh.ivFollowAvatar, list.get(position).getAvatar());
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
            vh.ivFollowAvatar.setImageResource(R.drawable.head2_img);
            vh.ivArticleImg1.setImageResource(R.drawable.no_image_list);
            vh.ivArticleImg2.setImageResource(R.drawable.no_image_list);
            vh.ivArticleImg3.setImageResource(R.drawable.no_image_list);
        }

        // Nickname and signature are set on every call, so a recycled row never keeps another
        // entry's text; article texts are set only for slots that are shown.
        vh.tvFollowNickName.setText(list.get(position).getNickname());
        vh.tvFollowQianming.setText(list.get(position).getQianming());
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
        // Type 0 hides the badge and any other value shows it; both branches set visibility
        // because the view may come from a row of the other type.
        if (list.get(position).getType() == 0) {
            vh.ivFollowType.setVisibility(View.GONE);
        } else {
            vh.ivFollowType.setVisibility(View.VISIBLE);
        }
        // Each handler captures this call's position. A GONE slot cannot be clicked, so get(1) and
        // get(2) are only reached when the entry has enough articles; the article id becomes the
        // string extra news_id.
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
        @ViewInject(R.id.iv_follow_avatar)
        private ImageView ivFollowAvatar;
        @ViewInject(R.id.tv_follow_nickname)
        private TextView tvFollowNickName;
        @ViewInject(R.id.tv_follow_qianming)
        private TextView tvFollowQianming;
        @ViewInject(R.id.ll_article1)
        private LinearLayout llArticle1;
        @ViewInject(R.id.ll_article2)
        private LinearLayout llArticle2;
        @ViewInject(R.id.ll_article3)
        private LinearLayout llArticle3;
        @ViewInject(R.id.iv_follow_type)
        private ImageView ivFollowType;
    }
}
