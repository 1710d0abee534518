package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the share SDK (not served by any registry). The social apps can't be had here,
 * so no share comes back through onActivityResult: Android's own share sheet is used instead.
 */
public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Activity activity) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
