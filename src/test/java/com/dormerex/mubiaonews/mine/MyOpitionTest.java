/*
 * Submits the MyOpition feedback form and checks the record the backend stores in its "feedback"
 * array. The record has one field per reason, content1 to content4, and content4 carries the text
 * the user typed. The tests show which field is filled for each way of choosing.
 */
package com.dormerex.mubiaonews.mine;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOpitionTest extends MineTestBase {

	private JsonObject sent() {
		// Waits until exactly one feedback record exists, then returns it; a second submit would
		// make the size 2, and this wait would never pass.
		TestSupport.waitFor(() -> state().getAsJsonArray("feedback").size() == 1);
		return state().getAsJsonArray("feedback").get(0).getAsJsonObject();
	}

	@Test
	public void sendsTheChosenReasonAndTheText() {
		MyOpition activity = Robolectric.buildActivity(MyOpition.class).setup().get();
		// btn_opition2 picks the reason sent in content2.
		activity.findViewById(R.id.btn_opition2).performClick();
		// typing switches the reason to "其他", whose text is the typed one
		((EditText) activity.findViewById(R.id.et_text_content)).setText("希望多些旅行新闻");
		activity.findViewById(R.id.iv_opition_commit).performClick();
		JsonObject f = sent();
		assertEquals("1", f.get("uid").getAsString());
		assertEquals("新闻更新不够及时", f.get("content2").getAsString());
		assertEquals("希望多些旅行新闻", f.get("content4").getAsString());
	}

	@Test
	public void sendsTheReasonThatIsCheckedAtStart() {
		MyOpition activity = Robolectric.buildActivity(MyOpition.class).setup().get();
		activity.findViewById(R.id.iv_opition_commit).performClick();
		// With no click at all, the content1 reason is checked from the start and is sent.
		assertEquals("新闻内容不够丰富", sent().get("content1").getAsString());
	}

	@Test
	public void sendsOnlyTheLastOfTheChosenReasons() {
		MyOpition activity = Robolectric.buildActivity(MyOpition.class).setup().get();
		activity.findViewById(R.id.btn_opition2).performClick();
		activity.findViewById(R.id.btn_opition3).performClick();
		activity.findViewById(R.id.iv_opition_commit).performClick();
		JsonObject f = sent();
		// Picking 2 and then 3 leaves only content3 filled, with the others sent as empty strings,
		// so the reasons act as a single choice.
		assertEquals("", f.get("content1").getAsString());
		assertEquals("", f.get("content2").getAsString());
		assertEquals("软件使用不够流畅", f.get("content3").getAsString());
	}
}
