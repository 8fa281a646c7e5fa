/*
 * MyMessageActivity shows two pages in a ViewPager under a title bar, and each tab's background
 * colour marks which page is current. Page 0 lists the comments the user sent, each with its
 * replies in a nested list, and page 1 lists the comments received. Each page loads on its own, so
 * the test waits for it after every switch. The second test drives load-more through the
 * AbPullToRefreshView that holds the list, with one reply made to fail.
 */
package com.dormerex.mubiaonews.mine;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.NewsBackend;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest extends MineTestBase {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The message list of the pager's current page. */
	private static ListView list(ViewPager pager) {
		// Takes the pager child at the current item's index, which relies on the pager's children
		// being in page order.
		return (ListView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.mListView);
	}

	/** The colour that a tab's background shows in the tab's present state. */
	private static int background(View tab) {
		// getCurrent() gives the drawable for the tab's present state; the cast assumes that
		// drawable is a ColorDrawable.
		return ((ColorDrawable) tab.getBackground().getCurrent()).getColor();
	}

	@Test
	public void showsSentCommentsThenReceivedOnTheSecondTab() {
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_list);
		TestSupport.waitFor(() -> list(pager).getChildCount() == 2);
		View first = list(pager).getChildAt(0);
		assertEquals("续航终于不再是问题了", text(first, R.id.tv_comment));
		assertEquals("新能源汽车销量再创新高", text(first, R.id.tv_title));
		ListView replies = (ListView) first.findViewById(R.id.lv_re_comment);
		assertEquals("充电桩还得再多一些", text(replies.getChildAt(0), R.id.tv_re_comment));

		LinearLayout titles = (LinearLayout) activity.findViewById(R.id.ll_title);
		int on = activity.getResources().getColor(R.color.theme_color);
		// The selected tab shows theme_color and the other shows rgb(236, 236, 236).
		int off = Color.rgb(236, 236, 236);
		assertEquals(on, background(titles.getChildAt(0)));
		assertEquals(off, background(titles.getChildAt(1)));
		// The tab click moves the pager and swaps the colours at once, but the received list still
		// loads asynchronously.
		titles.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(off, background(titles.getChildAt(0)));
		assertEquals(on, background(titles.getChildAt(1)));
		TestSupport.waitFor(() -> list(pager).getChildCount() == 1);
		View got = list(pager).getChildAt(0);
		assertEquals("王磊", text(got, R.id.tv_co_name));
		assertEquals("记账确实是个好习惯", text(got, R.id.tv_comment));
	}

	@Test
	public void aFailedLoadMoreClosesTheFooterAndTheNextPullLoadsThatPage() throws Exception {
		for (int i = 0; i < 5; i++) {
			TestSupport.post("comment/add_comment", "uid=1&article_id=2&comment=c" + i);// 7 sent: pages of 6 and 1
		}
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_list);
		// Waits until the list holds the first page of 6; the seventh comment is on page 2.
		TestSupport.waitFor(() -> list(pager).getCount() == 6);
		AbPullToRefreshView pull = (AbPullToRefreshView) list(pager).getParent();
		NewsBackend.answerNext("comment/publish_msg", 500, "error");
		// Jumping to the last row and waiting until the list can scroll no further down makes the
		// upward pull below pull the footer instead of scrolling the list.
		list(pager).setSelection(5);// at the end of the list
		TestSupport.waitFor(() -> !list(pager).canScrollVertically(1));
		// A negative distance pulls up from the bottom to load more; because of the queued 500
		// answer, this request fails and shows the "请求失败" toast.
		TestSupport.pull(pull, -300);
		TestSupport.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, pull.getScrollY());// the footer closed
		TestSupport.pull(pull, -300);
		// The second pull must ask for the same page again, bringing the count to 7.
		TestSupport.waitFor(() -> list(pager).getCount() == 7);
	}
}
