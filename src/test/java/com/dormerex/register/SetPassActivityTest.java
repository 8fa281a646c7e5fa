/*
 * Checks that SetPassActivity refuses an empty password and a mismatched pair, stays open, and
 * creates no account for the phone extra it was given.
 */
package com.dormerex.register;

import static com.dormerex.login.Account.*;
import static com.dormerex.mubiaonews.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.dormerex.mubiaonews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetPassActivityTest {

	@Test
	public void refusesEmptyOrUnequalPasswords() {
		session(null);
		SetPassActivity set = open(SetPassActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SetPassActivity.class).putExtra("phone", "13700000007"));
		click(set, R.id.btn_setpass_ok);
		assertEquals("请输入密码", toast());
		type(set, R.id.et_setpass_pass1, "abc123");
		type(set, R.id.et_setpass_pass2, "abc124");
		click(set, R.id.btn_setpass_ok);
		assertEquals("两次输入密码不一致", toast());
		// The pause gives a late finish or save time to appear before the negative checks run.
		idle(500);
		assertFalse(set.isFinishing());
		assertNull(user("phone", "13700000007"));
	}
}
