/*
 * Shows the signed-in user's held products with their bonus totals and lets the user sell one.
 * Each resume reads the stored userId and runs query(), which fetches and parses the list into
 * cpListBean on a worker thread. myHandler then rebuilds mList on the main thread, putting at most
 * one isAna "0" entry first and every isAna "1" entry after it, and shows the totals. sellHandler
 * takes a list position, asks for confirmation, and sell() posts the removal request whose outcome
 * sHandler reports. cpListBean and desc are written by the workers before their message is sent,
 * so the handlers read finished values.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.LoginActivity;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.DateUtil;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.home.bean.CPBean;
import com.jalvatro.financal.home.bean.CPListBean;
import com.jalvatro.financal.mycenter.adapter.MyBuyApdater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

public class MyBuyActivity extends BaseActivity {

	private ListView mListView;
	/**
	 * Holds the rows in the order myHandler adds them; sellHandler indexes into this same order.
	 */
	private List<CPBean> mList = new ArrayList<CPBean>();
	private MyBuyApdater mAdapter;
	public String desc;
	public CPListBean cpListBean;
	private TextView allMoneyTV;
	/**
	 * Cumulative bonus (sumBonus) total, while jrMoney is the daily bonus total; both are reset at
	 * the start of every successful refresh.
	 */
	private int allMoney =0;
	private int jrMoney =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybuy_activity);
		mListView = (ListView) this.findViewById(R.id.listView1);
		allMoneyTV = (TextView) this.findViewById(R.id.textView1);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.imageView1) {
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String userId = (String) PKUtils.getPfValue(MyBuyActivity.this,
				"userId", "String");
		// Without a stored userId nothing is fetched and the list keeps whatever it showed before.
		if(userId ==null ||"".equals(userId)){
			return;
		}
		this.query(userId);
	}

	private void query(final String userId) {
		// The progress dialog is closed by myHandler for every message, so 0 and -1 only dismiss
		// it and leave the list unchanged.
		this.showDialog("正在查询");
		new Thread() {
			@Override
			public void run() {
				try {
					String url = "http://203.0.113.1:8080"
							+ "/ana/myAna.jspx?userId=" + userId
							+ "&size=0&page=0";
					String rs = HTTPRequestUtil.httGet(url);
					Gson gson = new Gson();
					cpListBean = gson.fromJson(rs, CPListBean.class);
					// Any exception here, including a failed request, a failed parse or a null
					// result, lands in the catch and posts -1.
					if ("1".equals(cpListBean.code)) {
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

			MyBuyActivity.this.cancelDialog();
			if (msg.what == 1) {
				allMoney = 0;
				jrMoney = 0;
				mList.clear();
				
				// Only the first isAna "0" bean is used: its numbers seed the totals by
				// assignment, not addition, and the break skips any later "0" beans.
				for (int i = 0; i < cpListBean.beans.size(); i++) {
					if("0".equals(cpListBean.beans.get(i).isAna)){
						mList.add(cpListBean.beans.get(i));
						String create = cpListBean.beans.get(i).create;
						create = create.replace("-", "");
						// Dropping dashes and keeping eight characters turns a "yyyy-MM-dd..."
						// value into "yyyyMMdd"; a shorter value makes substring throw outside the
						// try.
						create = create.substring(0, 8);
						String now = DateUtil.getCurrentDateStr("yyyyMMdd");
						int c = getDistance(create, now);
						try{
							// If sumBonus fails to parse, both totals stay 0; if only bonus fails,
							// allMoney keeps its seeded value.
							allMoney = Integer.parseInt(cpListBean.beans.get(i).sumBonus);
							jrMoney = Integer.parseInt(cpListBean.beans.get(i).bonus);
						}catch(Exception e){
							
						}
						break;
					}
				}
				
				// Every isAna "1" bean is listed even when its numbers fail to parse, but both
				// additions are then skipped. Example: seed 100 and 5 plus a bean with 50 and 2
				// gives 150 and 7.
				for (int i = 0; i < cpListBean.beans.size(); i++) {
					if("1".equals(cpListBean.beans.get(i).isAna)){
						String create = cpListBean.beans.get(i).create;
						create = create.replace("-", "");
						create = create.substring(0, 8);
						try{
							int money = Integer.parseInt(cpListBean.beans.get(i).sumBonus);
							int jr = Integer.parseInt(cpListBean.beans.get(i).bonus);
							allMoney = allMoney +money;
							jrMoney = jrMoney+jr;
						}catch(Exception e){
							
						}
						mList.add(cpListBean.beans.get(i));
					}
				}
				
				allMoneyTV.setText("今日分红：¥" + jrMoney+ "\t\t\t累计分红：¥"+ allMoney);
				mAdapter = new MyBuyApdater(MyBuyActivity.this, mList);
				mListView.setAdapter(mAdapter);
			}
		}
	};
	
	/**
	 * 出售
	 */
	public Handler sellHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what must be a position in mList as built above, not an index into
			// cpListBean.beans.
			CPBean bean = mList.get(msg.what);
			MyBuyActivity.this.dialog(bean);
		}
	};

	private void dialog(final CPBean bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyBuyActivity.this);
		builder.setTitle("提示");
		builder.setMessage("您确认卖出" + bean.title
				+ "，卖出后不再享有该产品的任何收益。再次购买该产品，需缴纳10%业务重申费。");

		builder.setPositiveButton("卖出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						// The login is checked again at confirm time; with no userId the login
						// screen opens instead of selling.
						String userId = (String) PKUtils.getPfValue(MyBuyActivity.this,
								"userId", "String");
						if(userId ==null ||"".equals(userId)){
							Intent intent = new Intent(MyBuyActivity.this, LoginActivity.class);
							MyBuyActivity.this.startActivity(intent);
							return;
						}
						MyBuyActivity.this.sell(bean);
						
					}
				});
		builder.setNegativeButton("不卖出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void sell(final CPBean bean) {
		// 会员等级为0时，isAna为"0"的产品不能卖出。
		try{
			// A missing or non-numeric grade falls into the empty catch, so the sale goes ahead
			// without the grade check.
			String grade = (String) PKUtils.getPfValue(MyBuyActivity.this, "grade",
					"String");
			int g = Integer.parseInt(grade);
			if(g ==0){
				if("0".equals(bean.isAna)){
					toastMsg("会员等级达到1级后，即可卖出。");
					return;
				}
			}
			
		}catch(Exception e){
			
		}
		
		this.showDialog("正在卖出");
		new Thread() {
			@Override
			public void run() {
				try {
					String url = "http://203.0.113.1:8080"
							+ "/ana/anaRemove.jspx?id=" + bean.id;
					String rs = HTTPRequestUtil.httGet(url);
					// Only code "1" counts as success; any other code stores desc for sHandler,
					// and a reply with no code field posts 0 with desc left as it was.
					JSONObject jsObj = new JSONObject(rs);
					if (jsObj.has("code")) {
						String code = jsObj.getString("code");
						if ("1".equals(code)) {
							sHandler.sendEmptyMessage(1);
							return;
						}
						desc = jsObj.getString("desc");
					}
					sHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					System.out.println();
					sHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	public Handler sHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			MyBuyActivity.this.cancelDialog();
			// A -1 message only closes the dialog, with no toast.
			if (msg.what == 0) {

				MyBuyActivity.this.toastMsg(desc);
			}
			if (msg.what == 1) {
				MyBuyActivity.this.toastMsg("产品卖出成功");
				// After a successful sale the screen closes instead of refreshing its list.
				MyBuyActivity.this.finish();
			}
		}
	};

	/**
	 * 计算两个时间间隔的天数
	 * 
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public int getDistance(String beginTime, String endTime) {

		System.out.println("\n结束时间:");
		// Both arguments must be yyyyMMdd strings; a parse failure is only printed and leaves that
		// date null.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
		Date date1 = null;
		try {
			date1 = sdf1.parse(beginTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date2 = null;
		try {
			date2 = sdf1.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		GregorianCalendar d1 = new GregorianCalendar(); 
		GregorianCalendar d2 = new GregorianCalendar();
		d1.setTime(date1); // 初始日期
		d2.setTime(date2);
		
		// 获取2个时间相差的毫秒数 
		long diffMillis = d2.getTimeInMillis() - d1.getTimeInMillis(); 
		// 将毫秒数换算成天 
		long diffDays = Math.round(diffMillis / (24 * 60 * 60 * 1000.0));// 毫秒 》秒 》分钟》小时》天
		// The result is negative when endTime is before beginTime.
		return (int)diffDays;
	}

}
