/*
 * Drives email registration end to end under Robolectric. It leaves the phone sign-up screen for
 * the email one and registers a new address, then checks the stored password. It then submits the
 * same address again to see it refused. Both outcomes arrive as toasts and are polled for with
 * waitFor rather than asserted at once.
 */
package com.dormerex.register;

import static com.dormerex.login.Account.*;
import static com.dormerex.mubiaonews.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistEmailActivityTest {

	@Test
	public void registersByEmailFromThePhoneScreen() {
		session(null);
		RegistPhoneOneActivity one = open(RegistPhoneOneActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegistPhoneOneActivity.class));
		click(one, R.id.tv_phone_to_email);
		RegistEmailActivity email = open(RegistEmailActivity.class, next(one, RegistEmailActivity.class));
		assertTrue(email.getTitleBar().isShown());// setAbContentView keeps the title bar
		type(email, R.id.et_register_email, "new@mail.example");
		type(email, R.id.et_register_email_pass, "pw1234");
		click(email, R.id.btn_register_email_ok);
		TestSupport.waitFor(() -> "注册成功".equals(toast()));
		assertEquals("pw1234", user("email", "new@mail.example").get("password").getAsString());
		// Nothing is retyped, so this second submit sends the address just registered, and it must
		// now be refused as already registered.
		click(email, R.id.btn_register_email_ok);
		TestSupport.waitFor(() -> "该邮箱已注册".equals(toast()));
	}
}
