/*
 * Checks the effects of MoreSettingActivity rather than its views alone. The push switch is judged
 * by whether a new MainActivity logs under the "JPush" tag. The reading mode is read back from
 * SharedpfTools, and the cache size is checked against a file the test writes itself.
 */
package com.dormerex.mubiaonews.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dormerex.mubiaonews.MainActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest extends MineTestBase {

	/**
	 * Clears the captured logs and builds a new MainActivity, so only logs from that startup
	 * count; any entry under the tag "JPush" means push was started.
	 */
	private static boolean pushStarted() {
		ShadowLog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		return !ShadowLog.getLogsForTag("JPush").isEmpty();
	}

	@Test
	public void pushSwitchDecidesWhetherMainActivityStartsPush() {
		MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		// MineTestBase turns push on, so the first click turns it off and the second turns it on
		// again.
		activity.findViewById(R.id.iv_push_setting).performClick();
		assertFalse(pushStarted());
		activity.findViewById(R.id.iv_push_setting).performClick();
		assertTrue(pushStarted());
	}

	@Test
	public void readingModeIsChosenInReadTypeActivity() {
		MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		activity.findViewById(R.id.ll_read_type).performClick();
		ReadTypeActivity read = Robolectric.buildActivity(ReadTypeActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		read.findViewById(R.id.iv_wenbenmoshi).performClick();
		SharedpfTools sp = SharedpfTools.getInstance(read);
		// Choosing iv_wenbenmoshi stores read type 2 and also turns image loading off.
		assertEquals(2, sp.getReadType());
		assertFalse(sp.getLoadImage());
	}

	@Test
	public void clearingTheCacheEmptiesIt() throws Exception {
		MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		File f = new File(activity.getCacheDir(), "img/a.jpg");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// Writes 3 × 1024 × 1024 = 3145728 zero bytes, which the screen shows as "3.00M", so its M
		// is 1024 × 1024 bytes.
		out.write(new byte[3 * 1024 * 1024]);
		out.close();
		// A new activity is built because the size is worked out at startup, and the first
		// instance started before the file existed.
		activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		TextView size = (TextView) activity.findViewById(R.id.tv_data_size);
		assertEquals("3.00M", size.getText().toString());
		activity.findViewById(R.id.ll_data_clear).performClick();
		// Clearing deletes the file and resets the label in the click itself, so no waitFor is
		// needed.
		assertFalse(f.exists());
		assertEquals("0.00M", size.getText().toString());
	}
}
