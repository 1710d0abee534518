/*
 * Shows the signed-in user's holdings in a list and lets a row be opened for transfer. Each time
 * the screen resumes it reads the stored userId and, if it is non-empty, `query` fetches the
 * holdings on a worker thread, parses them with Gson into `mBean`, and posts a status code to
 * `myHandler`, which rebinds the `ListView` on the main thread. The sell path works the same way:
 * a confirm dialog leads to `sell`, a worker thread, and then `sHandler`, which shows a toast.
 * `zzHandler` takes a row position, and `getDistance` counts whole days between two yyyyMMdd
 * dates.
 */
package com.jalvatro.financal.mycenter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.LoginActivity;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.home.bean.CPBean;
import com.jalvatro.financal.home.bean.MyNFResponseBean;
import com.jalvatro.financal.mycenter.adapter.MyNFApdater;
import com.jalvatro.financal.mycenter.bean.MyNFBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

public class MyNFActivity extends BaseActivity {
	/**
	 * On success this is replaced by the server's list, so it is the list the adapter shows and
	 * the one `zzHandler` indexes by position.
	 */
	private List<MyNFBean> mList = new ArrayList<MyNFBean>();
	private ListView mListView;
	private MyNFApdater mAdapter;
	/**
	 * Written by the query thread; `myHandler` reads it only after message 1, which is posted
	 * after the assignment.
	 */
	public MyNFResponseBean mBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynf_activity);
		mListView = (ListView)findViewById(R.id.listView1);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.imageView1) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in `onCreate` refreshes the list every time the screen comes
		// back to the front, such as after `ZZOtherActivity` closes.
		String userId = (String) PKUtils.getPfValue(MyNFActivity.this,
				"userId", "String");
		if (userId != null && !"".equals(userId)) {
			query(userId);
		}
	}

	/**
	 * Status codes sent to `myHandler`: 1 when the response code is "1", 0 for any other code, and
	 * -1 for any exception, including a null or unparsable response that makes `mBean.code` fail.
	 */
	private void query(final String userId) {
		showDialog("正在查询");
		new Thread() { // 创建一个线程
			public void run() {
				try {
					String url = "http://203.0.113.10:8080/ana/"+"subInfo.jspx?userId="+userId+"&flag=0";
					
					String result = HTTPRequestUtil.httGet(url);
					Gson mGson = new Gson();
					mBean = mGson.fromJson(result, MyNFResponseBean.class);
					if ("1".equals(mBean.code)) {
						myHandler.sendEmptyMessage(1);
					} else {
						myHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {// 有异常,返回值 -1
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed for every code, but only code 1 replaces the list;
			// 0 and -1 leave the previous rows on screen.
			cancelDialog();
			if (msg.what == 1) {
				mList.clear()   ;
				mList =mBean.beans ;
				mAdapter = new MyNFApdater(MyNFActivity.this, mList);
				mListView.setAdapter(mAdapter);
			}
		};
	};
	
	public Handler sellHandler = new Handler() {
		public void handleMessage(Message msg) {
			
		};
	};
	
	/**
	 * On confirm, it sells if a userId is stored, otherwise it opens `LoginActivity` instead.
	 */
	private void dialog(final CPBean bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确认购买"+bean.title+"，下次购买该产品，价格将上浮10%");
		builder.setPositiveButton("卖出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						
						String userId = (String) PKUtils.getPfValue(MyNFActivity.this,
								"userId", "String");
						if (userId != null && !"".equals(userId)) {
							sell(bean.anaId) ;
						} else {
							Intent mIntent = new Intent(MyNFActivity.this,
									LoginActivity.class);
							startActivity(mIntent);
						}
						
					}
				});
		builder.setNegativeButton("不卖出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		AlertDialog dlg = builder.create();
		dlg.show();
	}
	/**
	 * Set by the sell thread before it posts message 0, so `sHandler` reads the server's text.
	 */
	public String desc ;
	
	public Handler sHandler = new Handler() {
		public void handleMessage(Message msg) {
			cancelDialog() ;
			// Code -1 only dismisses the dialog, with no toast.
			if(msg.what == 0){
				toastMsg(desc) ;
			}
			if(msg.what == 1){
				toastMsg("产品卖出成功");
			}
		};
	};
	private void sell(final String anaId) {
		showDialog("正在卖出");
		new Thread() { // 创建一个线程
			public void run() {
				try {					
					String url = "http://203.0.113.10:8080/ana/"+"anaRemove.jspx?id="+anaId;
					String result = HTTPRequestUtil.httGet(url);
					// Outcomes: code "1" posts 1 and returns; any other code stores `desc` and
					// posts 0; a missing code posts 0 with `desc` unchanged; any exception,
					// including a missing desc field, posts -1.
					JSONObject jsObj = new JSONObject(result) ;
					if(jsObj.has("code")){
						String code = jsObj.getString("code");
						if("1".equals(code)){
							sHandler.sendEmptyMessage(1);
							return ;
						}else{
							desc = jsObj.getString("desc") ;
						}
					}
					sHandler.sendEmptyMessage(0);
					
				} catch (Exception e) {// 有异常,返回值
					System.out.println();
					sHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	public Handler zzHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Here `msg.what` carries a row position, not a status, so it must lie within `mList`.
			int position = msg.what ;
			MyNFBean bean = mList.get(position);
			zhuan(bean);
			
		};
	};
	/**
	 * 计算两个日期之间的时间差(天)
	 * 
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public int getDistance(String beginTime, String endTime) {
		System.out.println("\n结束时间:");
		// Both dates parse to local midnight. Rounding the millisecond difference absorbs
		// daylight-saving shifts: a span containing a 23-hour day gives 47/24 ≈ 1.96, which rounds
		// to 2. An end date before the begin date gives a negative count.
		String pattern = "yyyyMMdd";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		Date d1 = null;
		try {
			d1 = simpleDateFormat.parse(beginTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date d2 = null;
		try {
			d2 = simpleDateFormat.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		GregorianCalendar gc1 = new GregorianCalendar();
		GregorianCalendar gc2 = new GregorianCalendar();
		gc1.setTime(d1);
		gc2.setTime(d2);
		double gc3 = (gc2.getTimeInMillis() - gc1.getTimeInMillis()) / 86400000.0;
		return (int) Math.round(gc3);
	}
	private void zhuan(MyNFBean bean) {
		// The holding and both user ids reach `ZZOtherActivity` through its static fields, so they
		// must be set before `startActivity`. `upOrDown` "0" marks this direction. A null bean
		// does nothing.
		if (bean != null) {
			String userId = (String) PKUtils.getPfValue(MyNFActivity.this,
					"userId", "String");
			Intent mIntent = new Intent(MyNFActivity.this,
					ZZOtherActivity.class);
			ZZOtherActivity.mBean = bean;
			ZZOtherActivity.upUserId = userId;
			ZZOtherActivity.downUserId = bean.id;
			ZZOtherActivity.upOrDown = "0";
			startActivity(mIntent);
		}

	}
}
