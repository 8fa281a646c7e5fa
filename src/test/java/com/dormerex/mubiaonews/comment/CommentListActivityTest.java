/*
 * Exercises CommentListActivity on article 1: refusals when sending, adding comments and replies,
 * one upvote per user, and paging. Each test sets a session with Reading.session and opens the
 * activity through comments(), which waits until the rows have arrived. It then types into the
 * comment box and taps send. Rows are read from the adapter inside the list's
 * HeaderViewListAdapter, so header rows do not shift positions.
 */
package com.dormerex.mubiaonews.comment;

import static com.dormerex.mubiaonews.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	/**
	 * Blocks until the row count equals rows exactly; a count that never matches fails once
	 * waitFor's deadline passes.
	 */
	private static CommentListActivity comments(String newsId, int rows) {
		CommentListActivity a = Reading.open(CommentListActivity.class, "newsid", newsId);
		waitFor(() -> list(a).getCount() == rows);
		return a;
	}

	private static ListAdapter list(CommentListActivity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_detail_target)).getRefreshableView();
		// The pull view adds header views and wraps the app's adapter; unwrapping it gives
		// positions that match the comment index.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static View row(CommentListActivity a, int i) {
		// Each call inflates a new row with no convertView, so a row read before an update keeps
		// its old content; tests read the row again after waiting.
		return list(a).getView(i, null, null);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void send(CommentListActivity a, String text) {
		((EditText) a.findViewById(R.id.et_comment_content)).setText(text);
		a.findViewById(R.id.iv_add_comment).performClick();
	}

	@Test
	public void commentIsRefusedLoggedOutBarredOrEmpty() throws Exception {
		// The second argument is the pingbi value stored in preferences: "1" here is refused
		// before any request, "0" lets the send go ahead. The tests check the logged-out, barred
		// and blank-text refusals in that order.
		Reading.session(false, "");
		CommentListActivity a = comments("1", 2);
		send(a, "好文章");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		Reading.session(true, "1");
		a = comments("1", 2);
		send(a, "好文章");
		assertEquals("对不起！你没有权限评论", ShadowToast.getTextOfLatestToast());

		Reading.session(true, "0");
		a = comments("1", 2);
		// Text that is only spaces is refused like empty text.
		send(a, "  ");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

		// barred by the server since the login: the reply is refused and not shown
		Reading.session(true, "0").setUserID("5");
		CommentListActivity b = comments("1", 2);
		// Tapping a row's comment icon makes that comment the target, so the next send posts a
		// reply under it.
		row(b, 0).findViewById(R.id.iv_comment_pic).performClick();
		send(b, "同意");
		waitFor(() -> "对不起！你没有权限评论".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ((ListView) row(b, 0).findViewById(R.id.lv_comment_recomment)).getAdapter().getCount());
	}

	@Test
	public void commentIsAddedAndShown() throws Exception {
		Reading.session(true, "0");
		CommentListActivity a = comments("1", 2);
		View first = row(a, 0);
		assertEquals("续航终于不再是问题了", text(first, R.id.tv_comment_user_content));
		assertEquals("1", text(first, R.id.tv_comment_user_num));
		send(a, "好文章");
		// The list reloads to three rows with the new comment last; a new activity that waits for
		// 3 rows shows the server kept it.
		waitFor(() -> list(a).getCount() == 3);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("好文章", text(row(a, 2), R.id.tv_comment_user_content));
		comments("1", 3);
	}

	@Test
	public void replyGoesUnderItsComment() throws Exception {
		Reading.session(true, "0");
		CommentListActivity a = comments("1", 2);
		View first = row(a, 0);
		// The reply's toast shows first and comment 0 then lists 2 replies. The plain send that
		// follows adds a third top-level comment, so the reply target is not kept after a send.
		// Row 0's reply count reads "2" in a fresh activity.
		first.findViewById(R.id.iv_comment_pic).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.lv_comment_recomment).getVisibility());
		send(a, "同意");
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, ((ListView) row(a, 0).findViewById(R.id.lv_comment_recomment)).getAdapter().getCount());
		send(a, "好文章");
		waitFor(() -> list(a).getCount() == 3);
		CommentListActivity b = comments("1", 3);
		assertEquals("2", text(row(b, 0), R.id.tv_comment_user_num));
	}

	@Test
	public void eachRowOpensAndShowsOnlyItsOwnReplies() throws Exception {
		Reading.session(true, "0");
		CommentListActivity a = comments("1", 2);
		View first = row(a, 0);
		View second = row(a, 1);
		first.findViewById(R.id.iv_comment_pic).performClick();
		second.findViewById(R.id.iv_comment_pic).performClick();
		assertEquals(View.VISIBLE, second.findViewById(R.id.lv_comment_recomment).getVisibility());
		// the first row's view recycled for the second comment, which has no replies
		ListAdapter replies = ((ListView) list(a).getView(1, first, null).findViewById(R.id.lv_comment_recomment)).getAdapter();
		// The replies list may have no adapter at all, which counts as showing no replies.
		assertTrue(replies == null || replies.getCount() == 0);
	}

	@Test
	public void commentAndReplyTakeOneUpvoteEach() throws Exception {
		Reading.session(true, "0");
		CommentListActivity a = comments("1", 2);
		View first = row(a, 0);
		first.findViewById(R.id.iv_comment_praise).performClick();
		// The first tap raises the count from 2 to 3. The second is refused with the already-liked
		// toast and the count stays at 3. The reply's upvote is counted on its own, going from 0
		// to 1.
		waitFor(() -> text(first, R.id.tv_comment_user_praise).equals("3"));
		first.findViewById(R.id.iv_comment_praise).performClick();
		waitFor(() -> "你已经点过赞".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", text(first, R.id.tv_comment_user_praise));

		ListView replies = first.findViewById(R.id.lv_comment_recomment);
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("0", text(reply, R.id.tv_comment_re_user_praise));
		reply.findViewById(R.id.iv_comment_re_repraise).performClick();
		waitFor(() -> text(reply, R.id.tv_comment_re_user_praise).equals("1"));
	}

	@Test
	public void pullUpAddsThenextPageAndPullDownReloadsTheFirst() throws Exception {
		Reading.session(true, "0");
		// Five extra comments on article 1 make seven; the first page shows 6 and the next page
		// adds the seventh.
		for (int i = 0; i < 5; i++)
			TestSupport.post("comment/add_comment", "article_id=1&uid=1&comment=c" + i);
		CommentListActivity a = comments("1", 6);
		PullToRefreshListView ptr = a.findViewById(R.id.pull_detail_target);
		// The listener is read by reflection from the private field, so the test can call both
		// pull callbacks directly instead of faking gestures.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
		l.onPullUpToRefresh(ptr);
		waitFor(() -> list(a).getCount() == 7);
		l.onPullDownToRefresh(ptr);
		// Pulling down reloads from the first page and replaces the rows rather than appending, so
		// the count drops back to 6 once refreshing ends. Row 2 holds c0, after the two seeded
		// comments.
		waitFor(() -> list(a).getCount() == 6 && !ptr.isRefreshing());
		assertEquals("c0", text(row(a, 2), R.id.tv_comment_user_content));
	}
}
