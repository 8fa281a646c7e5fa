package com.dormerex.mubiaonews.mine;

import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;

import backend.NewsBackend;

/** The seed user (id 1) logged in the way LoginActivity leaves the session, against a fresh backend. */
public abstract class MineTestBase {

	@Before
	public void logIn() {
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

	/** A form POST straight to the backend stand-in, to give it more data than the seed. */
	static void post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://news-api.example:5657/api/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes(StandardCharsets.UTF_8));
		}
		c.getInputStream().close();
	}
}
