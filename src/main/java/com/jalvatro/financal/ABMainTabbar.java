/*
 * Hosts the app's three main screens as tabs in a TabActivity, each tab running its own activity
 * under a custom indicator with an icon and a label. initViews builds tabs A, B and C in order and
 * then registers this class as the tab-change listener. onTabChanged then resets every icon and
 * label colour, highlights the selected tab and records its position in the static index. Other
 * screens can switch tabs by setting index_b and calling setTab through the static activity
 * reference.
 */
package com.jalvatro.financal;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalvatro.financal.help.activity.HelpActivity;
import com.jalvatro.financal.home.activity.HomeMainActivity;
import com.jalvatro.financal.mycenter.activity.MyCenterMainActivity;

/**
 * 负责主页面的切换，重置各个ICON,然后高亮当前选项
 * 
 */
@SuppressWarnings("deprecation")
public class ABMainTabbar extends TabActivity implements TabHost.OnTabChangeListener {
	private TabHost mTabHost;
	/**
	 * Set in onCreate to the most recently created instance, so other screens can reach the tab
	 * bar.
	 */
	public static ABMainTabbar activity;
	/**
	 * Position of the selected tab as written by onTabChanged: 0 for A, 1 for B, 2 for C.
	 */
	public static int index = 0;
	/**
	 * Position that setTab switches to; nothing in this class assigns it.
	 */
	public static int index_b = 0;
	public static boolean flag = false;
	public static boolean flag2 = true;
	private ImageView mHomeImg,mHelpImg,mMyImg;
	private TextView mHomeTxt,mHelpTxt,mMyTxt;
	private TabWidget mTabWidget;
	
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏的显示
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abmain_tabbar);
		activity = this;
		// Putting the instance in the shared list lets it be finished with other screens, as
		// LoginActivity does after a login.
		CloseActivity.activityList.add(this);
		initViews();
	}

	protected void initViews() {
		mTabHost = this.getTabHost();
		View myview = LayoutInflater.from(this).inflate(R.layout.tabbar_home,
				null);
		Intent aIntent = new Intent(ABMainTabbar.this, HomeMainActivity.class)
		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mHomeImg = (ImageView)myview.findViewById(R.id.tabbar_img);
		mHomeTxt = (TextView)myview.findViewById(R.id.tabbar_txt);
		mTabHost.addTab(mTabHost.newTabSpec("A").setIndicator(myview)
				.setContent(aIntent));
		mTabHost.getTabWidget().setDividerDrawable(null);
		View myview_b = LayoutInflater.from(this).inflate(R.layout.tabbar_help,
				null);
		Intent bIntent = new Intent(ABMainTabbar.this, HelpActivity.class)
		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mHelpImg = (ImageView)myview_b.findViewById(R.id.tabbar_img);
		mHelpTxt = (TextView)myview_b.findViewById(R.id.tabbar_txt);
		mTabHost.addTab(mTabHost.newTabSpec("B").setIndicator(myview_b)
				.setContent(bIntent));
		View myview_t = LayoutInflater.from(this).inflate(R.layout.tabbar_circle,
				null);
		Intent cIntent = new Intent(ABMainTabbar.this,
				MyCenterMainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mMyImg = (ImageView)myview_t.findViewById(R.id.tabbar_img);
		mMyTxt = (TextView)myview_t.findViewById(R.id.tabbar_txt);
		mTabHost.addTab(mTabHost.newTabSpec("C").setIndicator(myview_t)
				.setContent(cIntent));
		// The listener is attached only after the tabs exist, so tab A becomes current without a
		// callback. The next two lines therefore apply A's highlight directly.
		mTabHost.setOnTabChangedListener(this);
		mHomeImg.setImageResource(R.drawable.home_s);
		mHomeTxt.setTextColor(getResources().getColor(R.color.tabbar_color_s));
		mTabHost.setCurrentTab(0);
	}

	/**
	 * When the tab actually changes, TabHost calls onTabChanged, which updates the highlight and
	 * index.
	 */
	public void setTab() {
		mTabHost.setCurrentTab(index_b);
	}

	/**
	 * tab改变事件
	 */
	public void onTabChanged(String s) {
		// Only A and C are tested by name. Any other tag, B included, falls into the help branch,
		// so an added tab would be styled as help.
		if (s.equals("A")) {
			mHomeImg.setImageResource(R.drawable.home_s);
			mMyImg.setImageResource(R.drawable.account);
			mHelpImg.setImageResource(R.drawable.tab_help);
			mHomeTxt.setTextColor(ABMainTabbar.this.getResources()
			.getColor(R.color.tabbar_color_s));
			mMyTxt.setTextColor(ABMainTabbar.this.getResources()
					.getColor(R.color.tabbar_color));
			mHelpTxt.setTextColor(ABMainTabbar.this.getResources()
					.getColor(R.color.tabbar_color));
			index = 0;
		} else if (s.equals("C")) {
			mHomeImg.setImageResource(R.drawable.home);
			mMyImg.setImageResource(R.drawable.account_s);
			mHelpImg.setImageResource(R.drawable.tab_help);
			mHomeTxt.setTextColor(ABMainTabbar.this.getResources()
			.getColor(R.color.tabbar_color));
			mMyTxt.setTextColor(ABMainTabbar.this.getResources()
					.getColor(R.color.tabbar_color_s));
			mHelpTxt.setTextColor(ABMainTabbar.this.getResources()
					.getColor(R.color.tabbar_color));
			index = 2;
		} else{
			mHomeImg.setImageResource(R.drawable.home);
			mMyImg.setImageResource(R.drawable.account);
			mHelpImg.setImageResource(R.drawable.tab_help_s);
			mHomeTxt.setTextColor(ABMainTabbar.this.getResources()
			.getColor(R.color.tabbar_color));
			mMyTxt.setTextColor(ABMainTabbar.this.getResources()
					.getColor(R.color.tabbar_color));
			mHelpTxt.setTextColor(ABMainTabbar.this.getResources()
					.getColor(R.color.tabbar_color_s));
			index = 1;
		}

	}
}
