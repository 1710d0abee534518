/*
 * Turns a list of menu entries into rows, each showing a name and an image resource. A click on a
 * row sends a message to the owning activity's clickHandler with the row position as its what, and
 * that handler decides what the position means.
 */
package com.jalvatro.financal.mycenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.mycenter.activity.MyCenterMainActivity;
import com.jalvatro.financal.mycenter.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuApdater extends BaseAdapter
{
	private List<MenuBean> mList = new ArrayList<MenuBean>();

	private MyCenterMainActivity mContext;

	private LayoutInflater mInflater;

	public MenuApdater(MyCenterMainActivity context, List<MenuBean> list)
	{
		this.mContext = context;
		// The caller's list is held by reference, so changing it and then notifying the adapter
		// updates the rows.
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
		// Items are not exposed here; the click path carries only the position.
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

		MenuBean menu = mList.get(position);

		ViewHolder holder = null;
		// Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only when
		// no old row is supplied; otherwise the cached views are reused.
		if (contentView == null)
		{
			holder = new ViewHolder();
			contentView = mInflater.inflate(R.layout.menu_item, null);
			holder.titleTV = (TextView) contentView.findViewById(R.id.textView1);
			holder.titleImg = (ImageView) contentView.findViewById(R.id.imageView1);
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) contentView.getTag();
		}
		holder.titleTV.setText(menu.name);
		holder.titleImg.setImageResource(menu.bitmap);
		// The listener is set again on every bind, so a recycled row reports its current position,
		// not the one it was first inflated for.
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
		public ImageView titleImg;
		public TextView titleTV;
	}
	
}
