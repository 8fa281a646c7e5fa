package com.dormerex.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormerex.industry.entity.HouseholdItem;
import com.dormerex.industry.entity.TjItem;
import com.dormerex.mubiaonews.MainActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.NewsBackend;

@RunWith(RobolectricTestRunner.class)
public class IndustryTabsTest {

	private static final String FAILED = "抱歉，数据加载失败，请检查网络连接后重试";

	private MainActivity a;

	@Before
	public void setUp() {
		TestSupport.session(null);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("nativ", 2);
		a = Robolectric.buildActivity(MainActivity.class, it).setup().get();
	}

	private String openedNewsId() {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentNewsActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("news_id");
	}

	@Test
	public void carTabPagesItsListAndOpensArticles() {
		ListView list = a.findViewById(R.id.listview2), tj = a.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getCount() > 0);
		assertEquals(6, list.getCount());
		assertEquals(3, tj.getCount());
		ViewGroup banner = (ViewGroup) ((ViewGroup) a.findViewById(R.id.abslidingplayview)).getChildAt(0);
		assertEquals(3, ((android.support.v4.view.ViewPager) banner).getAdapter().getCount());

		ViewGroup pullView = a.findViewById(R.id.abPullToRefreshView);
		TestSupport.pull(pullView, -300);
		TestSupport.waitFor(() -> list.getCount() == 7);
		TestSupport.pull(pullView, 300);
		TestSupport.waitFor(() -> list.getCount() == 6);

		list.performItemClick(null, 0, 0);
		assertEquals(((TjItem) list.getItemAtPosition(0)).getId(), openedNewsId());
		tj.performItemClick(null, 0, 0);
		assertEquals(((TjItem) tj.getItemAtPosition(0)).getId(), openedNewsId());
	}

	@Test
	public void carTabFailedLoadsKeepTheirPlace() {
		ListView list = a.findViewById(R.id.listview2);
		TestSupport.waitFor(() -> list.getCount() == 6);
		ViewGroup pullView = a.findViewById(R.id.abPullToRefreshView);
		// page 2 fails, then the next pull-up asks for page 2 again
		NewsBackend.answerNext("article/get_list", 500, "error");
		TestSupport.pull(pullView, -300);
		TestSupport.waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.pull(pullView, -300);
		TestSupport.waitFor(() -> list.getCount() == 7);
		// an error page with status 200 is a failed load
		ShadowToast.reset();
		NewsBackend.answerNext("article/get_list", 200, "<html>error</html>");
		TestSupport.pull(pullView, 300);
		TestSupport.waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, list.getCount());
	}

	@Test
	public void subTabWhoseFirstPageFailedLoadsItOnPullUp() {
		TestSupport.waitFor(() -> ((ListView) a.findViewById(R.id.listview2)).getCount() > 0);
		int[][] tabs = {{R.id.finance, R.id.listview2}, {R.id.household, R.id.listview}, {R.id.travel, R.id.listview}};
		for (int[] tab : tabs) {
			ShadowToast.reset();
			NewsBackend.answerNext("article/get_list", 500, "error");
			a.findViewById(tab[0]).performClick();
			TestSupport.waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
			TestSupport.pull(a.findViewById(R.id.abPullToRefreshView), -300);
			TestSupport.waitFor(() -> ((ListView) a.findViewById(tab[1])).getCount() > 0);
		}
	}

	@Test
	public void subTabLeftWhileItsLoadFailsDoesNotCrash() {
		TestSupport.waitFor(() -> ((ListView) a.findViewById(R.id.listview2)).getCount() > 0);
		NewsBackend.answerNext("article/get_list", 500, "error");
		// finance asks for its page 1, household takes its place at once, then that page fails
		FragmentManager tabs = a.getFragmentManager().findFragmentById(R.id.fl_container).getChildFragmentManager();
		a.findViewById(R.id.finance).performClick();
		tabs.executePendingTransactions();
		a.findViewById(R.id.household).performClick();
		tabs.executePendingTransactions();
		TestSupport.waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.waitFor(() -> ((ListView) a.findViewById(R.id.listview)).getCount() > 0);
	}

	@Test
	public void travelTabShowsALastRowOfFewerThanThree() {
		TestSupport.waitFor(() -> ((ListView) a.findViewById(R.id.listview2)).getCount() > 0);
		NewsBackend.answerNext("article/get_list", 200, "{\"banner_list\":[],\"middle_ad\":[],\"tj_list\":[],\"rslist\":["
				+ "{\"id\":\"1\",\"title\":\"a\"},{\"id\":\"2\",\"title\":\"b\"},{\"id\":\"3\",\"title\":\"c\"},"
				+ "{\"id\":\"4\",\"title\":\"d\"}]}");
		a.findViewById(R.id.travel).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.tjList) != null
				&& ((ListView) a.findViewById(R.id.listview)).getCount() > 0);
		ListView list = a.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("d", ((TextView) row.findViewById(R.id.title_one)).getText().toString());
	}

	@Test
	public void householdTabShowsRowsOfThree() {
		a.findViewById(R.id.household).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.tjList) != null
				&& ((ListView) a.findViewById(R.id.listview)).getCount() > 0);
		ListView list = a.findViewById(R.id.listview);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		TjItem third = ((HouseholdItem) list.getItemAtPosition(0)).getItem3();
		assertEquals(third.getTitle(), ((TextView) row.findViewById(R.id.title_three)).getText().toString());
		row.findViewById(R.id.img_right2).performClick();
		assertEquals(third.getId(), openedNewsId());
	}

	@Test
	public void subTabAfterComingBackShowsItsPage() {
		a.findViewById(R.id.travel).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.tjList) != null);
		a.findViewById(R.id.rl_tab_3).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.tjList) == null);
		a.findViewById(R.id.rl_tab_2).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.listview2) != null);
		assertTrue(((RadioButton) a.findViewById(R.id.car)).isChecked());
		a.findViewById(R.id.travel).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.tjList) != null);
	}
}
