/*
 * Withdrawal screen. It shows the available balance passed as MONEY and lets the user pick a bank
 * card through MyCardListActivity. It checks the card, the amount and the balance before cash
 * sends the request on a background thread. The card comes back through onActivityResult as a
 * BankBean extra. myHandler turns the thread's what=1 or what=0 message into a toast and finishes
 * the screen on success.
 */
package com.jalvatro.financal.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.mycenter.bean.BankBean;

import org.json.JSONObject;

/**
 * 提现
 */
public class TXActivity extends BaseActivity {
	private String mMoney, desc;
	private BankBean mBank;
	private TextView cardTV;
	private EditText coinET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tx_activity);
		// MONEY is shown as given and later parsed as an int for the balance check.
		mMoney = getIntent().getStringExtra("MONEY");
		((TextView) findViewById(R.id.textView1)).setText("可提现金额：¥" + mMoney);
		cardTV = (TextView) findViewById(R.id.textView2);
		coinET = (EditText) findViewById(R.id.editText1);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.imageView1) {
			finish();
		} else if (view.getId() == R.id.relativeLayout1) { // 选择银行卡
			// The chosen card comes back in onActivityResult.
			startActivityForResult(new Intent(this, MyCardListActivity.class), 101);
		} else if (view.getId() == R.id.button1) {
			String coin = coinET.getText().toString();
			// Checks run in order: card chosen, amount entered, amount within balance. With MONEY
			// "500", typing 600 toasts the low-balance message, while 500 is accepted.
			if (mBank == null) {
				toastMsg("请选择提现账户");
			} else if ("".equals(coin)) {
				toastMsg("请输入提现金额");
			} else if (Integer.parseInt(coin) > Integer.parseInt(mMoney)) {
				toastMsg("账户余额不足");
			} else {
				cash(coin);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 101 with data is taken; otherwise any card chosen earlier stays
		// selected.
		if (resultCode == 101 && data != null) {
			mBank = (BankBean) data.getSerializableExtra("BEAN");
			// Shows the bank name and card number separated by two spaces.
			cardTV.setText(mBank.bank + "  " + mBank.card);
		}
	}

	private void cash(final String coin) {
		showDialog("正在提交");
		new Thread() {
			public void run() {
				try {
					String userId = (String) PKUtils.getPfValue(TXActivity.this, "userId", "String");
					// Sends the user id, the chosen card's id and the typed amount; mBank was
					// checked non-null in onClick before this thread started.
					String url = "http://203.0.113.10:8080/ana/cash.jspx?userId=" + userId
							+ "&bankId=" + mBank.id + "&coin=" + coin;
					JSONObject jsObj = new JSONObject(HTTPRequestUtil.httGet(url));
					// Only code "1" is success; otherwise desc carries the server's message.
					if ("1".equals(jsObj.getString("code"))) {
						myHandler.sendEmptyMessage(1);
						return;
					}
					desc = jsObj.getString("desc");
					myHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					System.out.println();
					desc = "提现失败";
					myHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Runs on the main thread and always cancels the loading dialog before toasting.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelDialog();
			if (msg.what == 1) {
				toastMsg("提现申请已提交，24小时内到账");
				finish();
			} else {
				toastMsg(desc);
			}
		}
	};
}
