/*
 * Lists the child products of one parent inside its home-list row, showing title, price, holding
 * requirement and bonus. HomeMainApdater creates one per row over that parent's cList, and tapping
 * a row opens ChildCPDetailActivity with the bean.
 */
package com.jalvatro.financal.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.home.activity.ChildCPDetailActivity;
import com.jalvatro.financal.home.bean.CPBean;

import java.util.ArrayList;
import java.util.List;

public class ChildCPApdater extends BaseAdapter{

	/**
	 * The constructor replaces this with the caller's list, so later changes to that list show
	 * here.
	 */
	private List<CPBean> mList = new ArrayList<CPBean>();
	private LayoutInflater mInflater;
	private Activity mContext;
	public ChildCPApdater(Activity context,List<CPBean> list){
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
		// A new row is inflated only when no recycled view is given; the holder kept in the tag
		// saves repeated findViewById calls.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.childcp_item, null);
			holder.tv1 = (TextView) contentView.findViewById(R.id.textView1);
			holder.tv2 = (TextView) contentView.findViewById(R.id.textView2);
			holder.tv3 = (TextView) contentView.findViewById(R.id.textView3);
			holder.tv4 = (TextView) contentView.findViewById(R.id.textView6);
			contentView.setTag(holder);
		}
		holder = (ViewHolder) contentView.getTag();
		holder.tv1.setText(bean.title);
		double appendCoin = 0;
		double money = 0;
		try {
			appendCoin = Double.parseDouble(bean.appendCoin);
			money = Double.parseDouble(bean.money);
		} catch (Exception e) {
		}
		// Example: appendCoin "5" and money "20" display as "¥25.0"; a string that fails to parse
		// counts as 0 from that point on.
		double price = appendCoin + money;
		holder.tv2.setText("购入价格：¥"+price);
		// upName is filled in by HomeMainActivity's handler and stays unset when that step did not
		// run.
		holder.tv3.setText(bean.upName+"持有期限达到"+bean.fixDay+"天可购买");
		holder.tv4.setText(bean.bonus);
		// The listener is set again on every bind, so a recycled view opens the bean at its
		// current position.
		onClick(contentView, position);
		return contentView;
	}
	private class ViewHolder{
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
	}
	private void onClick(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CPBean bean = mList.get(position);
				Intent intent = new Intent(mContext,ChildCPDetailActivity.class);
				intent.putExtra("BEAN", bean);
				mContext.startActivity(intent);
			}
		});
		
	}
}
