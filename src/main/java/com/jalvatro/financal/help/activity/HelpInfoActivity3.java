/*
 * Builds another help page the same way as the other help activities, this time with five entries
 * about topping up and withdrawing funds. onCreate fills the list, wraps it in the help adapter
 * and attaches it to the list view. onClick turns a click on button1 into a view intent for a
 * fixed web address.
 */
package com.jalvatro.financal.help.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.help.adapter.HelpApdater;
import com.jalvatro.financal.help.bean.HelpBean;

import java.util.ArrayList;
import java.util.List;

public class HelpInfoActivity3 extends BaseActivity {
	private ListView mListView;

	public List<HelpBean> mList = new ArrayList<HelpBean>();
	public HelpApdater mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpinfo_activity);
		// The list view must be looked up after setContentView, since it lives in that layout.
		mListView = (ListView) this.findViewById(R.id.listView1);
		//设置数据源
		mList.add(new HelpBean("充值收费吗？","在安盈宝平台充值是免费的。",false));
		mList.add(new HelpBean("提现收费吗？","每笔提现至支付宝账户，收取1元手续费。",false));
		mList.add(new HelpBean("如何充值？是实时到账吗？","登录安盈宝，在充值界面选择相应金额充值即可。",false));
		mList.add(new HelpBean("充值/提现是否有限额？是否有次数限制？","安盈宝对于投资人的充值没有金额和次数限制，但投资人在充值时的单笔金额取决于充值银行。安盈宝对于投资人的提现没有金额限制。",false));
		// The withdrawal steps are joined with the same \n\r breaks used in the other bodies, with
		// a tab after each step number.
		mList.add(new HelpBean("如何进行提现？","按照以下步骤进行提现：\n\r1、\t登录后进入“我的账户”。\n\r" +
				"2、\t点击申请提现。\n\r" +
				"3、\t选择要进行提现的银行卡输入金额。",false));
		
		//设置adapter
		mAdapter = new HelpApdater(this, mList);
		mListView.setAdapter(mAdapter);
		
		
	}
	public void onClick(View v){
		// Only the view with id button1 starts the intent; other views do nothing.
		if(v.getId()==R.id.button1){
			Intent intent = new Intent();        
			intent.setAction(android.content.Intent.ACTION_VIEW);    
			Uri content_url = Uri.parse("http://www.anyingbao.example");
			intent.setData(content_url); 
			startActivity(intent);
		}
	}
}
