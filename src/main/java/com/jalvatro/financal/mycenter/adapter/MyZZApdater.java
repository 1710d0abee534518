/*
 * Binds each ZZBean in a caller-supplied list to a myzz_item row for any Activity, showing the
 * source, amount and time. A direction label sits inside an action block that appears only when
 * the bean asks for it. Rows are reused through a ViewHolder tag, and no click handling is
 * attached. getDistance is a standalone yyyyMMdd day-difference helper that reads no adapter
 * state.
 */
package com.jalvatro.financal.mycenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.common.uitls.LoadImageUtil;
import com.jalvatro.financal.mycenter.bean.ZZBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MyZZApdater extends BaseAdapter {

	private Activity mContext;
	
	private LayoutInflater mInflater;
	
	private List<ZZBean> mList = new ArrayList<ZZBean>();
	
	private LoadImageUtil mLoader = new LoadImageUtil();
	
	public MyZZApdater(Activity context , List<ZZBean> list){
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
		// Returns null for every position, and getItemId returns 0, so item lookups must go
		// through the list itself.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder holder = null;
		ZZBean bean = mList.get(position);
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater .inflate(R.layout.myzz_item, null);
			holder.tv1 = (TextView) contentView.findViewById(R.id.textView1);
			holder.tv2 = (TextView) contentView.findViewById(R.id.textView2);
			holder.tv3 = (TextView) contentView.findViewById(R.id.textView3);
			holder.tv4 = (TextView) contentView.findViewById(R.id.textView4);
			
			holder.actionRl = (RelativeLayout) contentView.findViewById(R.id.actionRl);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		// Both branches write tv4 and the block's visibility, because a recycled row may still
		// show the label and block of another bean; isIn picks in versus out only when showAction
		// is true.
		if(bean.showAction){
			holder.actionRl.setVisibility(View.VISIBLE);//"转入/转出"
			if(bean.isIn){
				holder.tv4.setText("转入");
			}else{
				holder.tv4.setText("转出");
			}
		}else{
			holder.actionRl.setVisibility(View.GONE);
			holder.tv4.setText("");
		}
		
		holder.tv1.setText(bean.source);
		holder.tv2.setText("金额:" + bean.coin);
		holder.tv3.setText(bean.createTime);
		
		return contentView;
	}
	
	
	private class ViewHolder{
		public TextView tv1 ;
		public TextView tv2 ;
		public TextView tv3 ;
		public TextView tv4 ;
		public RelativeLayout actionRl ;
	}
	
	public  int getDistance(String beginTime,String endTime) {
	       System.out.println("\n结束时间:");
	       // Both strings are read with a fixed pattern of year, month and day digits with no
	       // separators.
	       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	       Date d1 = null;
	       try {
	           d1 = sdf.parse(beginTime);
	       } catch (ParseException e) {
	           e.printStackTrace();
	       }
	       Date d2 = null;
	       try {
	           d2 = sdf.parse(endTime);
	       } catch (ParseException e) {
	           e.printStackTrace();
	       }
	       
	       GregorianCalendar gc1 = new GregorianCalendar(); 
	       GregorianCalendar gc2 = new GregorianCalendar();
	       gc1.setTime(d1);
	       gc2.setTime(d2);
	       double l1=gc1.getTimeInMillis();//getTimeInMillis()将此 Calendar 的时间值以毫秒为单位返回。
	       double l2 = gc2.getTimeInMillis();
	       // Divides the millisecond gap by 86,400,000; an end earlier than the begin gives a
	       // negative count, so -86,400,000 ms becomes -1.
	       double n = (l2-l1)/1000/60/60/24;
	       // Rounded, so a day of 23 or 25 hours across a daylight-saving change still counts as one.
	       return (int) Math.round(n);
	}
}
