/*
 * Shows MyNFBean entries as rows with a real name, a total and a daily bonus, plus an image that
 * LoadImageUtil loads from bean.userImg. The row button sends the row position to the activity's
 * zzHandler, which decides what to do with it. getDistance returns the rounded number of days
 * between two yyyyMMdd strings.
 */
package com.jalvatro.financal.mycenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.common.uitls.LoadImageUtil;
import com.jalvatro.financal.mycenter.activity.MyGNListActivity;
import com.jalvatro.financal.mycenter.bean.MyNFBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MyGNApdater extends BaseAdapter
{
	private List<MyNFBean> mList = new ArrayList<MyNFBean>();

	private MyGNListActivity mContext;

	private LayoutInflater mInflater;
	
	/**
	 * One loader per adapter, shared by every row it binds.
	 */
	private LoadImageUtil mLoader = new LoadImageUtil();
	
	public MyGNApdater(MyGNListActivity context, List<MyNFBean> list)
	{
		this.mContext = context;
		// The caller's list is held by reference; positions sent to zzHandler index into it.
		this.mList = list;

		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent)
	{

		MyNFBean bean = mList.get(position);

		ViewHolder holder = null;
		// A row is inflated and its views cached only when no recycled row is supplied; otherwise
		// the tagged ViewHolder is reused.
		if (contentView == null)
		{
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.mynf_item, null);
			holder.tv1 = (TextView) contentView.findViewById(R.id.textView1);
			holder.tv2 = (TextView) contentView.findViewById(R.id.textView2);
			holder.tv3 = (TextView) contentView.findViewById(R.id.textView3);
			holder.imgView = (ImageView) contentView.findViewById(R.id.imageView1);
			holder.zzBtn = (Button)contentView.findViewById(R.id.button1);
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) contentView.getTag();
		}
		holder.tv1.setText(bean.realName);
		// The bonus fields are shown as received, without parsing, so a null value appears as the
		// text "null".
		holder.tv2.setText("分红总额：¥"+bean.sumBonus);
		holder.tv3.setText("今日分红："+bean.bonus);

		// Called on each bind, so a recycled row is given the image for its current entry.
		mLoader.loadImage(bean.userImg, holder.imgView);
		
		// The button listener is set again on every bind so that it carries the current position.
		zzOnclick(holder.zzBtn, position);
		return contentView;
	}

	private void zzOnclick(View view, final int position)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mContext.zzHandler.sendEmptyMessage(position);
			}
		});
	}

	private void onClick(View view, final int position)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				
			}
		});
	}

	/**
	 * Caches the row's views so each inflated row looks them up only once.
	 */
	private class ViewHolder
	{
		public ImageView imgView;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public Button zzBtn;
	}
	
    /**
     * Parses both strings as yyyyMMdd and divides the millisecond difference by 86,400,000. It
     * then rounds, so an hour lost or gained to daylight saving still yields whole days. Strings
     * thirty days apart return 30, and an earlier endTime gives a negative count. If either string
     * fails to parse, its date stays null and setTime throws a NullPointerException.
     */
    public int getDistance(String beginTime,String endTime){
        System.out.println("\n"+"结束时间:");
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        java.util.Date date1 = null;    
        try     
        {    
            date1 = sdf.parse(beginTime);    
        }     
        catch (ParseException e)     
        {    
            e.printStackTrace();    
        }    
   
        Date date2 = null;    
        try     
        {    
            date2 = sdf.parse(endTime);    
        }     
        catch (ParseException e)     
        {    
            e.printStackTrace();    
        }    
        GregorianCalendar cal1  =  new  GregorianCalendar();    
        GregorianCalendar cal2  =  new  GregorianCalendar();    
        cal1.setTime(date1);    
        cal2.setTime(date2);    
        // 相差的天数(忽略时间因素)
        double dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (24 * 3600 * 1000.0);
        return (int) Math.round(dayCount);
    }
	
}
