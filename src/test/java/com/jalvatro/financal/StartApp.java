/*
 * Launches the tab bar with the launcher's intent against a FinanceServer on a local port, lets
 * the main looper run for about a second, then draws the window at 480x800 into target/screen.png.
 */
package com.jalvatro.financal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalvatro.financal.common.uitls.HTTPRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.FinanceServer;

/**
 * Starts the app as Android's launcher would, under Robolectric, against the stand-in server,
 * and saves what the screen shows to target/screen.png. Not a test: run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system choose a free port; port() reads it back, and the SERVER property
		// sends the app's requests there.
		FinanceServer server = new FinanceServer(0, new File("stubs/server/data.json"), System.out).start();
		System.setProperty(HTTPRequestUtil.SERVER, "http://127.0.0.1:" + server.port());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), ABMainTabbar.class);
		Activity app = Robolectric.buildActivity(ABMainTabbar.class, launch).setup().get();
		// Answers from other threads are handled only when the main looper runs, so it is idled 50
		// times with 20 ms sleeps between.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View screen = app.getWindow().getDecorView();
		// Measuring and laying out by hand gives the decor view the same 480x800 size as the
		// bitmap it is drawn into.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop();
	}
}
