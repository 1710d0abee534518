/*
 * Shows saved payment accounts as rows with a logo, a name, the account number and a type label. A
 * click on a row sends its position to the activity's clickHandler.
 */
package com.jalvatro.financal.mycenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.mycenter.activity.MyCardListActivity;
import com.jalvatro.financal.mycenter.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

public class MyCardListApdater extends BaseAdapter
{
	private List<BankBean> mList = new ArrayList<BankBean>();

	private MyCardListActivity mContext;

	private LayoutInflater mInflater;

	public MyCardListApdater(MyCardListActivity context, List<BankBean> list)
	{
		this.mContext = context;
		// The caller's list is held by reference; positions sent to clickHandler index into that
		// same list.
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

		BankBean bean = mList.get(position);

		ViewHolder holder = null;
		// A row is inflated and its views cached only when no recycled row is supplied.
		if (contentView == null)
		{
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.mycard_item, null);
			holder.tv1 = (TextView) contentView.findViewById(R.id.textView1);
			// tv2 is bound to textView3 and tv3 to textView2, so the account number goes to
			// textView3 and the type label to textView2.
			holder.tv2 = (TextView) contentView.findViewById(R.id.textView3);
			holder.tv3 = (TextView) contentView.findViewById(R.id.textView2);
			holder.imgView = (ImageView) contentView.findViewById(R.id.imageView1);
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) contentView.getTag();
		}
		// If the bank field contains the marker string, the row shows the zfb logo, the holder's
		// real name and the matching label. Every other account shows the card logo, the bank name
		// and a bank-card label. bank must not be null, because contains is called on it.
		if(bean.bank.contains("支付宝"))
		{
			holder.imgView.setImageResource(R.drawable.zfb);
			holder.tv1.setText(bean.realName);
			holder.tv3.setText("支付宝");
		}
		else{
			holder.imgView.setImageResource(R.drawable.cardlogo);
			holder.tv1.setText(bean.bank);
			holder.tv3.setText("银联");
		}
		
		holder.tv2.setText(bean.card);

		// The listener is set again on every bind so a recycled row sends its current position.
		onClick(contentView, position);
		return contentView;
	}

	private void onClick(View view, final int position)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mContext.clickHandler.sendEmptyMessage(position);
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
	}
}
