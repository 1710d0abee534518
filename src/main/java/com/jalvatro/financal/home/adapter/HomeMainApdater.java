/*
 * Backs HomeMainActivity's list with one row per parent product, showing its title and investment
 * and daily income. Each row embeds a MyGridView bound to a new ChildCPApdater over that parent's
 * children. Tapping the title area opens CPDetailActivity for a logged-in user, or LoginActivity
 * otherwise.
 */
package com.jalvatro.financal.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.LoginActivity;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.view.MyGridView;
import com.jalvatro.financal.home.activity.CPDetailActivity;
import com.jalvatro.financal.home.bean.CPBean;

import java.util.ArrayList;
import java.util.List;

public class HomeMainApdater extends BaseAdapter{

	/**
	 * The constructor replaces this with the activity's mList, so the rows follow what the handler
	 * appends.
	 */
	private List<CPBean> mList = new ArrayList<CPBean>();
	private LayoutInflater mInflater;
	private Activity mContext;
	public HomeMainApdater(Activity context,List<CPBean> list){
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		CPBean bean = mList.get(position);
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.homemain_item, null);
			holder.gridView = (MyGridView) contentView.findViewById(R.id.myGridView1);
			holder.titleRl = (RelativeLayout) contentView.findViewById(R.id.relativeLayout1);
			holder.tv1 = (TextView) contentView.findViewById(R.id.textView1);
			holder.tv2 = (TextView) contentView.findViewById(R.id.textView2);
			contentView.setTag(holder);
		}
		holder = (ViewHolder) contentView.getTag();
		// A fresh child adapter is made on every bind, so a recycled row never shows the previous
		// parent's children.
		ChildCPApdater adapter = new ChildCPApdater(mContext,bean.cList);
		holder.gridView.setAdapter(adapter);
		holder.tv1.setText(bean.title);
		
		double appendCoin = 0;
		double money = 0;
		try {
			appendCoin = Double.parseDouble(bean.appendCoin);
			money = Double.parseDouble(bean.money);
		} catch (Exception e) {
		}
		// Example: appendCoin "5" and money "20" show as "投资25.0元" followed by the bonus; a value
		// that fails to parse counts as 0.
		double price = appendCoin + money;
		holder.tv2.setText("投资"+price+"元\t\t日收入"+bean.bonus+"元");
		// Only the title area gets the listener, so taps on the embedded grid are left to
		// ChildCPApdater's rows.
		onClick(holder.titleRl, position);
		return contentView;
	}
	private class ViewHolder{
		private MyGridView gridView;
		private RelativeLayout titleRl;
		private TextView tv1;
		private TextView tv2;
	}
	private void onClick(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login state is read from preferences at tap time, not at bind time, so
				// logging in later changes the result without a refresh.
				String userId = (String) PKUtils.getPfValue(mContext, "userId", "String");
				if (userId != null && !"".equals(userId)) {
					CPBean bean = mList.get(position);
					Intent intent = new Intent(mContext,CPDetailActivity.class);
					intent.putExtra("BEAN", bean);
					mContext.startActivity(intent);
				}else{
					// The login screen is opened without the bean; the user must tap the row again
					// after logging in.
					Intent intent = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		
	}
}
