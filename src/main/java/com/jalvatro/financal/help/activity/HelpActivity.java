/*
 * Help home screen: each of three rows opens its own help page activity, and taps on other views
 * do nothing.
 */
package com.jalvatro.financal.help.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvatro.financal.R;
import com.jalvatro.financal.common.base.BaseActivity;

/**
 * 帮助首页：三个帮助主题
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
	}

	/**
	 * The pages start on top of this screen without finishing it, so going back returns here.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.relativeLayout1) { // 使用指南
			startActivity(new Intent(this, HelpInfoActivity2.class));
		} else if (v.getId() == R.id.relativeLayout2) { // 充值与提现
			startActivity(new Intent(this, HelpInfoActivity3.class));
		} else if (v.getId() == R.id.relativeLayout3) { // 余额与记录
			startActivity(new Intent(this, HelpInfoActivity4.class));
		}
	}
}
