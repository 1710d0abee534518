/*
 * Lists the user's transfer records, incoming and outgoing together. On creation it reads the
 * stored userId and starts `query` for flag 0; after adding those rows, that thread starts
 * `query2` for flag 1. Incoming rows therefore always come before outgoing ones in `mList`. Each
 * of the two steps marks the first row of its group with `showAction`. `myHandler` builds the
 * adapter on both success and failure.
 */
package com.jalvatro.financal.mycenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.mycenter.adapter.MyZZApdater;
import com.jalvatro.financal.mycenter.bean.ZZBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 【我的转转列表】
 */
public class MyZZListActivity extends BaseActivity {
	/**
	 * Filled by the worker threads and handed to the adapter on the main thread only after
	 * `myHandler` receives a message.
	 */
	private List<ZZBean> mList = new ArrayList<ZZBean>();
	private ListView mListView;
	private MyZZApdater mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myzzlist_activity);
		
		String userId = (String) PKUtils.getPfValue(MyZZListActivity.this, "userId", "String");
		mListView = (ListView) findViewById(R.id.listView1);
		//转入 0    转出1
		query(userId,"0");
	}

	private void query(final String userId,final String flag) {
		new Thread() { // 创建一个线程
			public void run() {
				try {
					String url = "http://203.0.113.10:8080/ana/"
							+ "convertLogs.jspx?userId=" + userId+"&flag="+flag;
					String result = HTTPRequestUtil.httGet(url);
					JSONObject jsObj = new JSONObject(result);
					JSONArray jsArray = jsObj.getJSONArray("beans");
					Gson gs = new Gson();
					for (int i = 0; i < jsArray.length(); i++) {
						String obj = jsArray.getString(i);
						ZZBean bean = gs.fromJson(obj, ZZBean.class);
						// `isIn` true marks incoming rows. With 3 incoming and 2 outgoing records,
						// `showAction` is set at indexes 0 and 3.
						bean.isIn = true ;
						if(i == 0){
							bean.showAction = true ;
						}
						mList.add(bean);
					}
					// Chaining from this thread fixes the order. A failure above posts -1 and
					// never starts the outgoing query.
					query2(userId, "1");
				} catch (Exception e) {// 有异常,返回值
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	private void query2(final String userId,final String flag) {
		new Thread() { // 创建一个线程
			public void run() {
				try {
					String url = "http://203.0.113.10:8080/ana/"
							+ "convertLogs.jspx?userId=" + userId+"&flag="+flag;
					String result = HTTPRequestUtil.httGet(url);
					JSONObject jsObj = new JSONObject(result);
					JSONArray jsArray = jsObj.getJSONArray("beans");
					Gson gs = new Gson();
					for (int i = 0; i < jsArray.length(); i++) {
						String obj = jsArray.getString(i);
						ZZBean bean = gs.fromJson(obj, ZZBean.class);
						// Outgoing rows are appended after the incoming ones already in `mList`.
						bean.isIn = false ;
						if(i == 0){
							bean.showAction = true ;
						}
						mList.add(bean);
					}
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {// 有异常,返回值
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// On -1 it still binds whatever was added. If the incoming list loaded but the
			// outgoing one failed, only incoming rows are shown, along with the failure toast.
			if (msg.what == -1) {
				toastMsg("查询失败");
			}
			mAdapter = new MyZZApdater(MyZZListActivity.this, mList);
			mListView.setAdapter(mAdapter);
		};
	};
	
	
}
