package com.dormerex.login;

import static com.dormerex.login.Account.*;
import static com.dormerex.mubiaonews.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormerex.findpassword.FindPassOneActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.register.RegistPhoneOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static LoginActivity login(String user, String pass) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.edt_username, user);
		type(a, R.id.edt_pass, pass);
		click(a, R.id.btn_login_tang);
		return a;
	}

	@Test
	public void logsInAndStoresTheSession() {
		SharedpfTools sp = session(null);
		LoginActivity a = login("13800000000", "123456");
		TestSupport.waitFor(a::isFinishing);
		assertTrue(sp.getLoginStatus());
		assertEquals("1", sp.getUserID());
		assertEquals("13800000000", sp.getMobile());
		assertEquals("0", sp.getPingBi());
		assertEquals("http://news.example:2018/site/static/img/avatar.png", sp.getHeadImg());
	}

	@Test
	public void wrongPasswordIsRefused() {
		SharedpfTools sp = session(null);
		LoginActivity a = login("13800000000", "000000");
		TestSupport.waitFor(() -> "密码错误".equals(toast()));
		assertFalse(a.isFinishing());
		assertFalse(sp.getLoginStatus());
	}

	@Test
	public void opensRegistrationAndPasswordReset() {
		session(null);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(a, R.id.title_right_txt);
		next(a, RegistPhoneOneActivity.class);
		click(a, R.id.tv_find_pass);
		next(a, FindPassOneActivity.class);
	}
}
