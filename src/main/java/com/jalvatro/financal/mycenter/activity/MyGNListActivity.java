/*
 * Shows the list that the server returns for the logged-in user with flag=1, and can open a
 * transfer to the returned account. onCreate starts query() on a worker thread, which checks the
 * JSON "code", parses the reply into mBean and posts 1 for success, 0 for a bad code or -1 for an
 * exception. myHandler builds the adapter from that data on the main thread. A message to
 * zzHandler calls zhuan(), which passes mBean's data to ZZOtherActivity through static fields.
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
import com.jalvatro.financal.home.bean.MyNFResponseBean;
import com.jalvatro.financal.mycenter.adapter.MyGNApdater;

import org.json.JSONObject;

//我的农场主
public class MyGNListActivity extends BaseActivity {

	private MyGNApdater mAdapter;
	private ListView mListView;
	/**
	 * Written by the worker thread before it posts 1, so myHandler and zhuan() read it only after
	 * a successful response.
	 */
	public MyNFResponseBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txlist_activity);
		mListView = (ListView)findViewById(R.id.listView1);
		query();
	}

	public void onClick(View v){
		if(v.getId() == R.id.imageView1){
			finish();
		}
	}



	public Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			cancelDialog();
			// Adds the single bean to the end of the beans list, so that account appears as the
			// last row.
			if(msg.what == 1){
				mBean.beans.add(mBean.bean);
				mAdapter = new  MyGNApdater(MyGNListActivity.this,mBean.beans);
				mListView.setAdapter(mAdapter);
			}else{
				toastMsg("查询失败");
			}
		};
	};

	private void query() {
		showDialog("正在查询");
		Thread thread = new Thread(){
			public void run() {
				try {
					String userId = (String)PKUtils.getPfValue(MyGNListActivity.this, "userId", "String");

					String urlString = "http://203.0.113.10:8080/ana/subInfo.jspx?userId="+userId+"&flag=1";

					String rsp = HTTPRequestUtil.httGet(urlString);

					// The code is checked on the raw JSON before Gson parses the full response, so
					// a failed reply never replaces mBean.
					JSONObject jsObj = new JSONObject(rsp);

					if(jsObj.has("code")){
						String code = jsObj.getString("code");

						if("1".equals(code)){
							Gson gSon = new Gson();
							mBean = gSon.fromJson(rsp, MyNFResponseBean.class);
							myHandler.sendEmptyMessage(1);
						}else{
							myHandler.sendEmptyMessage(0);
						}
					}else{
						myHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}

			};
		};

		thread.start();				

	}
	public Handler zzHandler =new Handler(){
		public void handleMessage(Message msg) {
			zhuan();
		};
	}; 
	
	
	private void zhuan() {
		// Opens the transfer only when the list is non-empty. upUserId is the returned account,
		// downUserId is the current user, and upOrDown is "1".
		if(mBean.beans.size()!=0){
			String userId = (String)PKUtils.getPfValue(MyGNListActivity.this, "userId", "String");
			Intent intent = new Intent(MyGNListActivity.this,ZZOtherActivity.class);
			ZZOtherActivity.mBean =mBean.bean;
			ZZOtherActivity.upUserId=mBean.bean.id;
			ZZOtherActivity.downUserId=userId;
			ZZOtherActivity.upOrDown="1";
			startActivity(intent);
		}
	}
	
}
