/*
 * Shared Robolectric base for the app tests. Before each test it starts FinanceServer with port 0
 * and the users from users.json, capturing what it prints in sms. It points HTTPRequestUtil at the
 * server's port through the financal.server property. It also resets the static activity list and
 * PayService.paid so tests do not share state. The helpers type text or click and then drain the
 * main looper. until polls a condition while idling that looper, because the app's worker threads
 * deliver their results through handlers on it.
 */
package com.jalvatro.financal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.Supplier;

import stub.pay.PayService;
import stub.server.FinanceServer;

/** Starts the stand-in server with the test users and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected FinanceServer server;
	/**
	 * Collects the server's printed output; AccountTest reads verification codes from it.
	 */
	protected ByteArrayOutputStream sms = new ByteArrayOutputStream();

	@Before
	public void startServer() throws Exception {
		server = new FinanceServer(0, new File("src/test/resources/users.json"), new PrintStream(sms, true, "UTF-8")).start();
		// HTTPRequestUtil.open rewrites every app request to this address.
		System.setProperty(HTTPRequestUtil.SERVER, "http://127.0.0.1:" + server.port());
		// Static state outlives a single test within one JVM, so it is cleared here.
		CloseActivity.activityList.clear();
		PayService.paid = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Logs a user in by writing the preferences directly, skipping the login screen. The password
	 * is stored as PKUtils.passwordHash of the plain text.
	 */
	protected void login(String userId, String realName, String password) {
		// A built activity, not yet set up, is enough as a context for preferences.
		Activity context = Robolectric.buildActivity(Activity.class).get();
		PKUtils.setPfValue(context, "userId", userId, "String");
		PKUtils.setPfValue(context, "realName", realName, "String");
		PKUtils.setPfValue(context, "password", PKUtils.passwordHash(password, null), "String");
	}

	/** Runs the main looper until the condition holds (results of the app's threads arrive there). */
	protected static void until(Supplier<Boolean> condition) {
		// Ten-second limit. Each round idles the main looper and sleeps 20 ms so the worker
		// threads can make progress.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.get()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void untilToast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void untilText(Activity a, int id, String text) {
		until(() -> text.equals(text(a, id)));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** A click, and what the app's handlers do with it. */
	protected static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that a started, created and resumed as Android would. */
	protected static <T extends Activity> T next(Activity a, Class<T> cls) {
		return started(a, cls).get();
	}

	/** The controller of the activity that a started, created and resumed. */
	protected static <T extends Activity> ActivityController<T> started(Activity a, Class<T> cls) {
		// Takes the next started intent, checks that it targets cls, and builds that activity from
		// the same intent so its extras arrive.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The list once the app's thread has filled it. */
	protected static AdapterView<?> loaded(Activity a, int id) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		// The adapter is only set once the app's thread has loaded the data.
		until(() -> list.getAdapter() != null);
		return list;
	}

	protected static View row(AdapterView<?> list, int position) {
		// Builds a fresh row view for the position, with no view recycled.
		return list.getAdapter().getView(position, null, list);
	}
}
