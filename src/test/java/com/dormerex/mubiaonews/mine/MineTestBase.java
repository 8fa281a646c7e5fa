/*
 * Gives every mine test a session for seed user 1, with a fixed name, flags and settings applied
 * before each test. state() parses NewsBackend.dump() into a JSON object, so tests can check the
 * data the backend has stored.
 */
package com.dormerex.mubiaonews.mine;

import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;

import backend.NewsBackend;

/** The seed user (id 1) logged in the way LoginActivity leaves the session, against a fresh backend. */
public abstract class MineTestBase {

	@Before
	public void logIn() {
		// These setters fix the starting values that the settings tests switch away from, such as
		// push messages on and image loading off.
		SharedpfTools sp = TestSupport.session("1");
		sp.setUserName("小明");
		sp.setPingBi("0");
		sp.setIsrenzheng(0);
		sp.setLoadImage(false);
		sp.setPushMessage(true);
	}

	/** The backend's state, e.g. state().get("follows"). */
	static JsonObject state() {
		return JsonParser.parseString(NewsBackend.dump()).getAsJsonObject();
	}
}
