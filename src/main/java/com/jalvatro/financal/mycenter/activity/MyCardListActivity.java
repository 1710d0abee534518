/*
 * Lists the user's bank cards and, unless opened with TYPE "1", returns a tapped card to the
 * caller. Every resume runs query() on a worker thread, which parses the reply into mBean only
 * when its code is "1", and myHandler then fills the ListView from mBean.beans. clickHandler takes
 * a list position and finishes with result code 101 carrying that BankBean under "BEAN". Because
 * the query runs in onResume, cards added through AddBankCardActivity show up on return.
 */
package com.jalvatro.financal.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.mycenter.adapter.MyCardListApdater;
import com.jalvatro.financal.mycenter.bean.BankBean;
import com.jalvatro.financal.mycenter.bean.BankResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的银行卡页面
 */
public class MyCardListActivity extends BaseActivity {

	public ListView mListView;
	public List<BankBean> mList = new ArrayList<BankBean>();
	public BankResponseBean mBean;
	private MyCardListApdater mAdapter;
	
	/**
	 * When TYPE is "1", taps are ignored; when it is absent or any other value, a tap picks a card
	 * and returns it.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardlist_activity);
		mListView = (ListView) this.findViewById(R.id.listView1);
		Intent intent = this.getIntent();
		type = intent.getStringExtra("TYPE");
	}

	@Override
	protected void onResume() {
		super.onResume();

		query();

	}

	public void onClick(View view) {
		if (view.getId() == R.id.imageView1) {
			this.finish();
		} else if (view.getId() == R.id.button1) {
			Intent intent = new Intent(MyCardListActivity.this,
					AddBankCardActivity.class);
			MyCardListActivity.this.startActivity(intent);
		}
	}

	private void query() {
		this.showDialog("正在保存");
		new Thread() {
			public void run() {
				try {
					// The id is not checked for emptiness; a null id is concatenated into the
					// query as the text null.
					String userId = (String) PKUtils.getPfValue(
							MyCardListActivity.this, "userId", "String");
					String url = "http://203.0.113.1:8080"
							+ "/ana/bank.jspx?userId=" + userId;
					String rs = HTTPRequestUtil.httGet(url);
					JSONObject jsObj = new JSONObject(rs);
					// mBean is replaced only on code "1"; other codes post 0 and exceptions post
					// -1, which myHandler treats alike.
					if (jsObj.has("code")) {
						String code = jsObj.getString("code");
						if ("1".equals(code)) {
							Gson gSon = new Gson();
							mBean = gSon.fromJson(rs, BankResponseBean.class);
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

	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyCardListActivity.this.cancelDialog();
			if (msg.what == 1) {

				// Binding the adapter directly to mBean.beans keeps list positions equal to the
				// indexes clickHandler uses.
				mAdapter = new MyCardListApdater(MyCardListActivity.this,
						mBean.beans);
				
				mListView.setAdapter(mAdapter);
			}else{
				toastMsg("查询失败");
			}
		}
	};

	public Handler clickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(type !=null){
				if("1".equals(type)){
					return;
				}
			}
			
			Intent intent = new Intent();
			// msg.what is used as an index into mBean.beans, so a successful query must have run
			// before any tap.
			BankBean bean = mBean.beans.get(msg.what);
			intent.putExtra("BEAN", bean);
			// The caller must check for result code 101 and read the card from the "BEAN" extra.
			MyCardListActivity.this.setResult(101, intent);
			MyCardListActivity.this.finish();
		}
	};

}
