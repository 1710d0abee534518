/*
 * Shared static list of opened activities; BaseActivity.onCreate adds each new screen to it.
 */
package com.jalvatro.financal;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开过的Activity，登录和注销时全部关闭
 */
public class CloseActivity {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
