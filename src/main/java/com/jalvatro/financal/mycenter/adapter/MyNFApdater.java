/*
 * Binds each MyNFBean in a caller-supplied list to a mynf_item row, showing the name, the total
 * bonus, today's bonus and the user image. A tap on the row's button becomes a message on the
 * hosting MyNFActivity's zzHandler, with the row position as its what value. getView reuses rows
 * through a ViewHolder tag, so every bind must reset each field it shows. getDistance is a
 * standalone yyyyMMdd day-difference helper that reads no adapter state.
 */
package com.jalvatro.financal.mycenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.common.uitls.LoadImageUtil;
import com.jalvatro.financal.mycenter.activity.MyNFActivity;
import com.jalvatro.financal.mycenter.bean.MyNFBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MyNFApdater extends BaseAdapter {

	private MyNFActivity mContext;
	
	private LayoutInflater mInflater;
	
	/**
	 * The constructor replaces this with the caller's own list, so the adapter reads that same
	 * list object.
	 */
	private List<MyNFBean> mList = new ArrayList<MyNFBean>();
	
	private LoadImageUtil mLoader = new LoadImageUtil();
	
	public MyNFApdater(MyNFActivity context , List<MyNFBean> list){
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
		// Every position yields null here and every id is 0 in getItemId, so callers that need the
		// bean must index the list passed in.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder holder = null;
		MyNFBean bean = mList.get(position);
		// A null contentView means no recycled row is offered; the holder caches the lookups so
		// findViewById runs once per inflated row.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater .inflate(R.layout.mynf_item, null);
			holder.tv1 = (TextView) contentView.findViewById(R.id.textView1);
			holder.tv2 = (TextView) contentView.findViewById(R.id.textView2);
			holder.tv3 = (TextView) contentView.findViewById(R.id.textView3);
			holder.imgView = (ImageView) contentView.findViewById(R.id.imageView1);
			holder.zzBtn = (Button) contentView.findViewById(R.id.button1);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		holder.tv1.setText(bean.realName);
		holder.tv2.setText("分红总额：¥" +bean.sumBonus );
		holder.tv3.setText("今日分红：" + bean.bonus);
		mLoader.loadImage(bean.userImg, holder.imgView);
		// The listener is set again on every bind, because a recycled button would otherwise keep
		// the position of the row it showed before.
		zzOnclick(holder.zzBtn,position);
		return contentView;
	}
	
	
	private class ViewHolder{
		public TextView tv1 ;
		public TextView tv2 ;
		public TextView tv3 ;
		public ImageView imgView ; 
		public Button zzBtn ;
	}
	
	
	private void zzOnclick(View view , final int position){
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the position travels, as the message's what value; the handler must map it
				// back to the same list to find the bean.
				mContext.zzHandler.sendEmptyMessage(position);
			}
		});
	}
	
	private void onClick (View view , final int position){
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	
	public  int getDistance(String beginTime,String endTime) {
	       System.out.println("\n结束时间:");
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
	       // Converts milliseconds to days: a span of 172,800,000 ms gives 2.0, and an 82,800,000
	       // ms span across a short day gives about 0.96, which the rounding below turns into 1.
	       double n = (l2-l1)/1000/60/60/24;
	       // Rounded, so a day of 23 or 25 hours across a daylight-saving change still counts as one.
	       return (int) Math.round(n);
	}
}
