/*
 * Opens CommentNewsActivity for seeded articles and checks both layouts: the long text article
 * (ids 1 and 2) and the slideshow (id 3). Every test runs as user 1 with pingbi "0". article()
 * waits until the date or the slideshow author has text, which shows the detail reply has arrived.
 * Subscribe and collect are checked twice: the view changes at once, then Reading.holds polls the
 * backend's pair lists until the server agrees, and a second activity shows the stored state.
 */
package com.dormerex.mubiaonews.comment;

import static com.dormerex.mubiaonews.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentNewsActivityTest {

	@Before
	public void setUp() throws Exception {
		Reading.session(true, "0");
	}

	private static CommentNewsActivity article(String id) {
		CommentNewsActivity a = Reading.open(CommentNewsActivity.class, "news_id", id);
		// Which of the two fields fills depends on the article's layout, so the wait accepts
		// either.
		waitFor(() -> text(a, R.id.tv_news_lg_date).length() > 0 || text(a, R.id.tv_slip_author).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(Activity a, int id) {
		// The shadow reports which drawable resource built the image, so tests compare icons by
		// resource id.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns null when the click started no activity, as with the like buttons.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void longArticleShowsItsPartsAndCountsOneLike() {
		CommentNewsActivity a = article("1");
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv_long_model).getVisibility());
		assertEquals("新能源汽车销量再创新高", text(a, R.id.tv_new_lg_title));
		assertEquals("王磊", text(a, R.id.tv_news_lg_name));
		assertEquals("汽车周刊", text(a, R.id.tv_news_lg_designation));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_register).getVisibility());
		assertEquals(3, ((ListView) a.findViewById(R.id.lv_news_lg_suprise1)).getAdapter().getCount());
		assertEquals(R.drawable.icon_collect_xxhdpi, icon(a, R.id.iv_news_lg_collect));

		assertEquals("12", text(a, R.id.tv_news_lg_praise));
		// Two taps raise 12 to 13 only once. Each poll of the wait opens a new activity, until the
		// server also reports 13.
		click(a, R.id.iv_news_lg_like);
		click(a, R.id.iv_news_lg_like);
		assertEquals("13", text(a, R.id.tv_news_lg_praise));
		waitFor(() -> text(article("1"), R.id.tv_news_lg_praise).equals("13"));
	}

	@Test
	public void subscribeLabelShowsWhatTheNextTapDoes() {
		CommentNewsActivity a = article("2");
		assertEquals("赵敏", text(a, R.id.tv_news_lg_name));
		assertEquals("订阅", text(a, R.id.tv_news_lg_subscribe));
		click(a, R.id.tv_news_lg_subscribe);
		assertEquals("取消订阅", text(a, R.id.tv_news_lg_subscribe));
		// The pair is (user 1, author 4); the label always names the action the next tap will
		// take.
		waitFor(() -> Reading.holds("follows", 1, 4));

		CommentNewsActivity b = article("2");
		assertEquals("取消订阅", text(b, R.id.tv_news_lg_subscribe));
		click(b, R.id.tv_news_lg_subscribe);
		assertEquals("订阅", text(b, R.id.tv_news_lg_subscribe));
		waitFor(() -> !Reading.holds("follows", 1, 4));
	}

	@Test
	public void collectToggles() {
		CommentNewsActivity a = article("1");
		click(a, R.id.iv_news_lg_collect);
		assertEquals(R.drawable.icon_collect_pro3x, icon(a, R.id.iv_news_lg_collect));
		// Article 1 starts with the (1, 1) pair stored. The first tap switches the icon and
		// removes the pair; a second activity shows that icon, and tapping it restores both the
		// icon and the pair.
		waitFor(() -> !Reading.holds("favorites", 1, 1));

		CommentNewsActivity b = article("1");
		assertEquals(R.drawable.icon_collect_pro3x, icon(b, R.id.iv_news_lg_collect));
		click(b, R.id.iv_news_lg_collect);
		assertEquals(R.drawable.icon_collect_xxhdpi, icon(b, R.id.iv_news_lg_collect));
		waitFor(() -> Reading.holds("favorites", 1, 1));
	}

	@Test
	public void textSizeIsChosenAndKept() {
		CommentNewsActivity a = article("1");
		click(a, R.id.iv_text_size);
		// The size popup is found through the application shadow. Choosing size 5 sets the title
		// to 26, and a fresh activity shows the choice was kept.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals("标准", ((TextView) pop.getContentView().findViewById(R.id.tv_size3)).getText().toString());
		pop.getContentView().findViewById(R.id.iv_size5).performClick();
		assertEquals("特大", ((TextView) pop.getContentView().findViewById(R.id.tv_size5)).getText().toString());
		assertEquals(26f, ((TextView) a.findViewById(R.id.tv_new_lg_title)).getTextSize(), 0.01f);
		pop.getContentView().findViewById(R.id.item_popupwindow1_cancel).performClick();
		assertFalse(pop.isShowing());

		CommentNewsActivity b = article("1");
		assertEquals(26f, ((TextView) b.findViewById(R.id.tv_new_lg_title)).getTextSize(), 0.01f);
	}

	@Test
	public void buttonsOpenTheirScreens() {
		CommentNewsActivity a = article("1");
		// Each click's intent is read in turn; the ad link and the reporter id 2 come from article
		// 1's seed data.
		Intent i = click(a, R.id.iv_news_lg_adar);
		assertEquals(AdarActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://news.example:2018/site/static/ad/", i.getStringExtra("link"));
		i = click(a, R.id.ll_news_lg_author);
		assertEquals(ReporterDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("user_id"));
		i = click(a, R.id.iv_news_lg_comment);
		assertEquals(CommentListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("newsid"));
		assertEquals(Intent.ACTION_CHOOSER, click(a, R.id.iv_new_share).getAction());
		ListView related = a.findViewById(R.id.lv_news_lg_suprise1);
		// Related row 0 of article 1 opens article 7; the back view then finishes the activity.
		related.performItemClick(null, 0, 0);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentNewsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("7", i.getStringExtra("news_id"));
		click(a, R.id.ll_news_lg_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void slideshowCountsPagesAndEndsOnRelatedArticles() {
		CommentNewsActivity a = article("3");
		assertEquals(View.VISIBLE, a.findViewById(R.id.fl_slip_model).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sv_long_model).getVisibility());
		assertEquals("1/4", text(a, R.id.tv_slip_indicator));
		assertEquals("开幕当天人潮涌动", text(a, R.id.tv_slip_content));
		assertEquals("20", text(a, R.id.tv_news_slip_praise));
		// The slideshow like raises 20 to 21 on the screen at once.
		click(a, R.id.iv_slip_apraise);
		assertEquals("21", text(a, R.id.tv_news_slip_praise));

		ViewPager pager = a.findViewById(R.id.vp_slip_news);
		// Moving the pager updates the "n/4" indicator and the caption. On the last page, index 3,
		// the indicator hides and the related list shows; its row 1 opens article 6.
		pager.setCurrentItem(1);
		assertEquals("2/4", text(a, R.id.tv_slip_indicator));
		assertEquals("概念车亮相", text(a, R.id.tv_slip_content));
		pager.setCurrentItem(3);
		assertEquals(View.GONE, a.findViewById(R.id.tv_slip_indicator).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_last_news).getVisibility());
		ListView related = a.findViewById(R.id.lv_news_slip_suprise);
		assertEquals(3, related.getAdapter().getCount());
		related.performItemClick(null, 1, 1);
		assertEquals("6", shadowOf(a).getNextStartedActivity().getStringExtra("news_id"));
	}
}
