/*
 * Checks MainActivity's tab switching: which fragment sits in fl_container, which tab label is
 * colored, the login gate on the mine tab, the back-key toast, and how the industry tab's sub page
 * comes back. start and shown are package-visible so other tests can reuse them. Each test begins
 * from TestSupport.session(null), logged out with the backend at its seed.
 */
package com.dormerex.mubiaonews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.login.LoginActivity;
import com.dormerex.mubiaohuinews.fragment.IndexFragment;
import com.dormerex.mubiaohuinews.fragment.IndustryFragment;
import com.dormerex.mubiaohuinews.fragment.KuoLunFragment;
import com.dormerex.mubiaohuinews.fragment.MineFragment;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The selected and unselected tab label colors; the assertions compare exact packed ARGB ints.
	 */
	private static final int RED = Color.rgb(247, 94, 64), GRAY = Color.parseColor("#797777");
	private SharedpfTools prefs;

	@Before
	public void setUp() {
		prefs = TestSupport.session(null);
	}

	static MainActivity start(int nativ) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// With nativ 0 no extra is set, which exercises the activity's default; the first test
		// expects that default to be the index tab.
		if (nativ > 0) it.putExtra("nativ", nativ);
		return Robolectric.buildActivity(MainActivity.class, it).setup().get();
	}

	static Fragment shown(MainActivity a) {
		// A condition that is always true makes waitFor idle the main looper once, so pending
		// fragment transactions commit before the lookup.
		TestSupport.waitFor(() -> true);
		return a.getFragmentManager().findFragmentById(R.id.fl_container);
	}

	private static int color(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void opensOnNativTabAndSwitchesTabs() {
		MainActivity a = start(0);
		assertTrue(shown(a) instanceof IndexFragment);
		assertEquals(RED, color(a, R.id.tv_tab_1));
		assertFalse(a.getTitleBar().isShown());// setContentView: the layout alone, no title bar

		a.findViewById(R.id.rl_tab_3).performClick();
		assertTrue(shown(a) instanceof KuoLunFragment);
		assertEquals(RED, color(a, R.id.tv_tab_3));
		assertEquals(GRAY, color(a, R.id.tv_tab_1));

		a = start(2);
		assertTrue(shown(a) instanceof IndustryFragment);
		assertEquals(RED, color(a, R.id.tv_tab_2));
	}

	/**
	 * While logged out, the mine tab starts LoginActivity and leaves the index fragment in place.
	 * After a login is written to the preferences, the same tap shows MineFragment.
	 */
	@Test
	public void mineTabOpensLoginUntilLoggedIn() {
		MainActivity a = start(0);
		a.findViewById(R.id.rl_tab_4).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(shown(a) instanceof IndexFragment);

		prefs.setLoginStatus(true);
		prefs.setUserID("1");
		a.findViewById(R.id.rl_tab_4).performClick();
		assertTrue(shown(a) instanceof MineFragment);
		assertEquals(RED, color(a, R.id.tv_tab_4));
	}

	@Test
	public void backKeyAsksForASecondPress() {
		MainActivity a = start(0);
		// only the first press: the second one ends the process
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void industryTabShowsItsSubPageAgainWhenComingBack() {
		MainActivity a = start(2);
		// Waits for listview2 to fill, then switches to tab 3 until fl_container2 has left the
		// hierarchy. Back on tab 2 it waits for that container to get children again, and the list
		// must be filled again.
		TestSupport.waitFor(() -> ((ListView) a.findViewById(R.id.listview2)).getCount() > 0);
		a.findViewById(R.id.rl_tab_3).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.fl_container2) == null);
		a.findViewById(R.id.rl_tab_2).performClick();
		TestSupport.waitFor(() -> ((ViewGroup) a.findViewById(R.id.fl_container2)).getChildCount() > 0);
		assertTrue(((ListView) a.findViewById(R.id.listview2)).getCount() > 0);
	}
}
