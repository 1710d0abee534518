/*
 * Shows a home list of products fetched from the server under an image slideshow, plus a panel
 * offering one product the user can now buy. onCreate looks up the panel views and calls
 * initViews, which builds the list and starts query on a background thread. The thread parses the
 * JSON into cpListBean and posts a message to myHandler. The handler splits the beans into parents
 * and children, fills mList (the same list HomeMainApdater shows), and then picks cpBean for the
 * panel. onClick reads that cpBean to open a detail screen.
 */
package com.jalvatro.financal.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.common.view.SlideShowView;
import com.jalvatro.financal.home.adapter.HomeMainApdater;
import com.jalvatro.financal.home.bean.CPBean;
import com.jalvatro.financal.home.bean.CPListBean;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeMainActivity extends BaseActivity{

	private SlideShowView mSView;
	/**
	 * Drawable resource ids for the slideshow, not URLs; initViews fills this list.
	 */
	private List<Integer> headerUrls = new ArrayList<Integer>();
	private View headView;
	private ListView myGridView;
	private HomeMainApdater mAdapter;
	/**
	 * This instance is handed to HomeMainApdater, so the handler appends to it and calls
	 * notifyDataSetChanged rather than replacing it.
	 */
	private List<CPBean> mList = new ArrayList<CPBean>();
	/**
	 * pList holds parent beans (isAna "0") and cList holds child beans (isAna "1"); only the
	 * handler fills them.
	 */
	private List<CPBean> pList = new ArrayList<CPBean>();
	private List<CPBean> cList = new ArrayList<CPBean>();
	/**
	 * The query thread assigns this before posting its message, and the handler reads it
	 * afterwards.
	 */
	public CPListBean cpListBean;
	/**
	 * This is the first bean with statu "2" and buyStatu "1"; it stays null if no bean matches.
	 */
	public CPBean cpBean;
	//购买的产品
	private RelativeLayout buyRL;
	private TextView descTV;
	
	/**
	 * A what of 1 means the server answered with code "1"; 0 (another code) and -1 (an exception)
	 * both end in the failure toast.
	 */
	public Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// This dismisses the dialog shown by query, whatever the outcome.
			cancelDialog();
			if (msg.what == 1) {
				for (int i = 0; i < cpListBean.beans.size(); i++) {
					CPBean bean = cpListBean.beans.get(i);
					// Since && binds tighter than ||, a bean is kept when isBuy is "1", or when
					// isBuy is "0" and buyStatu is "1". For example, isBuy "0" with buyStatu "0"
					// goes into neither list.
					if ("0".equals(bean.isAna)
							&& ("1".equals(bean.isBuy) || "0".equals(bean.isBuy) && "1".equals(bean.buyStatu))) {
						pList.add(bean);
					} else if ("1".equals(bean.isAna)
							&& ("1".equals(bean.isBuy) || "0".equals(bean.isBuy) && "1".equals(bean.buyStatu))) {
						cList.add(bean);
					}
				}
				// Children are attached to their parents only when a userId is stored; otherwise
				// the parents are listed as they are.
				String userId = (String) PKUtils.getPfValue(HomeMainActivity.this, "userId", "String");
				if (userId != null && !"".equals(userId)) {
					for (int i = 0; i < pList.size(); i++) {
						CPBean bean = pList.get(i);
						for (int j = 0; j < cList.size(); j++) {
							CPBean cBean = cList.get(j);
							// A child is matched by parentId against the parent's anaId. Its
							// upName is the title of the first bean in the full list whose anaId
							// equals the child's upId.
							if (bean.anaId.equals(cBean.parentId)) {
								bean.cList.add(cBean);
								for (int k = 0; k < cpListBean.beans.size(); k++) {
									CPBean kBean = cpListBean.beans.get(k);
									if (cBean.upId.equals(kBean.anaId)) {
										cBean.upName = kBean.title;
										break;
									}
								}
							}
						}
						// Each parent is added once, after its children, whether or not any child
						// matched.
						mList.add(bean);
					}
				} else {
					for (int i = 0; i < pList.size(); i++) {
						CPBean bean = pList.get(i);
						mList.add(bean);
					}
				}
				mAdapter.notifyDataSetChanged();
				
				//查询是否买过产品
				for (int i = 0; i < cpListBean.beans.size(); i++) {
					CPBean bean = cpListBean.beans.get(i);
					if ("2".equals(bean.statu) && "1".equals(bean.buyStatu)) {
						cpBean = bean;
						break;
					}
				}
				// With no match the method returns without touching buyRL.
				if (cpBean == null) {
					return;
				}
				if ("2".equals(cpBean.statu)) {
					double appendCoin = 0;
					double money = 0;
					// If money fails to parse, appendCoin keeps its value and money stays 0. For
					// example, "10" and "abc" give a price of 10.0.
					try {
						appendCoin = Double.parseDouble(cpBean.appendCoin);
						money = Double.parseDouble(cpBean.money);
					} catch (Exception e) {
					}
					double price = appendCoin + money;
					// Parent products (isAna "0") get text that also mentions reaching level 1.
					if ("0".equals(cpBean.isAna)) {
						descTV.setText("恭喜您！您可以购买理财“"+cpBean.title+"”了，价格"+price+"元，日收益"+cpBean.bonus+"元，达到1级，持有24小时后可卖出，卖出后不再享有分红。");
						buyRL.setVisibility(View.VISIBLE);
					}else{
						descTV.setText("恭喜您！您可以购买理财“"+cpBean.title+"”了，价格"+price+"元，日收益"+cpBean.bonus+"元，持有24小时后可卖出，卖出后不再享有分红。");
						buyRL.setVisibility(View.VISIBLE);
					}
				}else{
					buyRL.setVisibility(View.GONE);
				}
			}else{
				toastMsg("查询失败");
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// buyRL and descTV must be set before the query's handler runs, because it writes to both.
		setContentView(R.layout.homemain_activity);
		buyRL = (RelativeLayout) findViewById(R.id.buyRL);
		descTV = (TextView) findViewById(R.id.textView1);
		initViews();
		
		// 注册蒲公英SDK
		PgyUpdateManager.register(this);
		// 自定义对话框提示用户更新
		PgyUpdateManager.register(this, 
		    new UpdateManagerListener() {
		        
		        @Override
		        public void onUpdateAvailable(final String result) {
		            // 将新版本信息封装到AppBean中
		            final AppBean appBean = getAppBeanFromString(result);
		            // The dialog's only button is the negative one, labelled as a confirm; tapping
		            // it starts the download from the URL in appBean.
		            new AlertDialog.Builder(HomeMainActivity.this) // 这里是上下文Context
		            .setTitle("更新")
		    	       .setMessage("有新的版本需要更新！")
		    	       .setNegativeButton(                    // 相当于点击确认按钮
		    	           "确定", new DialogInterface.OnClickListener() {        
		    	            @Override
		                    public void onClick(DialogInterface dialog,  int which) {                        
		    	            	// 开始下载新版本
		    	            	startDownloadTask(
		    	            			HomeMainActivity.this,
		    	                        appBean.getDownloadURL()); 
		    	            }
		                 }).show();
		        }
		        
		        @Override
		        public void onNoUpdateAvailable() {
		        }
		    });
	}
	
	private void initViews(){
		
		
		// The header is inflated without a parent and added before setAdapter, the order older
		// ListView versions require.
		headView = LayoutInflater.from(this).inflate(R.layout.home_header, null);
		myGridView = (ListView) findViewById(R.id.myGridView1);
		mSView = (SlideShowView) headView.findViewById(R.id.slideShowView1);
		headerUrls.add(R.drawable.bb1);
		headerUrls.add(R.drawable.bb2);
		headerUrls.add(R.drawable.bb3);
		mSView.setImages(headerUrls);
		myGridView.addHeaderView(headView);
		mAdapter = new HomeMainApdater(this,mList);
		myGridView.setAdapter(mAdapter);
		
		// A user who is not logged in is queried with an empty userId, so the request ends in
		// "userId=".
		String userId = (String) PKUtils.getPfValue(this, "userId", "String");
		if (userId != null && !"".equals(userId)) {
			query(userId);
		}else{
			query("");
		}
		
	}
	/**
	 * 点击事件
	 */
	public void onClick(View view){
		
		// This relies on cpBean having been set by the handler. Both branches hide the panel
		// first; parents open CPDetailActivity, and anything else opens ChildCPDetailActivity.
		if (view.getId() == R.id.button1) {
			if ("0".equals(cpBean.isAna)) {
				buyRL.setVisibility(View.GONE);
				Intent intent = new Intent(this,CPDetailActivity.class);
				intent.putExtra("BEAN", cpBean);
				startActivity(intent);
			}else{
				buyRL.setVisibility(View.GONE);
				Intent intent = new Intent(this,ChildCPDetailActivity.class);
				intent.putExtra("BEAN", cpBean);
				startActivity(intent);
			}
		}else if (view.getId() == R.id.imageView3) {
			buyRL.setVisibility(View.GONE);
		}
	}
	/**
	 * The progress dialog is shown here, and the handler dismisses it. The HTTP GET runs off the
	 * main thread with page and size fixed at 0.
	 */
	private void query(final String userId){
		showDialog("正在查询");
		Thread myThread = new Thread(){  
		    @Override   
		    public void run() {   
		    	try {
		    		String url = "http://203.0.113.10:8080/ana/ana.jspx?page=0&size=0&userId="+userId;
					String loginJsonData = HTTPRequestUtil.httGet(url);
					Gson gson = new Gson();
					cpListBean = gson.fromJson(loginJsonData, CPListBean.class);
					// If Gson returns null, for example on an empty body, this line throws and the
					// failure is reported as -1.
					if ("1".equals(cpListBean.code)) {
						myHandler.sendEmptyMessage(1);
					}else{
						myHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
		    }   
		 };  
		 myThread.start();
	}
}
