/*
 * Exercises phone registration along one full path: from the login screen through the code request
 * and password setting to login. It also checks the refusals for an empty or already registered
 * number and for an unticked agreement, and the links to the agreement and to email registration.
 * getCode serves every test that needs a valid code, reading the code back from NewsBackend.
 */
package com.dormerex.register;

import static com.dormerex.login.Account.*;
import static com.dormerex.mubiaonews.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dormerex.login.LoginActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.NewsBackend;

@RunWith(RobolectricTestRunner.class)
public class RegistPhoneOneActivityTest {

	private static RegistPhoneOneActivity start() {
		return open(RegistPhoneOneActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegistPhoneOneActivity.class));
	}

	/** Asks for a code for phone and types it in once the countdown runs. */
	private static void getCode(RegistPhoneOneActivity one, String phone) {
		type(one, R.id.et_register_one_phone, phone);
		click(one, R.id.btn_register_one_getcheckcode);
		// A label ending in the countdown text (seconds until it may be fetched again) shows the
		// request was accepted, and meanwhile the button must ignore clicks.
		TestSupport.waitFor(() -> text(one, R.id.btn_register_one_getcheckcode).endsWith("秒后重新获取"));
		assertFalse(one.findViewById(R.id.btn_register_one_getcheckcode).isClickable());
		type(one, R.id.et_register_one_code, NewsBackend.lastCode(phone));
	}

	@Test
	public void registersByPhoneThenLogsIn() {
		// The session is kept so the logged-in user id can be compared at the end.
		SharedpfTools sp = session(null);
		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = lc.get();
		click(login, R.id.title_right_txt);
		RegistPhoneOneActivity one = open(RegistPhoneOneActivity.class, next(login, RegistPhoneOneActivity.class));
		getCode(one, "13700000009");
		click(one, R.id.btn_register_one_next);
		Intent it = next(one, SetPassActivity.class);
		// The verified number must reach SetPassActivity as the phone extra.
		assertEquals("13700000009", it.getStringExtra("phone"));
		SetPassActivity set = open(SetPassActivity.class, it);
		type(set, R.id.et_setpass_pass1, "abc123");
		type(set, R.id.et_setpass_pass2, "abc123");
		click(set, R.id.btn_setpass_ok);
		TestSupport.waitFor(set::isFinishing);
		// back on the login screen, filled in from what SetPassActivity saved
		lc.pause().resume();
		assertEquals("13700000009", text(login, R.id.edt_username));
		click(login, R.id.btn_login_tang);
		TestSupport.waitFor(login::isFinishing);
		// The id saved in the session must match the one stored for this phone.
		assertEquals(user("phone", "13700000009").get("id").getAsString(), sp.getUserID());
	}

	@Test
	public void refusesEmptyOrRegisteredPhone() {
		session(null);
		RegistPhoneOneActivity one = start();
		// The empty-field refusal is asserted at once, without waitFor, so its toast must already
		// be shown when the click returns.
		click(one, R.id.btn_register_one_getcheckcode);
		assertEquals("请输入手机号", toast());
		type(one, R.id.et_register_one_phone, "13800000000");
		click(one, R.id.btn_register_one_getcheckcode);
		TestSupport.waitFor(() -> "该手机号已注册".equals(toast()));
		// 13800000000 is already registered, so no code may be issued and the button keeps its
		// plain label instead of counting down.
		assertNull(NewsBackend.lastCode("13800000000"));
		assertEquals("验证码", text(one, R.id.btn_register_one_getcheckcode));
	}

	@Test
	public void refusesTheCodeUntilTheAgreementIsTicked() {
		session(null);
		RegistPhoneOneActivity one = start();
		getCode(one, "13700000008");
		// The agreement starts accepted: a tap on img_agree withdraws it, and a tap on txt_agree
		// restores it, after which next() must find SetPassActivity.
		click(one, R.id.img_agree);
		click(one, R.id.btn_register_one_next);
		assertEquals("请同意用户协议后注册", toast());
		click(one, R.id.txt_agree);
		click(one, R.id.btn_register_one_next);
		next(one, SetPassActivity.class);
	}

	@Test
	public void opensTheAgreementAndEmailRegistration() {
		session(null);
		RegistPhoneOneActivity one = start();
		click(one, R.id.register_agreement_tv);
		next(one, AgreementActivity.class);
		click(one, R.id.tv_phone_to_email);
		next(one, RegistEmailActivity.class);
		// Moving to email registration closes the phone screen.
		assertTrue(one.isFinishing());
	}
}
