/*
 * Follows the author link from article 1 into ReporterDetailActivity and checks the reporter's
 * profile, counters and article list. It then opens reporter 4 to check the follow label for
 * someone user 1 does not follow. The user id is taken from the intent the article screen started,
 * which ties the two screens together.
 */
package com.dormerex.mubiaonews.comment;

import static com.dormerex.mubiaonews.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReporterDetailActivityTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void reporterPageShowsProfileAndOpensArticles() throws Exception {
		Reading.session(true, "0");
		CommentNewsActivity news = Reading.open(CommentNewsActivity.class, "news_id", "1");
		waitFor(() -> text(news, R.id.tv_news_lg_name).length() > 0);
		news.findViewById(R.id.ll_news_lg_author).performClick();
		Intent open = shadowOf(news).getNextStartedActivity();
		ReporterDetailActivity a = Reading.open(ReporterDetailActivity.class, "user_id", open.getStringExtra("user_id"));
		ListView list = a.findViewById(R.id.pull_detail_target);
		// Six rows match the "article" counter shown below; the first row opens article 7.
		waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("王磊", text(a, R.id.tv_td_nick_name));
		assertEquals("跑车跑了十年", text(a, R.id.tv_td_signature));
		// User 1 already follows this reporter in the seed, so the label offers to unfollow; for
		// reporter 4 it offers to follow.
		assertEquals("取消关注", text(a, R.id.tv_td_attention));
		assertEquals("文章6", text(a, R.id.tv_td_article_num));
		assertEquals("关注1", text(a, R.id.tv_comment_focus));
		assertEquals("评论3", text(a, R.id.tv_fc_comment));
		assertEquals("国产品牌出海记",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_td_title)).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentNewsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("7", i.getStringExtra("news_id"));

		ReporterDetailActivity other = Reading.open(ReporterDetailActivity.class, "user_id", "4");
		waitFor(() -> text(other, R.id.tv_td_nick_name).equals("赵敏"));
		assertEquals("关注", text(other, R.id.tv_td_attention));
	}
}
