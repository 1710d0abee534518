/*
 * Collects a phone number and a verification code, then opens RegistActivity2 with them as the
 * MOBILE and CODE extras. Asking for a code fires a background request and starts a 60-second
 * countdown together. The timer's ticks and its end reach mHandler, which relabels and re-enables
 * the code button. Only a failed request gives feedback: myHandler stops the timer early and sends
 * the end message so the button can be pressed again.
 */
package com.jalvatro.financal.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvatro.financal.R;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.GPWCountDownTimer;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;

import org.json.JSONObject;

/**
 * 注册第一步：手机号和验证码，其余信息在RegistActivity2类
 * 
 */
public class RegistActivity extends BaseActivity {
	/**
	 * Kept so that RegistActivity2 can finish this screen after a successful registration.
	 */
	public static RegistActivity activity;
	private EditText accountET, yzmET;
	private String account, yzm;
	private Button getYZMBtn;
	private static final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 1; // 开始倒计时的通知消息
	private static final int UI_KAI_JIANG_ZHONG_MSG = 2;
	private long mSetTotalTime = 60000;
	private long mSetDownValue = 1000;
	private GPWCountDownTimer kJCountDownTimer;
	private String showTimer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		accountET = (EditText) findViewById(R.id.editText1); // 手机
		yzmET = (EditText) findViewById(R.id.editText4); // 验证码
		getYZMBtn = (Button) findViewById(R.id.zfBtn); // 获取验证码

		// mHandler is set when the instance is constructed, before onCreate runs, so the timer
		// receives a ready handler.
		kJCountDownTimer = new GPWCountDownTimer(mSetTotalTime, mSetDownValue,
				mHandler);
		activity = this;
	}

	@Override
	protected void onDestroy() {
		kJCountDownTimer.cancel();
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_KAI_JIANG_DAO_JI_SHI_MSG:
				// obj carries the remaining milliseconds; for example 15000 becomes "15" and the
				// label reads 15S.
				showTimer = changeTimerFormat(Long.parseLong(msg.obj.toString()));//倒计时，msg.obj就是数字
				getYZMBtn.setText(showTimer + "S");
				break;
			case UI_KAI_JIANG_ZHONG_MSG:
				yzm = "null";
				getYZMBtn.setText("重新发送");
				getYZMBtn.setClickable(true);
				getYZMBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_yzm_bg));
				getYZMBtn.setTextColor(getResources().getColor(R.color.txt_red));
				break;
			}
		}
	};

	public void onClick(View v) {
		if (v.getId() == R.id.zfBtn) {
			account = accountET.getText().toString();
			// Only an exact length of 11 characters is required; the text is not checked for
			// digits.
			if ("".equals(account) || account.length() != 11) {
				toastMsg("手机号输入错误");
			} else {
				String mobile = accountET.getText().toString();
				sendCode(mobile);
				// The timer runs whatever the request outcome, until myHandler cancels it on
				// failure.
				kJCountDownTimer.start();
				getYZMBtn.setClickable(false);
				getYZMBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_yzm_bg2));
				getYZMBtn.setTextColor(getResources()
						.getColor(R.color.gray_color));
			}
		} else if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.button1) {// 下一步
			account = accountET.getText().toString();
			yzm = yzmET.getText().toString();
			// Nothing is verified here; the code is forwarded and submitted with the registration
			// in RegistActivity2.
			if (!("".equals(account)) && !("".equals(yzm))) {
				Intent intent = new Intent(RegistActivity.this,
						RegistActivity2.class);
				intent.putExtra("MOBILE", account);
				intent.putExtra("CODE", yzm);
				startActivity(intent);
			}
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param mobile
	 */
	private void sendCode(final String mobile) {
		new Thread() {
			public void run() {
				try {
					String url = "http://203.0.113.23:8080/ana/"
							+ "sendCode.jspx?mobile=" + mobile;

					String responseStr = HTTPRequestUtil.httGet(url);
					System.out.println(responseStr);

					// Only a JSON code of "1" counts as sent. Any other value, a parse error or a
					// network exception all become message 0.
					if ("1".equals(new JSONObject(responseStr).optString("code"))) {
						myHandler.sendEmptyMessage(1);
						return;
					}
					myHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					System.out.println();
					myHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	public static String changeTimerFormat(long millis) {
		return String.valueOf(millis / 1000L);
	}

	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelDialog();
			// Success is silent; any other what value shows the failure toast and resets the
			// button.
			if (msg.what != 1) {
				toastMsg("验证码发送失败");
				kJCountDownTimer.cancel();
				mHandler.sendEmptyMessage(UI_KAI_JIANG_ZHONG_MSG);
			}
		}
	};
}
