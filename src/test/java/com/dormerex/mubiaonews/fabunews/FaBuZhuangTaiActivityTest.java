/*
 * Drives the publish-status screen as seed user 1, reaching it the way the app does: by clicking
 * the status row in MyKuolunActivity and building the activity from the intent that click started.
 * The helpers give the ListView a fixed layout so it creates child views, then read rows by list
 * position, shifted by one for the header. Every server reply arrives asynchronously, so each step
 * waits with TestSupport.waitFor. Some tests queue one failing reply with NewsBackend.answerNext
 * before they trigger a load. The activity and list fields are set only by open(), so every helper
 * needs open() to have run first.
 */
package com.dormerex.mubiaonews.fabunews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.mine.MyKuolunActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.NewsBackend;

/** 发布状态: tabs, load more, the popup (edit, recall). The seed user 1 has articles of each status. */
@RunWith(RobolectricTestRunner.class)
public class FaBuZhuangTaiActivityTest {

	/**
	 * Set by open() and read by every helper; it stays null until open() runs.
	 */
	private FaBuZhuangTaiActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		// Runs before each test, so open() always builds its activities with user "1" already in
		// session.
		TestSupport.session("1");
	}

	private void open() {
		MyKuolunActivity kuolun = Robolectric.buildActivity(MyKuolunActivity.class).setup().get();
		kuolun.findViewById(R.id.ll_fabuzhuangtai).performClick();
		// Building from the intent the menu really started means any extras MyKuolunActivity adds
		// reach the screen under test.
		Intent intent = shadowOf(kuolun).getNextStartedActivity();
		activity = Robolectric.buildActivity(FaBuZhuangTaiActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.showListView);
	}

	private int rows() {
		// The adapter counts the header and footer views too, so with 5 articles loaded getCount()
		// is 7 and this returns 5.
		return list.getAdapter().getCount() - 2;// 头部和底部
	}

	/**
	 * Robolectric does no layout pass of its own here, so without this measure and layout the list
	 * has no child views for getChildAt to return; the frame is fixed at 480 by 4000 pixels.
	 */
	private void layout() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
	}

	private String status(int row) {
		layout();
		// Child 0 is the header, so data row 0 is child 1; this holds only while the list sits at
		// its top, where child index equals position.
		View v = list.getChildAt(row + 1);
		return ((TextView) v.findViewById(R.id.zhuangtai_news_zhuangtai)).getText().toString();
	}

	/** Long-presses a row (list position = row + 1) and gives the popup's buttons. */
	private View popup(int row) {
		// The listener is called directly with a null view, so it must work from the position
		// alone, which is row + 1 because of the header.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row + 1, 0);
		// Robolectric records shown popups on the application's shadow; the latest one is taken to
		// be the one this long press just opened.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop.getContentView();
	}

	private int find(String label) {
		// Returns the first row whose status label matches; status() lays the list out again on
		// every pass, and the AssertionError carries the label that was not found.
		for (int i = 0; i < rows(); i++) {
			if (status(i).equals(label)) {
				return i;
			}
		}
		throw new AssertionError(label);
	}

	@Test
	public void showsMyArticlesByStatusTab() {
		open();
		// The 全部 tab of the seed user holds five articles.
		TestSupport.waitFor(() -> rows() == 5);
		layout();
		activity.findViewById(R.id.daishenhe).performClick();
		// a tap on a row before the reply: the list was told that its rows are gone
		View third = list.getChildAt(3);
		// Both events aim at the middle of child 3, while the tab's reply is still pending; the
		// test then needs only the reload to finish with one row, so a tap on a row whose data is
		// gone must not throw.
		touch(MotionEvent.ACTION_DOWN, third.getTop() + third.getHeight() / 2);
		touch(MotionEvent.ACTION_UP, third.getTop() + third.getHeight() / 2);
		TestSupport.waitFor(() -> rows() == 1);
		assertEquals("待审核", status(0));
	}

	@Test
	public void recallMovesTheArticleToTheRecalledTab() {
		open();
		TestSupport.waitFor(() -> rows() == 5);
		int row = find("审核中");
		// Clicking item_popupwindows_Photo in the popup starts the recall, as the 撤回成功 toast it
		// waits for shows.
		popup(row).findViewById(R.id.item_popupwindows_Photo).performClick();
		TestSupport.waitFor(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
		// The 全部 list still shows 5 rows after the recall; waiting for that reload to finish keeps
		// it from racing the tab switch below.
		TestSupport.waitFor(() -> rows() == 5);
		activity.findViewById(R.id.yichehui).performClick();
		// After the recall the yichehui tab lists two rows.
		TestSupport.waitFor(() -> rows() == 2);
	}

	@Test
	public void editIsOfferedOnlyForUnpublishedRowsAndOpensAddNews() {
		open();
		TestSupport.waitFor(() -> rows() == 5);
		// 全部 tab: a row under review may not be edited (the check read the tab's status)
		assertFalse(popup(find("审核中")).findViewById(R.id.item_popupwindows_camera).isEnabled());
		// the swipe menu's 操作 opens the same popup
		ViewGroup row = (ViewGroup) list.getChildAt(find("待审核") + 1);
		// Child 1 of the row view is the swipe menu's 操作 button.
		row.getChildAt(1).performClick();
		View edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera);
		assertTrue(edit.isEnabled());
		edit.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddNews.class.getName(), next.getComponent().getClassName());
		// The seed user's 待审核 article has id 18, which AddNews receives as the String extra
		// "newsId".
		assertEquals("18", next.getStringExtra("newsId"));
	}

	/** Publishes n more articles of user 1 straight at the backend. */
	private void publish(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// Each pass posts one form-encoded article for uid 1 straight to the backend host,
			// without going through the app, and any status other than 200 fails the test at once.
			HttpURLConnection c = (HttpURLConnection) new URL(
					"http://news.example:5657/api/article/article_add").openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("uid=1&moshi=0&cat_id=1&title=t" + i + "&content=c").getBytes("UTF-8"));
			}
			assertEquals(200, c.getResponseCode());
		}
	}

	private void touch(int action, float y) {
		// The event's downTime is 0 and its x is fixed at 100, inside the 480-pixel-wide list;
		// only y and the action vary.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0);
		list.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void pullingDownReloads() throws Exception {
		open();
		TestSupport.waitFor(() -> rows() == 5);
		publish(1);
		// The drag runs from y 20 down to 400 with no pause between events, so the header is
		// pulled out far enough to refresh, and the article published just before appears as a
		// sixth row.
		touch(MotionEvent.ACTION_DOWN, 20);
		touch(MotionEvent.ACTION_MOVE, 200);
		touch(MotionEvent.ACTION_MOVE, 400);
		touch(MotionEvent.ACTION_UP, 400);
		TestSupport.waitFor(() -> rows() == 6);
	}

	@Test
	public void loadMoreFetchesEachNextPage() throws Exception {
		publish(8);// 5 + 8 articles: pages of 6, 6, 1
		open();
		TestSupport.waitFor(() -> rows() == 6);
		// The last adapter position is the footer, and getView hands back the footer view itself,
		// so a click on its content reaches the list's load-more handling.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// a load that fails leaves the next one on the same page
		NewsBackend.answerNext("article/article_list", 500, "error");
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		// The 500 answer shows the toast "HTTP 500"; the next click must then ask for page 2
		// again, so the count goes from 6 to 12 and not straight to 13.
		TestSupport.waitFor(() -> "HTTP 500".equals(ShadowToast.getTextOfLatestToast()));
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		TestSupport.waitFor(() -> rows() == 12);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		TestSupport.waitFor(() -> rows() == 13);
	}

	@Test
	public void anErrorReplyToLoadMoreStopsLoadingAndKeepsTheRows() {
		open();
		TestSupport.waitFor(() -> rows() == 5);
		// The reply is HTTP 200, but the body carries status 2 and a message, which the screen
		// treats as an error.
		NewsBackend.answerNext("article/article_list", 200, "{\"status\":2,\"msg\":\"服务器繁忙\"}");
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		View progress = footer.findViewById(R.id.xlistview_footer_progressbar);
		// Checked right after the click, before the asynchronous reply is handled; the bar must
		// then become GONE while the five rows stay.
		assertEquals(View.VISIBLE, progress.getVisibility());
		TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals(5, rows());
	}
}
