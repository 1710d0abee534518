/*
 * Builds a two-entry help page about available balance and withdrawal records, in the same way as
 * the other help activities. onCreate fills mList, then the help adapter wraps that list for the
 * list view.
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

public class HelpInfoActivity4 extends BaseActivity {
	private ListView mListView;

	public List<HelpBean> mList = new ArrayList<HelpBean>();
	public HelpApdater mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpinfo_activity);
		mListView = (ListView) this.findViewById(R.id.listView1);
		//设置数据源
		mList.add(new HelpBean("可用余额指的是？","指账户内投资人可自由支配的资金。",false));
		mList.add(new HelpBean("提现记录指的是？","提现的到账账户、金额、提现时间。",false));
		//设置adapter
		mAdapter = new HelpApdater(this, mList);
		// Entries are added before the adapter is set, so the list view shows both entries when it
		// first draws.
		mListView.setAdapter(mAdapter);
	}
	public void onClick(View v){
		if(v.getId()==R.id.button1){
			Intent intent = new Intent();        
			intent.setAction(android.content.Intent.ACTION_VIEW);    
			// The address is fixed, and ACTION_VIEW with an http Uri lets the system pick an app
			// that can show web pages.
			Uri content_url = Uri.parse("http://www.anyingbao.example");
			intent.setData(content_url); 
			startActivity(intent);
		}
	}
	
}
