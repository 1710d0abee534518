package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pgyersdk.javabean.AppBean;

/** Stand-in for the update SDK (not served by any registry): what the app does with the answer. */
public abstract class UpdateManagerListener {
	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	/** The answer is the backend's version.jspx JSON: its bean holds the latest version. */
	public static AppBean getAppBeanFromString(String result) {
		return new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject().get("bean"), AppBean.class);
	}

	public static void startDownloadTask(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
