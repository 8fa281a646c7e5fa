/*
 * Checks only where each row of the user's pages leads: every click must start the expected
 * activity. The intent is read back through the activity's shadow and compared by class name, and
 * the target is never launched. The logged-in session comes from MineTestBase.
 */
package com.dormerex.mubiaonews.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormerex.mubiaonews.MainActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.comment.AboutUsActivity;
import com.dormerex.mubiaonews.fabunews.AddNews;
import com.dormerex.mubiaonews.fabunews.FaBuZhuangTaiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The user's pages as MineFragment (tab 4) and the kuolun menu open them. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest extends MineTestBase {

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so each call sees only what
	 * its own click started; a click that starts nothing gives null and fails the test with a
	 * NullPointerException.
	 */
	private static void opens(Activity from, int row, Class<?> page) {
		from.findViewById(row).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
	}

	@Test
	public void mineTabRowsOpenTheirPages() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_tab_4).performClick();
		// Idling the main looper lets the tab switch finish, so the fragment's rows are attached
		// before the activity-wide findViewById looks for them.
		ShadowLooper.idleMainLooper();
		opens(main, R.id.ll_my_kuolun, MyKuolunActivity.class);
		opens(main, R.id.ll_my_message, MyMessageActivity.class);
		opens(main, R.id.ll_my_favorite, MyFavoriteActivity.class);
		opens(main, R.id.ll_mcenter_opition, MyOpition.class);
		opens(main, R.id.tv_more_settings, MoreSettingActivity.class);
		opens(main, R.id.ll_about_us, AboutUsActivity.class);
		// Also builds AboutUsActivity once, so its own setup has to run without throwing.
		Robolectric.buildActivity(AboutUsActivity.class).setup();
	}

	@Test
	public void kuolunMenuOpensFollowsWritingAndStatus() {
		Activity menu = Robolectric.buildActivity(MyKuolunActivity.class).setup().get();
		opens(menu, R.id.ll_wodeguanzhu, MyFollowsActivity.class);
		opens(menu, R.id.ll_fabuxinwen, AddNews.class);
		opens(menu, R.id.ll_fabuzhuangtai, FaBuZhuangTaiActivity.class);
	}
}
