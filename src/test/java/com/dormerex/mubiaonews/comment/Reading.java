/*
 * Helpers shared by the comment-package tests: a session as user 1 with a chosen pingbi value,
 * building an activity with one string extra, and reading the backend's JSON dump. holds parses
 * the whole dump on each call, so polling it through waitFor rereads the server state every time.
 */
package com.dormerex.mubiaonews.comment;

import android.app.Activity;
import android.content.Intent;

import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.NewsBackend;

/** Shared steps of the reading tests: the session, opening screens, what the backend holds. */
final class Reading {

	private Reading() {
	}

	/** Backend at its seed and a fresh session: user 1 (小明) logged in unless in is false. */
	static SharedpfTools session(boolean in, String pingbi) throws Exception {
		// When in is false no login or user id is set, but the user name and pingbi are still
		// written.
		SharedpfTools sp = TestSupport.session(in ? "1" : null);
		sp.setUserName("小明");
		sp.setPingBi(pingbi);
		return sp;
	}

	static <T extends Activity> T open(Class<T> cls, String key, String value) {
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value))
				.setup().get();
	}

	/** Whether the backend's pair list (follows, favorites) holds [a, b]. */
	static boolean holds(String list, int a, int b) {
		// Each pair is compared as ints in order, so [4, 1] does not match a = 1, b = 4; a missing
		// list name throws rather than returning false.
		JsonArray arr = JsonParser.parseString(NewsBackend.dump()).getAsJsonObject().getAsJsonArray(list);
		for (JsonElement e : arr)
			if (e.getAsJsonArray().get(0).getAsInt() == a && e.getAsJsonArray().get(1).getAsInt() == b) return true;
		return false;
	}
}
