/*
 * Loads the current user's entries from the server on a worker thread, parses the JSON with Gson
 * into treeListBean, and passes control back to the main thread through myHandler, which binds the
 * entries to the list. Watering starts from waterHandler, whose message number is an index into
 * treeListBean.beans. water sends the request, and sHandler shows the outcome; on success it
 * re-runs query without a dialog to refresh the list. treeListBean must already be loaded before
 * waterHandler gets a message, because it reads the list directly.
 */
package com.jalvatro.financal.mycenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.home.bean.TreeBean;
import com.jalvatro.financal.home.bean.TreeListBean;
import com.jalvatro.financal.mycenter.adapter.TreeListApdater;

import org.json.JSONObject;

public class TreeListActivity extends BaseActivity
{
	private ListView mListView;
	
	/**
	 * A new adapter is built on every successful query instead of updating the old one.
	 */
	private TreeListApdater mAdapter;
	
	/**
	 * Holds the description from the last response whose code was not "1". It is written on the
	 * worker thread and read by sHandler for the toast. A response with no code field leaves it
	 * unchanged.
	 */
	public String desc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treelist_activity);
		
		mListView = (ListView) findViewById(R.id.listView1);
		
		// The user id comes from saved preferences under the key "userId".
		String userId = (String) PKUtils.getPfValue(this, "userId", "String");
		query(userId,true);
	}
	
	public void onClick(View view)
	{
		// 返回
		if (view.getId() == R.id.imageView1)
		{
			finish();
		}
	}
	
	/**
	 * flag only controls whether the progress dialog is shown. The refresh after watering passes
	 * false, but myHandler still calls cancelDialog.
	 */
	private void query(final String userId,boolean flag)
	{
		if(flag == true)
		{
			showDialog("正在查询");
		}
		
		new Thread()
		{
			public void run()
			{
				try
				{
						String url = "http://203.0.113.10:8080"
								+ "/ana/water/unWater.jspx?userId="+userId;
						
						String result = HTTPRequestUtil.httGet(url);
						
						Gson gson = new Gson();
						treeListBean = gson.fromJson(result, TreeListBean.class);
						
						// Only code "1" counts as success. Another code sends 0, an exception
						// sends -1, and myHandler does nothing for those apart from closing the
						// dialog.
						if ("1".equals(treeListBean.code))
						{
							myHandler.sendEmptyMessage(1);
						}
						else
						{
							myHandler.sendEmptyMessage(0);
						}
				}
				catch (Exception e)
				{
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
			};
		}.start();
	}
	
	/**
	 * Set on the worker thread in query and read on the main thread by myHandler and waterHandler.
	 */
	public TreeListBean treeListBean;
	
	public Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Closed for every outcome so that a failed query does not leave the dialog up.
			cancelDialog();
			if (msg.what == 1)
			{
				mAdapter = new TreeListApdater(TreeListActivity.this,
						treeListBean.beans);
				mListView.setAdapter(mAdapter);
			}
		}
	};
	
	private void water(final String anaId)
	{
		showDialog("正在浇水");
		new Thread()
		{
			public void run()
			{
				try
				{
					String url = "http://203.0.113.10:8080"
							+ "/ana/water/watering.jspx?id="+anaId;
					String result = HTTPRequestUtil.httGet(url);
					JSONObject jsObj = new JSONObject(result);
					// Code "1" sends 1 and returns at once. Any other code stores desc and falls
					// through to send 0, and a missing code also sends 0. Exceptions send -1, for
					// which sHandler only closes the dialog.
					if (jsObj.has("code"))
					{
						String code = jsObj.getString("code");
						if ("1".equals(code))
						{
							sHandler.sendEmptyMessage(1);
							return;
						}
						else
						{
							desc = jsObj.getString("desc");
						}
					}
					sHandler.sendEmptyMessage(0);
				}
				catch (Exception e)
				{
					System.out.println();
					sHandler.sendEmptyMessage(-1);
				}
			};
		}.start();
	}
	
	
	public Handler sHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			cancelDialog();
			if (msg.what == 0)
			{
				toastMsg(desc);
			}
			if (msg.what == 1)
			{
				toastMsg("浇灌成功");
				String userId = (String) PKUtils.getPfValue(TreeListActivity.this, "userId", "String");
				// Reloads quietly so the list shows the watered state.
				query(userId,false);
			}
		}
	};
	
	/**
	 * msg.what is taken as a position in treeListBean.beans; for example, what 2 waters the id of
	 * the third entry.
	 */
	public Handler waterHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			TreeBean bean = treeListBean.beans.get(msg.what);
			
			water(bean.id);
		};
	};
	
}
