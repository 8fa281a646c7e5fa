/*
 * Drives MainActivity's tabs under Robolectric and checks what the hot, kuolun and mine tabs list
 * and which screen each tap starts. Each test starts the activity with a "nativ" extra that
 * selects the tab. It then waits with TestSupport.waitFor until the background replies have filled
 * the views, and reads the started intents off the activity's shadow. setUp must run first so
 * every test begins logged out against seeded backend data; tests that need a user write login
 * status and id before starting the activity. The last test checks ResultListAdapter directly,
 * with no activity.
 */
package com.dormerex.mubiaohuinews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.fun.WebsitActivity;
import com.dormerex.index.ResultListAdapter;
import com.dormerex.model.IndexNewsModel;
import com.dormerex.mubiaonews.MainActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;
import com.dormerex.mubiaonews.comment.ReporterDetailActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * The preferences singleton as cleared by setUp; tests write login status and user id into it
	 * before start, because the activity reads them while it is being set up.
	 */
	private SharedpfTools prefs;

	@Before
	public void setUp() {
		prefs = TestSupport.session(null);
	}

	/**
	 * setup() drives the activity through create, start and resume, so the tab chosen by nativ is
	 * already showing on return; its network data still arrives later.
	 */
	private static MainActivity start(int nativ) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("nativ", nativ);
		return Robolectric.buildActivity(MainActivity.class, it).setup().get();
	}

	/**
	 * Throws ClassCastException if the view with this id is not a TextView, and
	 * NullPointerException if root has no such view.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks row pos of the list and gives the "news_id" of the screen it opened. */
	private static String clickRow(MainActivity a, ListView list, int pos) {
		// A null view still fires the list's item listener for pos. The shadow then hands back the
		// intent that was started and consumes it, so the next call sees the following start.
		list.performItemClick(null, pos, pos);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentNewsActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("news_id");
	}

	@Test
	public void hotTabShowsHotAndRecommendedArticles() {
		MainActivity a = start(1);
		ListView result = a.findViewById(R.id.result_listview), rec = a.findViewById(R.id.rec_listview);
		// Only the first reply is awaited; the counts 4 and 3 come from the seed data the backend
		// was reset to.
		TestSupport.waitFor(() -> result.getCount() > 0);
		assertEquals(4, result.getCount());
		assertEquals(3, rec.getCount());
		// Row 0 is read both as the adapter's item and as its rendered row, so the title binding
		// and the opened article id are checked against the same model.
		IndexNewsModel.result first = (IndexNewsModel.result) result.getItemAtPosition(0);
		assertEquals(first.getTitle(), text(result.getAdapter().getView(0, null, result), R.id.title));
		assertEquals(first.getArticle_id(), clickRow(a, result, 0));
		// The rec list is clicked at position 1, so the id must come from the clicked row and not
		// from the first one.
		assertEquals(((IndexNewsModel.rec) rec.getAdapter().getItem(1)).getArticle_id(), clickRow(a, rec, 1));
	}

	@Test
	public void kuolunTabOpensAdsArticlesAndReportersAndLikes() {
		prefs.setLoginStatus(true);
		prefs.setUserID("1");
		MainActivity a = start(3);
		// title1 fills only once the tab's data has arrived, so waiting on it also covers the
		// header views, not just the list.
		TestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.title1).length() > 0);
		ListView list = a.findViewById(R.id.result_listview);
		assertEquals(((IndexNewsModel.result) list.getItemAtPosition(0)).getArticle_id(), clickRow(a, list, 0));
		a.findViewById(R.id.title1).performClick();
		assertEquals(CommentNewsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// carousel: the pages are built at layout
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The sliding play view holds its pager as child 0; after the 100 ms idle the seed's two
		// ads give exactly two pages.
		ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.abslidingplayview)).getChildAt(0);
		assertEquals(2, pager.getChildCount());
		for (int i = 0; i < 2; i++) {
			View page = pager.getChildAt(i);
			page.findViewById(R.id.mPlayImage).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			// The ad with this caption opens WebsitActivity. Building that activity from the
			// captured intent checks that it loads the url extra and hides its title bar. The
			// other ad opens article 3.
			if (text(page, R.id.mPlayText).equals("车展特惠活动")) {
				assertEquals(WebsitActivity.class.getName(), next.getComponent().getClassName());
				WebsitActivity web = Robolectric.buildActivity(WebsitActivity.class, next).setup().get();
				assertEquals(next.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
				assertEquals(View.GONE, web.getAbTitleBar().getVisibility());
			} else {
				assertEquals("3", next.getStringExtra("news_id"));
			}
		}

		((AdapterView<?>) a.findViewById(R.id.horizontalgridview)).performItemClick(null, 0, 0);
		// Tapping the first reporter in the horizontal grid opens ReporterDetailActivity for user
		// id 2.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ReporterDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("user_id"));

		// A negative dy drags up at the end of the list, which loads the next page; the seed then
		// gives 12 rows, twice the 6 of one page.
		TestSupport.pull(a.findViewById(R.id.abPullToRefreshView), -300);
		TestSupport.waitFor(() -> list.getCount() == 12);
		// The count before the tap is kept so the wait can compare against likes + 1, e.g. "5"
		// must become "6".
		int likes = Integer.parseInt(text(a.getWindow().getDecorView(), R.id.img1_heart_no));
		a.findViewById(R.id.img1_heart).performClick();
		TestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.img1_heart_no).equals("" + (likes + 1)));
		// the reload after the like starts again from the first page: no row twice
		assertEquals(6, list.getCount());
	}

	/**
	 * Logged in as user 2, whose profile shows the verified badge; the share and logout paths are
	 * checked after it.
	 */
	@Test
	public void mineTabShowsUserSharesAndLogsOut() throws Exception {
		prefs.setLoginStatus(true);
		prefs.setUserID("2");
		MainActivity a = start(4);
		TestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_center_name).equals("王磊"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_center_type).getVisibility());

		a.findViewById(R.id.intreducttofriends_ll_personal).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		// The greedy pattern strips everything up to the last space, leaving the link that ends
		// the share text.
		String link = send.getStringExtra(Intent.EXTRA_TEXT).replaceAll(".* ", "");
		assertTrue(link.endsWith("/site/static/fenxiang/"));
		// The shared link is fetched over the network and its page must contain the expected text,
		// so this step needs that host to answer.
		assertTrue(new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("目标新闻"));

		// Logging out starts MainActivity on tab 1, clears the stored login status and finishes
		// the current activity.
		a.findViewById(R.id.tv_exit_login).performClick();
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("nativ", 0));
		assertFalse(prefs.getLoginStatus());
		assertTrue(a.isFinishing());
	}

	@Test
	public void mineTabHidesTheBadgeOfAnUnverifiedUser() {
		prefs.setLoginStatus(true);
		prefs.setUserID("1");
		MainActivity a = start(4);
		TestSupport.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_center_name).equals("小明"));
		assertEquals(View.GONE, a.findViewById(R.id.iv_center_type).getVisibility());
	}

	/**
	 * A row is bound for one article, then the list item is replaced and the same row view is
	 * passed back as convertView; the title must follow the new item and not keep the first bind.
	 * Gson's default lenient reader accepts the unquoted keys and single quotes.
	 */
	@Test
	public void reusedListRowShowsTheNewArticle() {
		Gson gson = new Gson();
		List<IndexNewsModel.result> list = new ArrayList<>();
		list.add(gson.fromJson("{result:[{article_id:'1',pics:['a'],title:'旧'}]}", IndexNewsModel.class).getResult().get(0));
		ResultListAdapter adapter = new ResultListAdapter(RuntimeEnvironment.getApplication(), list);
		View row = adapter.getView(0, null, null);
		list.set(0, gson.fromJson("{result:[{article_id:'2',pics:['b'],title:'新'}]}", IndexNewsModel.class).getResult().get(0));
		assertEquals("新", text(adapter.getView(0, row, null), R.id.title));
	}
}
