/*
 * Shows purchased entries as rows with a title, a purchase price, a purchase date and a bonus
 * figure. Each row has two click paths. The sell button sends the position to the activity's
 * sellHandler, and the row itself opens one of two detail screens, chosen by isAna, with the bean
 * as the "BEAN" extra. getDistance counts whole days between two yyyyMMdd strings.
 */
package com.jalvatro.financal.mycenter.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.common.uitls.DateUtil;
import com.jalvatro.financal.home.bean.CPBean;
import com.jalvatro.financal.mycenter.activity.BuyCPDetailActivity;
import com.jalvatro.financal.mycenter.activity.BuyChildCPDetailActivity;
import com.jalvatro.financal.mycenter.activity.MyBuyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MyBuyApdater extends BaseAdapter
{
	private List<CPBean> mList = new ArrayList<CPBean>();

	private MyBuyActivity mContext;

	private LayoutInflater mInflater;

	public MyBuyApdater(MyBuyActivity context, List<CPBean> list)
	{
		this.mContext = context;
		// The caller's list is held by reference, and the row click looks up its bean in it again
		// at click time.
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

		CPBean bean = mList.get(position);

		ViewHolder holder = null;
		// A view is inflated and its children cached only for a new row; recycled rows reuse the
		// cached ViewHolder.
		if (contentView == null)
		{
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.mybuy_item, null);
			holder.tv1 = (TextView) contentView.findViewById(R.id.textView1);
			holder.tv2 = (TextView) contentView.findViewById(R.id.textView2);
			holder.tv3 = (TextView) contentView.findViewById(R.id.textView3);
			
			holder.tv4 = (TextView) contentView.findViewById(R.id.textView6);
			holder.sellBtn = (Button)contentView.findViewById(R.id.button1);
			
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) contentView.getTag();
		}
		
		double money = 0;
		
		// appendCoin is optional: a missing or non-numeric value counts as 0.
		try{
			money = Double.parseDouble(bean.appendCoin);
		}catch(Exception e){}

		// money must parse, or getView throws. The price is money plus appendCoin, so "1000" and
		// "50" show 1050.0.
		double value = Double.parseDouble(bean.money) + money;
		
		holder.tv2.setText("购入价格：¥"+value);
		holder.tv1.setText(bean.title);
		
		holder.tv3.setText("购入日期："+bean.create);
		
		if("0".equals(bean.isAna))
		{
			holder.tv1.setText(bean.title);
		}
		
		// create must start with a date in the form yyyy-MM-dd. The dashes are removed and the
		// first eight characters kept, so "yyyy-MM-dd HH:mm" becomes "yyyyMMdd"; a shorter string
		// throws.
		String date1 = bean.create.replace("-", "").substring(0, 8);
		String date2 = DateUtil.getCurrentDateStr("yyyyMMdd");
		
		getDistance(date1, date2);
		
		try{
			// sumBonus is shown as a whole number. A value that is not an integer, such as one
			// with a decimal point, leaves the view's text as it was.
			holder.tv4.setText(String.valueOf(Integer.parseInt(bean.sumBonus)));
		}catch(Exception e)
		{}
	
		// Both listeners are set again on every bind so that recycled rows report their current
		// position.
		sellOnclick(holder.sellBtn, position);
		onClick(contentView, position);
		
		return contentView;
	}

	private void sellOnclick(View view, final int position)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mContext.sellHandler.sendEmptyMessage(position);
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
				CPBean bean = mList.get(position);
				// A non-null isAna other than "1" opens BuyCPDetailActivity; null or "1" opens
				// BuyChildCPDetailActivity.
				if(bean.isAna != null && !"1".equals(bean.isAna))
				{
					Intent intent = new Intent(mContext,BuyCPDetailActivity.class);
					intent.putExtra("BEAN", bean);
					mContext.startActivity(intent);
				}
				else{
					Intent intent = new Intent(mContext,BuyChildCPDetailActivity.class);
					intent.putExtra("BEAN", bean);
					mContext.startActivity(intent);
				}
				
			}
			
		});
	}
	
	private class ViewHolder
	{
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public Button sellBtn;
	}
	
    /**
     * Parses both strings as yyyyMMdd, divides the millisecond difference by one day and rounds to
     * the nearest integer. This makes a daylight-saving hour still count as a whole day. Two dates
     * seven days apart return 7, and an endTime earlier than beginTime gives a negative result. A
     * string that fails to parse leaves its date null, and setTime then throws.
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
