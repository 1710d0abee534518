/*
 * Second registration step: takes the phone and code passed from RegistActivity, adds the name,
 * password and recoKey typed here, and submits all five in one request. A background thread sends
 * the request and posts 1 or 0 to myHandler. On success the handler closes both registration
 * screens.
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

public class RegistActivity2 extends BaseActivity {
	private String mobile, code, account;
	private EditText nameET, passwordET, recoKeyET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2_activity);
		// Either extra is null if the screen is opened without it. Encoding a null value then
		// throws inside the request thread, which is reported as a failure.
		mobile = getIntent().getStringExtra("MOBILE");
		code = getIntent().getStringExtra("CODE");
		nameET = (EditText) findViewById(R.id.editText1);
		passwordET = (EditText) findViewById(R.id.editText11); // 密码
		recoKeyET = (EditText) findViewById(R.id.editText4);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.zfBtn) {

		} else if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.button1) {// 注册
			String realName = nameET.getText().toString();
			String password = passwordET.getText().toString();
			String recoKey = recoKeyET.getText().toString();
			sendCode(mobile, password, code, realName, recoKey);
		}
	}

	private void sendCode(final String mobile, final String password,
			final String code, final String mRealName, final String recoKey) {
		// Only the password and code must be non-empty; the name and recoKey may be blank. If this
		// check fails, nothing happens and no dialog appears.
		if (!("".equals(password)) && !("".equals(code))) {
			showDialog("正在注册");
			new Thread() {
				public void run() {
					try {
						String url = "http://203.0.113.23:8080/ana/registerInfo.jspx?mobile="
								+ URLEncoder.encode(mobile, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&code="
								+ URLEncoder.encode(code, "UTF-8") + "&realName=" + URLEncoder.encode(mRealName, "UTF-8")
								+ "&recoKey=" + URLEncoder.encode(recoKey, "UTF-8");
						String responseStr = HTTPRequestUtil.httGet(url);
						System.out.println(responseStr);

						JSONObject jsObj = new JSONObject(responseStr);
						// A response without a code field, or with any value other than "1",
						// counts as a failure.
						if (jsObj.has("code")) {
							String code = jsObj.getString("code");
							if ("1".equals(code)) {
								myHandler.sendEmptyMessage(1);
								return;
							}
						}
						myHandler.sendEmptyMessage(0);
					} catch (Exception e) {
						System.out.println();
						myHandler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
	}

	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelDialog();
			
			if(msg.what == 1){
				toastMsg("注册成功");
				// Uses the static reference set in RegistActivity.onCreate to close the first step
				// as well.
				RegistActivity.activity.finish();
				finish();
			}else{
				toastMsg("注册失败");
			}
		}
	};
}
