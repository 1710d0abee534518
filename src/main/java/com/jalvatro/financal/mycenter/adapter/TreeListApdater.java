/*
 * Shows each TreeBean in a caller-supplied list as a treelist_item row with its name and remaining
 * daily watering count, adding a suffix to the name when isAna is "0". Each bind sets two
 * listeners, one on the image and one on the whole row, and the row listener looks up its bean at
 * tap time. getDistance is a standalone day-difference helper that reads no adapter state.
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
import com.jalvatro.financal.home.bean.TreeBean;
import com.jalvatro.financal.mycenter.activity.TreeListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Row adapter for TreeBean rows. The image button reports its row position to the activity's
 * waterHandler.
 */
public class TreeListApdater extends BaseAdapter {

	private TreeListActivity mContext;
	
	private LayoutInflater mInflater;
	
	/**
	 * The constructor replaces this with the caller's list, so taps read whatever that list holds
	 * when they happen.
	 */
	private List<TreeBean> mList = new ArrayList<TreeBean>();
	
	public TreeListApdater(TreeListActivity context , List<TreeBean> list){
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
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder holder = null;
		TreeBean bean = mList.get(position);
		// Inflates and caches the three views only when no row is recycled; otherwise the cached
		// holder is reused.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater .inflate(R.layout.treelist_item, null);
			holder.tv1 = (TextView) contentView.findViewById(R.id.textView1);
			holder.tv2 = (TextView) contentView.findViewById(R.id.textView2);
			holder.waterBtn = (ImageView) contentView.findViewById(R.id.imageView1);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		// tv1 always gets the plain name first, so a recycled row that had the suffix loses it
		// when the new bean's isAna is not "0".
		holder.tv1.setText(bean.anaName);
		holder.tv2.setText("今日剩余浇水次数："+  bean.carbon);
		
		if("0".equals(bean.isAna)){
			holder.tv1.setText(bean.anaName + "(母产品)");
		}
		
		// Both listeners are set again on every bind so that a recycled row reports its current
		// position, not the one it held before.
		waterOnclick(holder.waterBtn,position);
		onClick(contentView,position);
		return contentView;
	}
	
	
	private class ViewHolder{
		public TextView tv1 ;
		public TextView tv2 ;
		public ImageView waterBtn ; 
	}
	
	
	private void waterOnclick(View view , final int position){
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.waterHandler.sendEmptyMessage(position);
			}
		});
	}
	
	private void onClick (View view , final int position){
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads the bean when tapped rather than at bind time, so the list at that moment
				// decides which bean is checked.
				TreeBean bean = mList.get(position);
				if(bean.isAna != null ){
					if("1".equals(bean.isAna)){
					}
				}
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
	       // The count is end minus begin, so swapping the arguments flips the sign; dates one day
	       // apart give 86,400,000 ms and n = 1.0.
	       double n = (l2-l1)/1000/60/60/24;
	       // Rounded, so a day of 23 or 25 hours across a daylight-saving change still counts as one.
	       return (int) Math.round(n);
	}
}
