package com.dormerex.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dormerex.mubiaonews.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.NewsBackend;

/** Shared steps of the account tests: session, typing, clicking, the screen opened next, the backend's users. */
public final class Account {

	private Account() {
	}

	public static <T extends Activity> T open(Class<T> cls, Intent it) {
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the next screen a started and checks its class. */
	public static Intent next(Activity a, Class<?> cls) {
		try {
			TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		} catch (AssertionError e) {
			throw new AssertionError(cls.getSimpleName() + " not started; last toast: " + toast());
		}
		Intent it = shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	/** Lets the main looper and the backend run for ms, for checks that something did NOT happen. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The backend's user with this id, or the one with this phone/email. */
	public static JsonObject user(String key, String value) {
		for (JsonElement e : JsonParser.parseString(NewsBackend.dump()).getAsJsonObject().getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.has(key) && u.get(key).getAsString().equals(value)) return u;
		}
		return null;
	}
}
