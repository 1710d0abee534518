/*
 * Second step of password recovery. It takes the mobile number and code passed in the intent and
 * checks that the two new-password fields match. It then sends the reset request on a background
 * thread. The thread reports back through myHandler with what=1 on success, or what=0 with desc
 * holding the message to show. The handler runs on the main thread, closes the loading dialog and
 * toasts. On success it also finishes this screen and ForgetPwdActivity.activity.
 */
package com.jalvatro.financal.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.jalvatro.financal.R;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 找回密码第二步：设置新密码
 */
public class ResetPwdActivity extends BaseActivity {
	private String mobile, code, desc;
	private EditText psdET1, psdET2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.psdbinding_activity);
		// MOBILE and CODE from the previous step are URL-encoded in resetPwd, so a missing extra
		// makes the request end in the generic failure message.
		mobile = getIntent().getStringExtra("MOBILE");
		code = getIntent().getStringExtra("CODE");
		psdET1 = (EditText) findViewById(R.id.psd1);
		psdET2 = (EditText) findViewById(R.id.psd2);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.button1) {
			String psd1 = psdET1.getText().toString();
			String psd2 = psdET2.getText().toString();
			// The empty check comes before the match check, so two empty fields show the prompt
			// for a new password rather than passing as equal.
			if ("".equals(psd1) || "".equals(psd2)) {
				toastMsg("请输入新密码");
			} else if (!psd1.equals(psd2)) {
				toastMsg("两次输入的密码不一致");
			} else {
				resetPwd(psd1);
			}
		}
	}

	/**
	 * The loading dialog is shown before the thread starts. Every path of the thread sends exactly
	 * one message, and handleMessage cancels the dialog.
	 */
	private void resetPwd(final String password) {
		showDialog("正在提交");
		new Thread() {
			public void run() {
				try {
					// Each value is encoded as UTF-8, so characters such as '#' or '+' in the
					// password reach the server intact, e.g. abc#123 is sent as abc%23123.
					String url = "http://203.0.113.23:8080/ana/resetPwd.jspx?mobile="
							+ URLEncoder.encode(mobile, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
							+ "&code=" + URLEncoder.encode(code, "UTF-8");
					JSONObject jsObj = new JSONObject(HTTPRequestUtil.httGet(url));
					// Only a code of "1" counts as success; any other code shows the server's
					// desc.
					if ("1".equals(jsObj.getString("code"))) {
						myHandler.sendEmptyMessage(1);
						return;
					}
					// desc is written on the worker thread and read in handleMessage after the
					// message is delivered.
					desc = jsObj.getString("desc");
					myHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					System.out.println();
					desc = "修改失败";
					myHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and may touch
	 * views and toasts.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelDialog();
			if (msg.what == 1) {
				toastMsg("密码修改成功，请重新登录");
				// Closes the recovery screen held in ForgetPwdActivity.activity as well as this
				// one, taking the user past both steps.
				ForgetPwdActivity.activity.finish();
				finish();
			} else {
				toastMsg(desc);
			}
		}
	};
}
