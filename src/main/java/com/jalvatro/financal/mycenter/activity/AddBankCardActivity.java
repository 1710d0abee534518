/*
 * Lets a logged-in user save a payout account to the server, either as a bank card or as an Alipay
 * account. onCreate opens the form in Alipay mode. Tapping the type row opens an ActionSheet that
 * switches the labels, the hints, the card-number row's visibility and the type field. The save
 * button checks the required fields for the current type. txAction then sends them on a background
 * thread, and myHandler closes the progress dialog and either finishes the screen or shows a
 * failure toast.
 */
package com.jalvatro.financal.mycenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.common.view.ActionSheet;

import org.json.JSONObject;

import java.net.URLEncoder;

public class AddBankCardActivity extends BaseActivity {

	private EditText et1,et2,et3;
	private TextView tv1,tv2,tv3;
	private RelativeLayout carNoRl;
	/**
	 * "1" means bank card and "2" means Alipay; it decides which fields onClick checks and how
	 * txAction is called.
	 */
	private String type = "2";
	ActionSheet mActionSheet;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addbankcard_activity);

		et1 = (EditText) this.findViewById(R.id.editText1);
		et2 = (EditText) this.findViewById(R.id.editText2);
		et3 = (EditText) this.findViewById(R.id.editText3);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		tv3 = (TextView) findViewById(R.id.textView5);

		carNoRl = (RelativeLayout) this.findViewById(R.id.relativeLayout3);
		
		this.mActionSheet = new ActionSheet(this);
		
		// Alipay mode needs no card number, so the card row is hidden; this must stay in step with
		// type "2".
		carNoRl.setVisibility(View.INVISIBLE);
		this.tv1.setText("姓名：");
		this.tv2.setText("支付宝账号：");
		this.tv3.setText("支付宝");
		this.et1.setHint("请输入姓名");
		this.et2.setHint("请输入支付宝账号");
		this.type = "2";
	}

	public void onClick(View view) {
		if(view.getId() == R.id.imageView1) // 返回
		{
			this.finish();
			
		}else if(view.getId() == R.id.typeRl)
		{
			this.mActionSheet.showActionSheet("银联", "支付宝", "取消");
			// The listener is set again on each tap. Position 0 picks bank card and 1 picks
			// Alipay, while 2 (cancel) only hides the sheet.
			this.mActionSheet.setOnActionSheetClick(new ActionSheet.OnActionSheetClickListener() {
				@Override
				public void onItemClick(int position, String text) {
					mActionSheet.hideActionSheet();
					
					if(position == 0)
					{
						carNoRl.setVisibility(View.VISIBLE);
						tv1.setText("开户行：");
						tv2.setText("户主名：");
						tv3.setText("银联");
						et1.setHint("请输入开户行");
						et2.setHint("请输入户主名");
						type = "1";
					}else if(position == 1)
					{
						carNoRl.setVisibility(View.INVISIBLE);
						tv1.setText("姓名：");
						tv2.setText("支付宝账号：");
						tv3.setText("支付宝");
						et1.setHint("请输入姓名");
						et2.setHint("请输入支付宝账号");
						type = "2";
					}
				}
			});
		}else if(view.getId() == R.id.button1) // 保存
		{
			String userName = et1.getText().toString();
			String bankName = et2.getText().toString();
			String card = et3.getText().toString();
			
			// Checking stops at the first empty field with a toast; input made only of spaces
			// passes, because nothing is trimmed before the check.
			if("1".equals(this.type)) // 银行卡
			{
				if("".equals(userName))
				{
					toastMsg("请输入开户行");
					return;
				}
				
				if("".equals(bankName))
				{
					toastMsg("请输入户主名");
					return;
				}
				
				if("".equals(card))
				{
					toastMsg("请输入银行卡号");
					return;
				}
				txAction(userName, bankName, card);
				
			}else // 支付宝
			{
				if("".equals(userName))
				{
					toastMsg("请输入姓名");
					return;
				}
				
				if("".equals(bankName))
				{
					toastMsg("请输入支付宝账号");
					return;
				}
				
				// In Alipay mode the bank argument is the fixed label 支付宝, and the trimmed name
				// and account fill the realName and card slots.
				txAction("支付宝", userName.trim(), bankName.trim());
			}
		}
	}

	public Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			cancelDialog(); // 关闭对话框
			// what is 1 only when the server answered code "1". Both 0 (another code, or no code)
			// and -1 (an exception) show the same failure toast and keep the form open.
			if(msg.what == 1){ // 成功
				toastMsg("添加成功！");
				finish();
				
			}else{
				toastMsg("保存失败");
			}
		}
	};

	/**
	 * 保存账户
	 */
	private void txAction(final String bank,final String realName,final String card){
		// The dialog is shown on the UI thread before the worker starts; each path of the worker
		// sends one message, so cancelDialog runs.
		showDialog("正在保存");
		new Thread() {
			@Override
			public void run() {
				try {
					String userId = (String) PKUtils.getPfValue(
							AddBankCardActivity.this, "userId", "String");
					String url = "http://203.0.113.10:8080/ana/saveBank.jspx?userId=" + encodeParam(userId) + "&bank="
							+ encodeParam(bank) + "&card=" + encodeParam(card) + "&realName=" + encodeParam(realName);
					String result = HTTPRequestUtil.httGet(url);
					JSONObject jsObj = new JSONObject(result);
					// A reply without a "code" key, or with any code other than "1", falls through
					// to message 0.
					if (jsObj.has("code")) {
						String code = jsObj.getString("code");
						if ("1".equals(code)) { // 保存成功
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

	private static String encodeParam(String value) throws java.io.UnsupportedEncodingException {
		// String.valueOf turns null into the text "null", then the value is percent-encoded as
		// UTF-8; for example "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

}
