/*
 * Shows the user's balance and cash-log list, and opens the recharge and withdrawal screens. The
 * balance comes from the static mMoney, which onCreate copies once into the text view, so later
 * changes are not shown. Each onResume runs query again; it fetches the log on a background thread
 * and parses it with Gson into mBean. myHandler then builds a new adapter from mBean.beans on the
 * UI thread. Both the recharge and withdraw buttons send a user with no stored userId to
 * LoginActivity.
 */
package com.jalvatro.financal.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.LoginActivity;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.common.view.MyGridView;
import com.jalvatro.financal.mycenter.adapter.MyTXListApdater;
import com.jalvatro.financal.mycenter.bean.TXResponseBean;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity {

	/**
	 * Static, so its value is shared by every instance; it is read once in onCreate and forwarded
	 * to TXActivity as the MONEY extra.
	 */
	public static String mMoney;
	
	
	private TextView jfTV;
	private MyGridView mListView;
	private MyTXListApdater mAdapter;
	public TXResponseBean mBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myaccount_activity);
		mListView = (MyGridView) this.findViewById(R.id.gridView1);
		
		jfTV = (TextView) this.findViewById(R.id.textView71);
		jfTV.setText(mMoney);
	}

	/** 
	 * 查询
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Querying on each resume reloads the list after returning from the recharge or withdrawal
		// screens.
		query();
	}

	public void onClick(View view) {
		if(view.getId() == R.id.imageView1) // 返回
		{
			finish();
		}else if(view.getId() == R.id.button3) // 充值
		{
			String userId = (String) PKUtils.getPfValue(MyAccountActivity.this,
					"userId", "String");
			if (userId == null || "".equals(userId)) {
				Intent intent = new Intent(MyAccountActivity.this,
						LoginActivity.class);
				startActivity(intent);
				return;
			}
			Intent intent = new Intent(MyAccountActivity.this,SDCZActivity.class);
			startActivity(intent);
		}else if(view.getId() == R.id.button2) // 提现
		{
			String userId = (String) PKUtils.getPfValue(MyAccountActivity.this,
					"userId", "String");
			if (userId == null || "".equals(userId)) {
				Intent intent = new Intent(MyAccountActivity.this,
						LoginActivity.class);
				startActivity(intent);
				return;
			}
			
			Intent intent = new Intent(MyAccountActivity.this,TXActivity.class);
			intent.putExtra("MONEY", mMoney);
			startActivity(intent);
		}
	}

	public Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			cancelDialog(); // 关闭对话框
			// Only what 1 rebuilds the list; 0 and -1 just close the dialog and leave the previous
			// list in place.
			if(msg.what == 1){ // 查询成功
				
				// mBean is written by the worker before it sends the message, so it holds the
				// latest reply here.
				mAdapter = new MyTXListApdater(MyAccountActivity.this,mBean.beans);
				mListView.setAdapter(mAdapter);
				
			}
		}
	};

	
	/**
	 * 查询记录
	 */
	private void query(){
		showDialog("正在查询");
		new Thread() {
			@Override
			public void run() {
				try {
					String userId = (String) PKUtils.getPfValue(
							MyAccountActivity.this, "userId", "String");
					// A missing userId is sent as the text "null", because String.valueOf converts
					// it before encoding.
					String url = "http://203.0.113.10:8080/ana/cashLogs.jspx?userId=" + URLEncoder.encode(String.valueOf(userId), "UTF-8");
					String result = HTTPRequestUtil.httGet(url);
					JSONObject jsObj = new JSONObject(result);
					if (jsObj.has("code")) {
						String code = jsObj.getString("code");
						// Gson parses the whole reply only after the code check passes, so mBean
						// otherwise keeps the last successful result.
						if ("1".equals(code)) {
							Gson gSon = new Gson();
							mBean = gSon.fromJson(result, TXResponseBean.class);
							myHandler.sendEmptyMessage(1);
							return;
						}
					}
					myHandler.sendEmptyMessage(0);
					
				} catch (Exception e) {
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

}
