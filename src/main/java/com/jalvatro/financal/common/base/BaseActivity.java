/*
 * Base for the app's screens. It registers each created activity in CloseActivity.activityList. It
 * also offers a single loading dialog at a time and short toasts.
 */
package com.jalvatro.financal.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvatro.financal.CloseActivity;
import com.jalvatro.financal.R;

/**
 * 所有页面的基类：加载对话框和提示
 */
public class BaseActivity extends Activity {
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before subclasses set their content, so every screen built on this class is in the
		// list from its creation.
		CloseActivity.activityList.add(this);
	}

	/**
	 * 显示加载对话框
	 */
	public void showDialog(String msg) {
		// Dismissing any earlier dialog first keeps at most one loading dialog and keeps the
		// reference to the one on screen.
		cancelDialog();
		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.loading_dialog);
		((TextView) mDialog.findViewById(R.id.tips_loading_msg)).setText(msg);
		mDialog.show();
	}

	/**
	 * 关闭加载对话框
	 */
	public void cancelDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			// Clearing the field makes repeated calls, such as from several handler messages, do
			// nothing.
			mDialog = null;
		}
	}

	public void toastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
