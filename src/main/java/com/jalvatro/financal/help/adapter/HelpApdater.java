/*
 * Shows a list of help entries, each a title row whose content line expands or collapses in place.
 * getView fills a row from the HelpBean at its position and shows or hides the content by that
 * bean's showContent flag. A click on the title row flips the flag and calls notifyDataSetChanged,
 * so the list redraws and getView applies the new state. The list passed in is kept as is, so the
 * expanded state lives in the caller's beans.
 */
package com.jalvatro.financal.help.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.help.bean.HelpBean;

import java.util.ArrayList;
import java.util.List;

public class HelpApdater extends BaseAdapter{

	private List<HelpBean>mList=new ArrayList<HelpBean>();
	private LayoutInflater mInflater;
	private Activity mContext;
	public HelpApdater(Activity context,List<HelpBean>list) {
		mContext=context;
		mList=list;
		mInflater=LayoutInflater.from(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HelpBean bean=mList.get(position);
		ViewHolder holder;
		// Only a newly inflated row looks up its views; a recycled row reuses the ViewHolder
		// stored as its tag.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.helpinfo_item, null);
			holder.titleRl=(RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			holder.tv1=(TextView) convertView.findViewById(R.id.textView1);
			holder.tv2=(TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.tv1.setText(bean.title);
		holder.tv2.setText(bean.content);
		if (bean.showContent) {
			holder.tv2.setVisibility(View.VISIBLE);
		}else {
			holder.tv2.setVisibility(View.GONE);
		}
		// The listener is set again on every call because a recycled row would otherwise keep the
		// listener, and so the position, of the entry it showed before.
		onClick(holder.titleRl,position);
		return convertView;
	}

	// Toggles the content of the item when its title row is clicked
	private void onClick(View view,final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpBean bean=mList.get(position);
				bean.showContent=!bean.showContent;
				notifyDataSetChanged();
			}
		});
	}

	private class ViewHolder{
		private TextView tv1,tv2;
		private RelativeLayout titleRl;
	}

}
