/*
 * Shared test plumbing: resets the backend and the preferences session, runs the Robolectric main
 * looper until a condition holds, simulates pull gestures and posts form data straight to the
 * backend. session calls startBackend, so a test that uses session also gets the backend at its
 * seed. Every test observes replies through waitFor, because the app's HTTP callbacks are posted
 * to the main thread.
 */
package com.dormerex.mubiaonews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dormerex.mubiaonews.utils.SharedpfTools;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.NewsBackend;

/** Starts the backend stand-in for a test and waits for the app's background replies. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the backend stand-in once and puts it back to its seed. */
	public static void startBackend() {
		// Replies to an earlier test's requests must not land in this one.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Each thread with this name is joined for up to ten seconds; one still running after
			// that is left alive and the reset goes ahead.
			if (t.getName().equals("FormPost")) {
				try {
					t.join(10000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		// Idling after the joins delivers the replies those threads posted, and the toast reset
		// then drops any toast they raised, so neither leaks into the next test.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowToast.reset();
		// reset runs after start so each test begins from the seed data.
		NewsBackend.start();
		NewsBackend.reset();
	}

	/**
	 * Backend at its seed and an empty session; with uid, that seed user is logged in. The session's
	 * SharedpfTools outlives a test (it is a singleton), so it is cleared here.
	 */
	public static SharedpfTools session(String uid) {
		startBackend();
		SharedpfTools sp = SharedpfTools.getInstance(RuntimeEnvironment.getApplication());
		sp.clear();
		if (uid != null) {
			sp.setLoginStatus(true);
			sp.setUserID(uid);
		}
		return sp;
	}

	/** Runs the main looper until the condition holds; HTTP replies arrive as main-thread posts. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 15 seconds of wall-clock time. The 20 ms sleep between idles lets
		// background threads finish and post their results.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is tested only after an idle, so a condition that is already true
			// still runs pending main-thread work once.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Drags the pull view by dy pixels and lets go: down from the top refreshes, up at the end loads more. */
	public static void pull(ViewGroup v, int dy) {
		// Child 1 is scrolled to the top for a downward pull, or far past its end for an upward
		// one, so the gesture starts at the edge it targets.
		v.getChildAt(1).scrollTo(0, dy > 0 ? 0 : 100000);
		long t = SystemClock.uptimeMillis();
		// The y values run from 10 to halfway, to the full distance, and stay there for the
		// release; e.g. dy = -300 gives 10, -140, -290, -290. All four events share one timestamp.
		int[] ys = {10, 10 + dy / 2, 10 + dy, 10 + dy};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
		}
	}

	/** A form POST straight to the backend stand-in, to give it more data than the seed. */
	public static void post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://news-api.example:5657/api/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the input stream waits for the response and throws IOException on an error
		// status, so a failed post fails the test.
		c.getInputStream().close();
	}
}
