/*
 * Shows one product, passed in as a CPBean under the "BEAN" extra, with its price, bonus and child
 * items in a grid, and lets a logged-in user buy it. onCreate fills the screen from the bean. If a
 * user id is stored, query then asks the server on a background thread whether this user owns the
 * product; buy does the purchase the same way. Both threads write isBuy, and buy also writes mMsg,
 * then post a code to myHandler, which closes the progress dialog and updates the button on the
 * main thread.
 */
package com.jalvatro.financal.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.LoginActivity;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.home.adapter.ChildCPApdater;
import com.jalvatro.financal.home.bean.CPBean;
import com.jalvatro.financal.mycenter.activity.SDCZActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CPDetailActivity extends BaseActivity{
	
	private GridView mGridView;
	private ChildCPApdater mAdapter;
	public CPBean mBean;
	public List<CPBean>mList=new ArrayList<CPBean>();
	private TextView titleTV;
	public TextView tv1,tv2,tv3,tv4;
	private Button buyBtn;
	public String isBuy="0";
	private String mMsg="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpdetail_activity);
		
		mGridView=(GridView) findViewById(R.id.myGridView1);
		titleTV=(TextView) findViewById(R.id.textView7);
		
		mBean=(CPBean) getIntent().getSerializableExtra("BEAN");
		titleTV.setText(mBean.title);
		
		tv1=(TextView) findViewById(R.id.textView1);
		tv2=(TextView) findViewById(R.id.textView2);
		tv3=(TextView) findViewById(R.id.textView3);
		tv4=(TextView) findViewById(R.id.textView6);
		mAdapter=new ChildCPApdater(this, mBean.cList);
		mGridView.setAdapter(mAdapter);
		
		buyBtn=(Button) findViewById(R.id.button1);
		
		tv1.setText(mBean.title);
		
		
		// isBuy starts from the bean and is later replaced by query and buy; the click handler and
		// myHandler both read it.
		isBuy=mBean.isBuy;
		
		// The shown price is money plus appendCoin, so "100" and "5" give 105.0. An unparsable
		// appendCoin counts as 0, while an unparsable money throws before any text is set; the
		// exception is swallowed, so the price and button label keep their layout values.
		double money=0;
		try {
			money=Double.parseDouble(mBean.appendCoin);
		} catch (Exception e) {
		}
		try {
			String userId=(String) PKUtils.getPfValue(this, "userId", "String");
			if ("1".equals(isBuy)&&!"".equals(userId)) {
				double d=money+Double.parseDouble(mBean.money);
				buyBtn.setText("已购买");
				tv2.setText("购入价格：¥"+d);
				buyBtn.setBackgroundColor(getResources().getColor(R.color.gray_color));
			}else {
				double d=money+Double.parseDouble(mBean.money);
				tv2.setText("购入价格：¥"+d);
				buyBtn.setText("立即购买");
			}
		} catch (Exception e) {
		}
		tv4.setText(mBean.bonus);
		
		// The server check runs only for a non-null, non-empty stored user id; otherwise the
		// button keeps the state set above.
		String userId=(String) PKUtils.getPfValue(this, "userId", "String");
		if (userId!=null) {
			if (!"".equals(userId)) {
				query(userId);
			}
		}
	}
	
	/**
	 * The back image closes the screen. The buy button opens the confirmation only for a logged-in
	 * user who has not bought yet; a null or empty user id goes to LoginActivity.
	 */
	public void onClick(View view) {
		if (view.getId()==R.id.imageView1) {
			finish();
		}else if (view.getId()==R.id.button1) {
			String userId=(String) PKUtils.getPfValue(this, "userId", "String");
			if (userId!=null) {
				if (!"".equals(userId)) {
					if (!"1".equals(isBuy)) {
						dialog();
					}
				}else {
					Intent intent=new Intent(CPDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}else {
				Intent intent=new Intent(CPDetailActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Message codes: 0 after a successful query, 1 after any buy attempt including failed ones,
	 * and -1 when the query fails. Each code first closes the progress dialog opened by query or
	 * buy.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			cancelDialog();
			if (msg.what == 0) {
				if ("1".equals(isBuy)) {
					buyBtn.setText("已购买");
					buyBtn.setBackgroundColor(getResources().getColor(R.color.gray_color));
				}
			}
			if (msg.what==1) {
				if ("1".equals(isBuy)) {
					buyBtn.setText("已购买");
					buyBtn.setBackgroundColor(getResources().getColor(R.color.gray_color));
					toastMsg("购买成功");
				}else {
					// A server message containing the insufficient-coins phrase leads to the
					// top-up prompt instead of a toast.
					if (mMsg.contains("金币数不足")) {
						toCZVC();
					}else{
						toastMsg(mMsg);
					}
				}
			}
			if (msg.what==-1) {
				toastMsg("查询失败");
			}
		};
	};
	
	private void query(final String userId) {
		showDialog("正在查询");
		new Thread(){
			public void run() {
				try {
					// This screen sends isAna=0, while ChildCPDetailActivity sends 1 to the same
					// endpoints.
					String path="http://203.0.113.10:8080/ana/ana.jspx?id="+mBean.anaId+"&isAna=0&userId="+userId;
					String jsonStr = HTTPRequestUtil.httGet(path);
					// The reply must hold a "bean" object. A missing object, bad JSON or a network
					// error lands in the catch and posts -1, and a bean without isBuy leaves the
					// current value.
					JSONObject jsObj=new JSONObject(jsonStr).getJSONObject("bean");
					if (jsObj.has("isBuy")) {
						isBuy=jsObj.getString("isBuy");
					}
					myHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
			};
		}.start();
	}
	
	private void buy(final String userId, final String anaId) {
		showDialog("正在购买");
		new Thread(){
			public void run() {
				try {
					String path = "http://203.0.113.10:8080/ana/anaBuy.jspx?isAna=0&userId="+userId+"&anaId="+anaId;
					String jsonStr = HTTPRequestUtil.httGet(path);
					JSONObject jsObj=new JSONObject(jsonStr);
					// Code "1" marks success, and any other code stores the server's desc as the
					// message. A reply without a code leaves isBuy and mMsg unchanged but still
					// posts 1.
					if (jsObj.has("code")) {
						String code=jsObj.getString("code");
						if ("1".equals(code)) {
							isBuy="1";
						}else {
							isBuy="0";
							mMsg=jsObj.getString("desc");
						}
					}
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					System.out.println();
					// Errors also post 1; since isBuy is not "1" when buy starts, myHandler shows
					// this fallback text.
					mMsg="购买失败";
					myHandler.sendEmptyMessage(1);
				}
			};
		}.start();
	}
	
	/**
	 * Confirms the cost, computed as in onCreate, before buying. The positive button checks the
	 * login and isBuy again when it is tapped, not when the dialog opens.
	 */
	private void dialog() {
		double money=0;
		try {
			money=Double.parseDouble(mBean.appendCoin);
		} catch (Exception e) {
		}
		double dd=Double.parseDouble(mBean.money)+money;
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确认购买"+mBean.title+"，将耗费您"+dd+"元");
		builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String userId=(String) PKUtils.getPfValue(CPDetailActivity.this, "userId", "String");
				if (userId!=null) {
					if (!"".equals(userId)) {
						if (!"1".equals(isBuy)) {
							buy(userId,mBean.anaId);
						}
					}else {
						Intent intent=new Intent(CPDetailActivity.this,LoginActivity.class);
						startActivity(intent);
					}
				}else {
					Intent intent=new Intent(CPDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		builder.setNegativeButton("不购买",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog=builder.create();
		alertDialog.show();
	}
	
	/**
	 * Offers to open SDCZActivity when the balance is too low; declining only closes the dialog.
	 */
	private void toCZVC() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("余额不足，请到“我的账户”充值”");
		builder.setPositiveButton("充值",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent=new Intent(CPDetailActivity.this,SDCZActivity.class);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("不充值",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dd=builder.create();
		dd.show();
	}
	
}
