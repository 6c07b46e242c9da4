/*
 * Gives every job test a fresh backend on loopback and points the app at it through a system
 * property. It also routes the app's shared HTTP client through a one-thread pool that counts
 * pending requests. idle() spins the main looper until that count stays at zero, and open(),
 * follow() and click() all end with it. Because of that, assertions always run after the screen
 * has handled its replies. The remaining helpers read the texts a screen shows, follow or name the
 * intents it started, post forms directly to the backend, and log in through the real
 * LoginActivity.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.quanolin.andy.yuyangeducation.handler.QuanoLinEducationBaseHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Base of the job tests: each test gets a fresh backend stand-in on loopback, and the app points at it.
 * Helpers to wait for replies, read what a screen shows, and log in through LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	/**
	 * Replaced in every test by startBackend and stopped in stopBackend, so no data carries over
	 * between tests.
	 */
	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		// Installs the counting pool before the app can send anything, so idle() sees every
		// request of the test.
		countRequests();
		server = BackendServer.start(0);
		// Set after start because the base URL, port included, is only known from the running
		// server.
		System.setProperty("yuyang.service.url", server.getBaseUrl());
	}

	/** Lets the app's requests end first: a request cut off by the stop is retried with SystemClock.sleep, which moves the clock of the tests that follow. */
	@After
	public void stopBackend() throws InterruptedException {
		// Without this wait, server.stop() would cut requests that are still in flight.
		idle();
		server.stop();
	}

	/** Posts the form to the backend's endpoint name (with ".do") directly, as another user's phone would. */
	protected void backend(String name, String form) throws IOException {
		// name is appended as is, so it must carry the ".do" endpoint suffix.
		HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + name).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Only the status is checked; the reply body is never read.
		assertEquals(200, http.getResponseCode());
	}

	/** Registers name (password abc123) as another phone would: with the code texted to a phone of its own. */
	protected void register(String name) throws IOException {
		// The phone depends only on the name, so the same name always maps to the same phone. The
		// remainder is below 100000000 in magnitude, so Math.abs cannot overflow and the phone
		// lies between 13900000000 and 13999999999.
		String phone = String.valueOf(13900000000L + Math.abs(name.hashCode() % 100000000));
		// The code must be requested first, so that server.securityCode(phone) has one to hand
		// back for the registration form.
		backend("getSecurityCode.do", "userphone=" + phone);
		backend("userRegister.do", "userName=" + name + "&userPwd=abc123&userphone=" + phone + "&securityCode="
				+ server.securityCode(phone));
	}

	/** Runs the main looper until no backend request is in flight and every reply has been handled. */
	public static void idle() throws InterruptedException {
		// Gives up after 15 seconds without failing; a later assertion then shows the missing
		// reply.
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			// Three quiet rounds in a row are needed, about 60 ms, because handling a reply on the
			// looper can start another request right after the count reached zero.
			quiet = REQUESTS.pending.get() == 0 ? quiet + 1 : 0;
		}
		// Handles anything posted during the last sleep.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Runs the app's HTTP requests one at a time and counts those queued or running, from execute() until they end.
	 * One at a time: loopj 1.4.6 shares one HttpContext between its requests, and httpclient 4.5 reads the
	 * connection of the request from it, so two requests at once can fail with "Connection has been shut down".
	 */
	private static class CountingPool extends ThreadPoolExecutor {
		/**
		 * Counts requests that are queued or running: it goes up in execute and down after the
		 * task's run.
		 */
		final AtomicInteger pending = new AtomicInteger();

		CountingPool() {
			// One core and one maximum thread with an unbounded queue: requests run strictly in
			// submission order and never in parallel.
			super(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		}

		@Override
		public void execute(Runnable command) {
			pending.incrementAndGet();
			super.execute(command);
		}

		@Override
		protected void afterExecute(Runnable r, Throwable t) {
			// afterExecute is called even when the task throws, so a failed request still lowers
			// the count.
			pending.decrementAndGet();
		}
	}

	/**
	 * Static because the client field it is handed to is static; the one pool and its thread serve
	 * every test in the JVM.
	 */
	private static final CountingPool REQUESTS = new CountingPool();

	/** Hands the app's one HTTP client the counting pool. */
	private static void countRequests() {
		try {
			// get(null) below works only because the field is static; if the field is renamed,
			// every test fails here.
			Field client = QuanoLinEducationBaseHandler.class.getDeclaredField("client");
			client.setAccessible(true);
			((AsyncHttpClient) client.get(null)).setThreadPool(REQUESTS);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Builds and shows the activity, then waits for the replies to what it asked at start. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
		// setup() takes the activity through create to resume, and visible() attaches its window
		// so views are laid out and clickable.
		T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		idle();
		return activity;
	}

	/** Builds the activity for the intent that the given one started last. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
		// getNextStartedActivity removes the intent from the queue, so each started intent can be
		// followed only once; peekNextStartedActivity leaves it in place.
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails both when nothing was started and when another screen was.
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
		}
		return open(type, next);
	}

	/** The class name of the screen that the activity started last, or null. */
	public static String started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// An intent without a component yields null, as does no intent at all; otherwise the
		// package is stripped.
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	/** Drags the list down, as far as it takes to reach the top and refresh. */
	public static void pullDown(ListView list) throws InterruptedException {
		// All events share downTime t. Thirty moves go from y=50 to y=1500 in 50 px steps, each 50
		// ms later than the last, before the release.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		for (int y = 50; y <= 1500; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 100, 1500, 0));
		idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) throws InterruptedException {
		// Waits for every request the click sends and for the replies to be handled.
		activity.findViewById(id).performClick();
		idle();
	}

	/** The texts of every shown TextView under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so labels such as 返回 appear in the list; empty texts are left
		// out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	public static SharedPreferences prefs() {
		// Same file and mode as the app's preferences, so tests can read or preset what the app
		// stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("first_start_config", Context.MODE_PRIVATE);
	}

	/** Logs in as a user types it on LoginActivity opened from the mine tab. */
	public static void login(String name, String password) throws InterruptedException {
		// The "ss" extra "1" is what the mine tab passes when it sends a logged-out user to log
		// in.
		LoginActivity login = open(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("ss", "1"));
		type(login, R.id.username, name);
		type(login, R.id.pwd, password);
		click(login, R.id.login);
		// A successful login finishes the screen; otherwise the latest toast explains the failure.
		if (!login.isFinishing()) {
			throw new AssertionError("login failed: " + toast());
		}
	}

	/** Logs in as the sample user of the backend's data. */
	public static void login() throws InterruptedException {
		login("demo", "123456");
	}
}
