/*
 * Exercises PersonalInfomationActivity for user 1: showing the profile, editing through child
 * screens (name, address, reporter details), the sex dialog, and avatar upload from the gallery or
 * the camera. Each child screen is built from the intent the profile started. After a child
 * finishes, the test pauses and resumes the same controller so the profile shows the saved values
 * again. The bare helpers such as text, click, type, open, next, user, toast and idle come from
 * the static import of Account, and user("id", "1") reads the stored user record.
 */
package com.dormerex.personalinfo;

import static com.dormerex.login.Account.*;
import static com.dormerex.mubiaonews.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.NumberPicker;

import com.dormerex.fun.ChangeAddressDialog;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.mine.ReporterApproveActivity;
import com.dormerex.mubiaonews.mine.ShuruCompanyActivity;
import com.dormerex.mubiaonews.mine.ShuruNameActivity;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfomationActivityTest {

	private ActivityController<PersonalInfomationActivity> pc;
	private PersonalInfomationActivity a;

	@Before
	public void setUp() {
		session("1");
		// The controller is kept so tests can pause and resume this same instance after a child
		// screen saves.
		pc = Robolectric.buildActivity(PersonalInfomationActivity.class).setup();
		a = pc.get();
		// Every test starts only once the profile has loaded, which is when the name field reads
		// 小明.
		TestSupport.waitFor(() -> text(a, R.id.user_name_txt_personalinfo).equals("小明"));
	}

	private static String avatar() {
		return user("id", "1").get("touxiang").getAsString();
	}

	private static Bitmap picture() {
		return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Clicks the row, takes the dialog that Robolectric recorded last, and clicks the given button
	 * in it.
	 */
	private static Dialog clickInDialog(Activity a, int row, int button) {
		click(a, row);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		return d;
	}

	/** Turns a wheel to value, as the wheel reports a scroll. */
	private static void pick(ChangeAddressDialog d, int id, String value) {
		NumberPicker p = d.findViewById(id);
		// The value must be one of the wheel's displayed values, because its index in that array
		// becomes the picker value.
		int old = p.getValue(), i = Arrays.asList(p.getDisplayedValues()).indexOf(value);
		p.setValue(i);
		// setValue does not call the value-change listener, so the dialog's onValueChange is
		// called by hand with the old and new index, as a scroll would report them.
		d.onValueChange(p, old, i);
	}

	@Test
	public void showsTheProfileAndSavesAnEditedName() {
		assertEquals("13800000000", text(a, R.id.phone_txt_personalinfo));
		assertEquals("未认证", text(a, R.id.is_renzheng_txt_personalinfo));
		click(a, R.id.user_name_ll_personalinfo);
		ChangeInfoItemEdit e = open(ChangeInfoItemEdit.class, next(a, ChangeInfoItemEdit.class));
		assertEquals("小明", text(e, R.id.edit_info));
		type(e, R.id.edit_info, "小红");
		click(e, R.id.title_right_txt);
		TestSupport.waitFor(e::isFinishing);
		// Pausing and resuming makes the profile show the saved name again.
		pc.pause().resume();
		TestSupport.waitFor(() -> text(a, R.id.user_name_txt_personalinfo).equals("小红"));
	}

	@Test
	public void savesTheSexChosenInTheDialog() {
		clickInDialog(a, R.id.sex_ll_personalinfo, R.id.female);
		TestSupport.waitFor(() -> "修改成功".equals(toast()));
		assertEquals("女", user("id", "1").get("sex").getAsString());
		TestSupport.waitFor(() -> text(a, R.id.sex_txt_personalinfo).equals("女"));
	}

	@Test
	public void savesTheAddressChosenOnTheWheels() {
		click(a, R.id.address_ll_personalinfo);
		ChangeAddress c = open(ChangeAddress.class, next(a, ChangeAddress.class));
		assertEquals("建国路1号", text(c, R.id.detail_txt_address));
		click(c, R.id.address_ll_personalinfo);
		ChangeAddressDialog d = (ChangeAddressDialog) ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> true);
		// the three wheels and both buttons get the screen's width
		assertEquals(c.getWindow().getDecorView().getWidth(), d.getWindow().getDecorView().getWidth());
		pick(d, R.id.wv_address_province, "广东省");
		pick(d, R.id.wv_address_city, "深圳市");
		pick(d, R.id.wv_address_area, "南山区");
		d.findViewById(R.id.btn_myinfo_sure).performClick();
		// The three chosen wheel values are joined with "-" in the address label.
		assertEquals("广东省-深圳市-南山区", text(c, R.id.address_txt_personalinfo));
		type(c, R.id.mail_no_txt_address, "518000");
		click(c, R.id.title_right_txt);
		TestSupport.waitFor(c::isFinishing);
		pc.pause().resume();
		TestSupport.waitFor(() -> {
			// Each attempt reopens the address screen and reads the extras "city" and "zcode" that
			// the profile passes, passing once the profile has reloaded the saved address.
			click(a, R.id.address_ll_personalinfo);
			Intent it = shadowOf(a).getNextStartedActivity();
			return it.getStringExtra("city").equals("广东省-深圳市-南山区") && it.getStringExtra("zcode").equals("518000");
		});
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void uploadsTheGalleryPicture() throws Exception {
		clickInDialog(a, R.id.head_img_personalinfo, R.id.btn_photo_select);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// the gallery crops into the file named by EXTRA_OUTPUT
		android.net.Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes an 8x8 JPEG at the EXTRA_OUTPUT path, which is where the activity reads the
		// cropped picture from.
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			picture().compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// The result intent is empty, because the picture travels through the file and not through
		// extras.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
		TestSupport.waitFor(() -> "修改成功".equals(toast()));
		assertTrue(avatar().contains("/upload/"));
	}

	@Test
	public void uploadsTheCameraPictureOnlyAfterTheCrop() {
		String seed = avatar();
		clickInDialog(a, R.id.head_img_personalinfo, R.id.btn_photo_take);
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result has no data, so the activity must start a crop rather than upload
		// anything.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		idle(1500);
		// After 1500 ms of idling there is still no toast and the avatar has not changed, so
		// nothing is uploaded before the crop returns.
		assertNull(toast());
		assertEquals(seed, avatar());
		// The crop result carries the bitmap in the "data" extra, which is what gets uploaded.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
		TestSupport.waitFor(() -> "修改成功".equals(toast()));
		assertTrue(avatar().contains("/upload/"));
	}

	@Test
	public void reporterVerificationGoesUnderReview() {
		click(a, R.id.is_renzheng_ll_personalinfo);
		ReporterApproveActivity rz = open(ReporterApproveActivity.class, next(a, ReporterApproveActivity.class));
		click(rz, R.id.tv_approve_save);
		// Saving with the name and company still empty gives this toast, and the screen stays
		// open.
		TestSupport.waitFor(() -> "请填写姓名和公司".equals(toast()));
		click(rz, R.id.rl_rz_name);
		Intent ni = next(rz, ShuruNameActivity.class);
		ShuruNameActivity name = open(ShuruNameActivity.class, ni);
		type(name, R.id.et_shuru_name, "张三");
		click(name, R.id.tv_shuru_name);
		// The name screen's result code and intent are handed to rz through receiveResult,
		// together with the intent rz started, so the result matches rz's request.
		shadowOf(rz).receiveResult(ni, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		click(rz, R.id.rl_company);
		Intent ci = next(rz, ShuruCompanyActivity.class);
		ShuruCompanyActivity company = open(ShuruCompanyActivity.class, ci);
		type(company, R.id.et_shuru_company, "晚报");
		click(company, R.id.tv_shuru_company);
		shadowOf(rz).receiveResult(ci, shadowOf(company).getResultCode(), shadowOf(company).getResultIntent());
		assertEquals("张三", text(rz, R.id.tv_rz_name));
		assertEquals("晚报", text(rz, R.id.tv_company));
		click(rz, R.id.tv_approve_save);
		TestSupport.waitFor(rz::isFinishing);
		pc.pause().resume();
		// After submitting, the profile shows 审核中, and the backend has stored rz_name from the
		// name screen.
		TestSupport.waitFor(() -> text(a, R.id.is_renzheng_txt_personalinfo).equals("审核中"));
		assertTrue(user("id", "1").get("rz_name").getAsString().equals("张三"));
	}
}
