/*
 * Recharge screen. Tapping one of nine amount buttons stores the matching label text as the amount
 * and highlights only that button. The pay button then runs pay on a background thread. pay
 * creates an order on the server and hands its id to PayService.pay. Only if that returns true
 * does it ask the server to credit the order. myHandler gets what=1 (credited), 2 (payment not
 * completed) or 0 (desc holds the error), then dismisses the dialog and toasts.
 */
package com.jalvatro.financal.mycenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.mycenter.bean.OrderBean;

import org.json.JSONObject;

import stub.pay.PayService;

/**
 * 充值：选择金额，下充值订单并支付
 */
public class SDCZActivity extends BaseActivity {
	/**
	 * MONEY_BTNS[i] and MONEY_TVS[i] are paired by index: button i's amount is read from text view
	 * i, so both arrays must keep the same order and length.
	 */
	private static final int[] MONEY_BTNS = { R.id.moneyBtn1, R.id.moneyBtn2, R.id.moneyBtn3, R.id.moneyBtn4,
			R.id.moneyBtn5, R.id.moneyBtn6, R.id.moneyBtn7, R.id.moneyBtn8, R.id.moneyBtn9 };
	private static final int[] MONEY_TVS = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6,
			R.id.tv7, R.id.tv8, R.id.tv9 };
	private String mCoin, desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_sdcz_activity);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.imageView1) {
			finish();
		} else if (view.getId() == R.id.button4) { // 支付
			// mCoin stays null until an amount button has been tapped.
			if (mCoin == null) {
				toastMsg("请选择充值金额");
			} else {
				pay(mCoin);
			}
		} else {
			// Any view not handled above is treated as a possible amount button. A view matching
			// none of them still turns all nine gray but leaves mCoin as it was.
			for (int i = 0; i < MONEY_BTNS.length; i++) {
				View btn = findViewById(MONEY_BTNS[i]);
				if (btn == view) {
					mCoin = ((TextView) findViewById(MONEY_TVS[i])).getText().toString();
					// Views are compared by identity. Tapping moneyBtn3, for example, stores tv3's
					// text and colors only that button red.
					btn.setBackgroundColor(getResources().getColor(R.color.txt_red));
				} else {
					btn.setBackgroundColor(getResources().getColor(R.color.gray_color));
				}
			}
		}
	}

	private void pay(final String coin) {
		showDialog("正在支付");
		new Thread() {
			public void run() {
				try {
					// The user id is read from preferences through PKUtils under the key userId.
					String userId = (String) PKUtils.getPfValue(SDCZActivity.this, "userId", "String");
					String url = "http://203.0.113.10:8080/ana/order.jspx?userId=" + userId + "&coin=" + coin;
					JSONObject jsObj = new JSONObject(HTTPRequestUtil.httGet(url));
					// The order comes from the bean object of the reply; a missing bean throws and
					// ends in the fixed failure text.
					OrderBean order = new Gson().fromJson(jsObj.getJSONObject("bean").toString(), OrderBean.class);
					// A false result skips the credit request, so an unpaid order is never
					// credited and the user sees what=2.
					if (!PayService.pay(order.orderId, coin)) {
						myHandler.sendEmptyMessage(2);
						return;
					}
					// The second request credits the paid order; only code "1" counts as success.
					url = "http://203.0.113.10:8080/ana/recharge.jspx?orderId=" + order.orderId;
					jsObj = new JSONObject(HTTPRequestUtil.httGet(url));
					if ("1".equals(jsObj.getString("code"))) {
						myHandler.sendEmptyMessage(1);
						return;
					}
					desc = jsObj.getString("desc");
					myHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					System.out.println();
					desc = "充值失败";
					myHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Runs on the main thread. Success finishes the screen; the other outcomes leave it open for
	 * another try.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelDialog();
			if (msg.what == 1) {
				toastMsg("充值成功");
				finish();
			} else if (msg.what == 2) {
				toastMsg("支付未完成");
			} else {
				toastMsg(desc);
			}
		}
	};
}
