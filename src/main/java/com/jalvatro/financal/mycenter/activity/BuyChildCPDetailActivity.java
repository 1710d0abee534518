/*
 * Sells a purchased child item. The item arrives as the "BEAN" extra and its cList fills the grid.
 * The sell button checks for a stored userId, sending the user to LoginActivity if none, then runs
 * sell on a background thread. sell stores its outcome in isBuy and desc, and myHandler closes the
 * screen on success or toasts desc.
 */
package com.jalvatro.financal.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.LoginActivity;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.home.adapter.ChildCPApdater;
import com.jalvatro.financal.home.bean.CPBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BuyChildCPDetailActivity extends BaseActivity {
	
	public TextView tv1,tv2,tv3,tv4;
	private GridView mGridView;
	private TextView titleTV;
	private ChildCPApdater mAdapter;
	public List<CPBean> mList = new ArrayList<CPBean>();
	public CPBean mBean;
	/**
	 * isBuy "1" marks a completed sale and blocks repeat requests; desc carries the failure text.
	 */
	public String desc,isBuy = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.buychildcpdetail_activity);

		mGridView = (GridView) this.findViewById(R.id.myGridView1);
		titleTV = (TextView) findViewById(R.id.textView7);
		// A missing extra makes the next line fail, so the caller must pass a CPBean under "BEAN".
		mBean = (CPBean) getIntent().getSerializableExtra("BEAN");
		this.titleTV.setText(mBean.title);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		tv3 = (TextView) findViewById(R.id.textView3);
		tv4 = (TextView) findViewById(R.id.textView6);

		mAdapter = new ChildCPApdater(this,mBean.cList);
		mGridView.setAdapter(mAdapter);

		tv1.setText(mBean.title);
		tv2.setText("购入价格：¥" + mBean.money);
		tv4.setText(mBean.bonus);
		
	}

	public void onClick(View view) {
		if (view.getId() == R.id.imageView1) // 返回
		{
			finish();
		}else if(view.getId() == R.id.button1) // 卖出
		{
			String userId = (String) PKUtils.getPfValue(
					BuyChildCPDetailActivity.this, "userId", "String");
			if (userId == null || "".equals(userId)) {
				Intent intent = new Intent(BuyChildCPDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
				return;
			}
			// After a successful sale the tap is ignored, although success normally closes the
			// screen first.
			if(!"1".equals(isBuy))
			{
				sell(userId, mBean.anaId);
			}
		}
	}
	
	public Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			cancelDialog(); // 关闭对话框
			if(msg.what == 0){
				
				if("1".equals(isBuy))
				{
				}
			}
			
			// sell sends what 1 on every path, so isBuy alone picks the toast.
			if(msg.what == 1){ // 卖出
				
				if("1".equals(isBuy))
				{
					toastMsg("卖出成功");
					finish();
				}else
				{
					toastMsg(desc);
				}
			}
		}
	};
	
	/**
	 * 卖出
	 */
	private void sell(final String userId,final String anaId){
		showDialog("正在卖出");
		new Thread() {
			@Override
			public void run() {
				try {
					
					// Only mBean.id goes into the request, percent-encoded as UTF-8.
					String url = "http://203.0.113.10:8080/ana/anaRemove.jspx?id=" + URLEncoder.encode(String.valueOf(mBean.id), "UTF-8");
					String result = HTTPRequestUtil.httGet(url);
					JSONObject jsObj = new JSONObject(result);
					if (jsObj.has("code")) {
						String code = jsObj.getString("code");
						// Code "1" marks success. Any other code copies the server's desc, and a
						// reply with no code leaves both fields as they were.
						if ("1".equals(code)) {
							isBuy = "1";
						}else{
							desc = jsObj.getString("desc");
							isBuy = "0";
						}
					}
					myHandler.sendEmptyMessage(1);
					
				} catch (Exception e) {
					System.out.println();
					// Any exception, from the network or from JSON parsing, becomes the 卖出失败 text
					// with isBuy unchanged.
					desc = "卖出失败";
					myHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	
}
