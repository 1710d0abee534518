/*
 * Signs a user in with a phone and password. The login request runs on a worker thread and reports
 * to myHandler on the main thread: 1 for success, 0 for a rejected login and -1 for any exception.
 * On success the handler finishes every activity registered in CloseActivity, saves the user's id
 * and real name in preferences, and opens the main tab bar.
 */
package com.jalvatro.financal.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvatro.financal.ABMainTabbar;
import com.jalvatro.financal.CloseActivity;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.bean.LoginBean;
import com.jalvatro.financal.account.bean.LoginResponseBean;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;

import java.net.URLEncoder;

public class LoginActivity extends BaseActivity {
	public static LoginActivity activity;
	private EditText phoneEditText;
	private EditText psdEditText;
	private TextView ts;
	private String password, memId,phone;
	private LoginBean loginBean;
	private String mMsg;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.login_activity);
		phoneEditText = (EditText) findViewById(R.id.editText1);
		psdEditText = (EditText) findViewById(R.id.editText4);
		ts = (TextView) findViewById(R.id.textView2);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			String phone = phoneEditText.getText().toString();
			String psd = psdEditText.getText().toString();
			// "".endsWith(psd) is true only for an empty psd, so both fields must be non-empty;
			// otherwise the click does nothing.
			if (!("".equals(phone)) && !("".endsWith(psd))) {
				login(phone, psd);
			}
		} else if (v.getId() == R.id.relativeLayout5) { // 注册
			Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
			startActivity(intent);

		} else if (v.getId() == R.id.relativeLayout4 || v.getId() == R.id.textView4) { // 忘记密码
			Intent intent = new Intent(LoginActivity.this,
					ForgetPwdActivity.class);
			startActivity(intent);
		}
	}
	
	private void login(final String id, final String login_pwd) {
		showDialog("正在登录");
		new Thread() {
			public void run() {
				
				try {
					String url = "http://203.0.113.23:8080/ana/"
							+ "loginIn.jspx?userName="
							+ URLEncoder.encode(id, "UTF-8")
							+ "&password=" + URLEncoder.encode(login_pwd, "UTF-8");

					String responseStr = HTTPRequestUtil.httGet(url);
					Gson gson = new Gson();
					// An empty or malformed body throws, either here or when bean.code is read,
					// and is reported as -1 rather than 0.
					LoginResponseBean bean = gson.fromJson(responseStr,
							LoginResponseBean.class);
					if ("1".equals(bean.code)) {
						// Assigned before the message is sent, so the handler reads the bean from
						// this login.
						loginBean = bean.bean;
						// Only a salted PBKDF2 hash in salt:hash form is stored, produced by
						// PKUtils.passwordHash.
						PKUtils.setPfValue(LoginActivity.this, PKKeys.password,
								PKUtils.passwordHash(login_pwd, null), String.class.getName());
						myHandler.sendEmptyMessage(1);
					} else {
						myHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelDialog();

			if (msg.what == 1) {
				// Finishes every screen in the shared list, including any tab bar created earlier,
				// before a new tab bar is started below.
				for (int i = 0; i < CloseActivity.activityList.size(); i++) {
					CloseActivity.activityList.get(i).finish();

				}
				String userId=loginBean.id;
				PKUtils.setPfValue(LoginActivity.this, PKKeys.userId, userId,
						String.class.getName());
				String realName = loginBean.realName;
				PKUtils.setPfValue(LoginActivity.this, PKKeys.realName, realName,
						String.class.getName());
				Intent intent = new Intent(LoginActivity.this,
						ABMainTabbar.class);
				startActivity(intent);
			} else if (msg.what == 0) {
				toastMsg("用户名或密码错误");
			} else {
				toastMsg("登录失败");
			}
		}
	};
}
