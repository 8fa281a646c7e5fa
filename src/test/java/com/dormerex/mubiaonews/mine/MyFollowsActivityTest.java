/*
 * Exercises MyFollowsActivity, whose outer list has one row per followed reporter. Each row holds
 * an inner ListView, lv_reporter, with the reporter's name, plus up to three article slots. There
 * are three ways to unfollow: the long-press popup, a half swipe that unfollows at once, and a
 * full swipe that asks first in MyFollowsDelActivity. The tests check each through follows(),
 * which looks for a [1, uid] pair in the backend's state. Row 0 is uid 2 and row 1 is uid 3.
 */
package com.dormerex.mubiaonews.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFollowsActivityTest extends MineTestBase {

	private MyFollowsActivity activity;
	private ListView rows;

	/** Opens my follows from the kuolun menu and waits for the two reporters that the seed user follows. */
	private void open() {
		MyKuolunActivity menu = Robolectric.buildActivity(MyKuolunActivity.class).setup().get();
		menu.findViewById(R.id.ll_wodeguanzhu).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		activity = Robolectric.buildActivity(MyFollowsActivity.class, next).setup().get();
		rows = (ListView) activity.findViewById(R.id.lv_my_follows);
		// The seed user follows two reporters, so the outer list must have two child views before
		// any row is read.
		TestSupport.waitFor(() -> rows.getChildCount() == 2);
	}

	private View row(int i) {
		return rows.getChildAt(i);
	}

	private ListView reporter(int i) {
		return (ListView) row(i).findViewById(R.id.lv_reporter);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void swipe(int i, float dx) {
		ListView lv = reporter(i);
		long t = SystemClock.uptimeMillis();
		// Sends only DOWN at (5, 5) and UP 50 ms later at 5 + dx, with no MOVE, so the widget
		// judges the swipe from that distance alone; 100 counts as a half swipe and 200 as a full
		// one.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5 + dx, 5, 0));
	}

	private boolean follows(int uid) {
		// Matches on the JSON text, for example "[1,3]" while user 1 follows uid 3; the closing
		// bracket keeps uid 3 from matching uid 30.
		return state().get("follows").toString().contains("[1," + uid + "]");
	}

	@Test
	public void showsEachReporterWithLatestArticlesAndOpensOne() {
		open();
		// the second row shows its own reporter, not the first one
		assertEquals("王磊", text(reporter(0).getChildAt(0), R.id.tv_follow_nickname));
		assertEquals("李娜", text(reporter(1).getChildAt(0), R.id.tv_follow_nickname));
		assertEquals("年轻人如何规划第一笔储蓄", text(row(1), R.id.tv_title_follows1));
		// The first article slot of row 1 holds article 10, which opens with the String extra
		// "news_id".
		row(1).findViewById(R.id.ll_article1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentNewsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10", next.getStringExtra("news_id"));
	}

	@Test
	public void aReporterWithTwoArticlesShowsTwoSlots() throws Exception {
		TestSupport.post("article/article_recall", "id=8");// 李娜 keeps two of her four articles
		TestSupport.post("article/article_recall", "id=9");
		open();
		// With two articles left, row 1 shows slot 2 and hides slot 3, while row 0 still fills all
		// three.
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.ll_article2).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.ll_article3).getVisibility());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.ll_article3).getVisibility());
	}

	@Test
	public void longPressPopupUnfollowsThatReporter() {
		open();
		// The inner list's long-press listener is called directly, so no touch events are
		// involved.
		reporter(1).getOnItemLongClickListener().onItemLongClick(reporter(1), reporter(1).getChildAt(0), 1, 1);
		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.btn_del_follow).performClick();
		// Only the follow of uid 3 goes, while uid 2 stays.
		TestSupport.waitFor(() -> !follows(3));
		assertTrue(follows(2));
	}

	@Test
	public void halfSwipeUnfollowsAtOnce() {
		open();
		swipe(1, 100);
		TestSupport.waitFor(() -> !follows(3));
		// the reporter list's pending press and long press must not fire on the shortened list
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
		assertEquals(1, rows.getChildCount());
		assertEquals("王磊", text(reporter(0).getChildAt(0), R.id.tv_follow_nickname));
		// Null means no popup was shown at any point in this test, so the long press never fired
		// after the swipe.
		assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void fullSwipeAsksFirstInMyFollowsDelActivity() {
		open();
		swipe(1, 200);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyFollowsDelActivity.class.getName(), next.getComponent().getClassName());
		// The full swipe only opens the confirm screen, so the follow is still stored until the
		// user confirms.
		assertTrue(follows(3));
		// cancel keeps the follow
		MyFollowsDelActivity ask = Robolectric.buildActivity(MyFollowsDelActivity.class, next).setup().get();
		ask.findViewById(R.id.tv_cancel_favorite).performClick();
		assertTrue(ask.isFinishing());
		// A second screen is built from the same intent, because the first one has already
		// finished after cancel.
		ask = Robolectric.buildActivity(MyFollowsDelActivity.class, next).setup().get();
		ask.findViewById(R.id.tv_del_favorite).performClick();
		assertTrue(ask.isFinishing());
		TestSupport.waitFor(() -> !follows(3));
		assertFalse(follows(3));
	}
}
