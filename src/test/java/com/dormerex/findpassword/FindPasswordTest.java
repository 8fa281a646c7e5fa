package com.dormerex.findpassword;

import static com.dormerex.login.Account.*;
import static com.dormerex.mubiaonews.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dormerex.login.LoginActivity;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.NewsBackend;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

	private static FindPassOneActivity askCode(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_find_pass);
		FindPassOneActivity one = open(FindPassOneActivity.class, next(login, FindPassOneActivity.class));
		type(one, R.id.et_find_pass_phone, phone);
		click(one, R.id.btn_find_pass_send);
		TestSupport.waitFor(() -> text(one, R.id.btn_find_pass_send).endsWith("秒后重新获取"));
		return one;
	}

	private static FindPassTwoActivity two(String phone) {
		return open(FindPassTwoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FindPassTwoActivity.class).putExtra("phone", phone));
	}

	@Test
	public void resetsThePasswordThenOpensLogin() {
		session(null);
		FindPassOneActivity one = askCode("13800000000");
		type(one, R.id.et_find_pass_code, NewsBackend.lastCode("13800000000"));
		click(one, R.id.btn_find_pass_next);
		Intent it = next(one, FindPassTwoActivity.class);
		assertEquals("13800000000", it.getStringExtra("phone"));
		FindPassTwoActivity two = open(FindPassTwoActivity.class, it);
		type(two, R.id.et_set_password1, "654321");
		type(two, R.id.et_set_password2, "654321");
		click(two, R.id.btn_setpassword_OK);
		next(two, LoginActivity.class);
		assertEquals("654321", user("phone", "13800000000").get("password").getAsString());
	}

	@Test
	public void wrongCodeIsRefused() {
		session(null);
		FindPassOneActivity one = askCode("13800000000");
		type(one, R.id.et_find_pass_code, "x" + NewsBackend.lastCode("13800000000"));
		click(one, R.id.btn_find_pass_next);
		TestSupport.waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(one.isFinishing());
	}

	@Test
	public void refusesEmptyOrUnequalPasswordsAndAnUncheckedPhone() {
		session(null);
		FindPassTwoActivity two = two("13800000000");
		click(two, R.id.btn_setpassword_OK);
		assertEquals("请输入密码", toast());
		type(two, R.id.et_set_password1, "654321");
		type(two, R.id.et_set_password2, "654322");
		click(two, R.id.btn_setpassword_OK);
		assertEquals("确认密码错误", toast());
		type(two, R.id.et_set_password2, "654321");
		click(two, R.id.btn_setpassword_OK);
		TestSupport.waitFor(() -> "请先验证手机号".equals(toast()));
		assertEquals("123456", user("phone", "13800000000").get("password").getAsString());
		assertFalse(two.isFinishing());
	}
}
