package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;

/**
 * Stand-in for the update SDK (not served by any registry). It asks the backend (through
 * HTTPRequestUtil, so the same server setting applies) for the latest version, off the main
 * thread, and compares it with the app's own versionCode.
 */
public class PgyUpdateManager {

	/** Without a listener the SDK would show its own dialog; this stand-in has none. */
	public static void register(Activity activity) {
	}

	public static void register(final Activity activity, final UpdateManagerListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					final String result = HTTPRequestUtil.httGet("http://203.0.113.10:8080/ana/version.jspx");
					JsonObject bean = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("bean");
					int own = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					final boolean newer = bean.get("versionCode").getAsInt() > own;
					main.post(new Runnable() {
						public void run() {
							if (newer) {
								listener.onUpdateAvailable(result);
							} else {
								listener.onNoUpdateAvailable();
							}
						}
					});
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}.start();
	}
}
