/*
 * Binds each TXBean in a caller-supplied list to a txlist_item row for MyAccountActivity, showing
 * the bank, time, card, amount and a settlement status line. Rows are reused through a ViewHolder
 * tag, so each bind sets the icon and all five texts again.
 */
package com.jalvatro.financal.mycenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.mycenter.activity.MyAccountActivity;
import com.jalvatro.financal.mycenter.bean.TXBean;

import java.util.ArrayList;
import java.util.List;

public class MyTXListApdater extends BaseAdapter {

	private MyAccountActivity mContext;
	
	private LayoutInflater mInflater;
	
	/**
	 * The constructor swaps this for the caller's list, so the adapter reads that same list.
	 */
	private List<TXBean> mList = new ArrayList<TXBean>();
	
	public MyTXListApdater(MyAccountActivity context , List<TXBean> list){
		this.mContext=context;
		this.mList = list;
		mInflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// No item object or distinct id is offered: the result is null and 0 for any position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder holder = null;
		TXBean menu = mList.get(position);
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater .inflate(R.layout.txlist_item, null);
			holder.tv1 = (TextView) contentView.findViewById(R.id.textView1);
			holder.tv2 = (TextView) contentView.findViewById(R.id.textView2);
			holder.tv3 = (TextView) contentView.findViewById(R.id.textView3);
			holder.tv4 = (TextView) contentView.findViewById(R.id.textView4);
			holder.tv5 = (TextView) contentView.findViewById(R.id.textView5);
			holder.imgView = (ImageView) contentView.findViewById(R.id.imageView1);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		// The literal comes first, so a null bank falls to the card icon instead of throwing; any
		// value other than that exact string also gets the card icon.
		if("支付宝".equals(menu.bank)){
			holder.imgView.setImageResource(R.drawable.zfb);
		}else{
			holder.imgView.setImageResource(R.drawable.cardlogo);
		}
		holder.tv1.setText(menu.bank );
		holder.tv2.setText("时间：" + menu.createTime);
		holder.tv3.setText(menu.card);
		holder.tv4.setText("提现金额：" + menu.coin);
		// Only status "1" shows the arrived text; null, empty or any other value shows the
		// within-24-hours text.
		if("1".equals(menu.statu)){
			holder.tv5.setText("已到账");
		}else{
			holder.tv5.setText("24小时内到账");
		};
		onClick(contentView,position);
		return contentView;
	}
	
	
	private class ViewHolder{
		public TextView tv1 ;
		public TextView tv2 ;
		public TextView tv3 ;
		public TextView tv4 ;
		public TextView tv5 ;
		public ImageView imgView ; 
	}
	
	private void onClick (View view , final int position){
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
	}
}
