/*
 * Personal-center screen that shows a grid of seven menu entries, the user's balances and a daily
 * watering counter, and starts profile, transfer, withdrawal, share and login screens. onResume
 * reads the stored userId and, when it is non-empty, starts three background GET requests (account
 * summary, unwatered tree list, product list). Each request parses JSON on its thread into a
 * public field and posts a code to myHandler, which updates views and the state that water() and
 * onClick read later: mTotalCount, pAnaId and cpBean. A watering request reports to sHandler,
 * which stops the animation and reloads the tree list on success; clickHandler turns codes 0–6
 * into menu navigation.
 */
package com.jalvatro.financal.mycenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.jalvatro.financal.CloseActivity;
import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.LoginActivity;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.common.uitls.LoadImageUtil;
import com.jalvatro.financal.common.view.MyGridView;
import com.jalvatro.financal.home.activity.CPDetailActivity;
import com.jalvatro.financal.home.bean.CPBean;
import com.jalvatro.financal.home.bean.CPListBean;
import com.jalvatro.financal.home.bean.TreeBean;
import com.jalvatro.financal.home.bean.TreeListBean;
import com.jalvatro.financal.mycenter.adapter.MenuApdater;
import com.jalvatro.financal.mycenter.bean.AccountResponseBean;
import com.jalvatro.financal.mycenter.bean.MenuBean;
import com.jalvatro.financal.mycenter.userinfo.activity.UserInfoActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zxing.encoding.EncodingHandler;

public class MyCenterMainActivity extends BaseActivity {
	
	/**
	 * Menu entries in grid display order; filled once in initViews and handed to MenuApdater.
	 */
	private List<MenuBean> mList = new ArrayList<MenuBean>();
	
	/**
	 * Written by the query() worker thread and read on the main thread by myHandler, onClick and
	 * clickHandler, so every reader checks it and its inner bean for null.
	 */
	public AccountResponseBean mBean;
	private TextView tv1,tv2,tv3,countTV;
	private MenuApdater mAdapter;
	private MyGridView mGridView;
	String realName;
	private ImageView userLogoImgView;
	private LoadImageUtil mLoader;
	private TextView loginTV;
	private Button btn;
	AnimationDrawable anim;
	ImageView image;
	public TreeListBean treeListBean;
	public CPListBean cpListBean;
	public CPBean cpBean;
	/**
	 * Receives the watering result: 1 is success, 0 is a missing or non-"1" server code, and -1 is
	 * an exception.
	 */
	public Handler sHandler =new Handler(){
		public void handleMessage(Message msg) {
			// Every result, failure included, stops the watering animation one second later, so
			// the animation always plays for at least that long.
			new Handler().postDelayed(new Runnable() {  
				  
	            @Override  
	            public void run() {  
	                    
	            anim.stop();
	            }  
	        }, 1000);
			if(msg.what==1){
				toastMsg("浇灌成功");
				// On success the unwatered list is fetched again, and that refreshes mTotalCount
				// and the remaining-count label.
				String userId = (String)PKUtils.getPfValue(MyCenterMainActivity.this, "userId", "String");
				query(userId);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycentermain_activity);
		
		userLogoImgView = (ImageView)findViewById(R.id.imageView1);
		mLoader = new LoadImageUtil();
		// Runs before onResume, because onResume writes to loginTV and btn, which initViews looks
		// up.
		initViews();
		image=(ImageView) findViewById(R.id.imageView4);
		// The watering animation is the background drawable of imageView4, so it exists only after
		// setContentView has inflated the layout.
		anim = (AnimationDrawable) image.getBackground();
		
	}
	
	private void initViews() {
		mGridView = (MyGridView)findViewById(R.id.myGridView1);
		loginTV = (TextView)findViewById(R.id.textView1);
		btn = (Button)findViewById(R.id.button1);
		countTV = (TextView)findViewById(R.id.textView9);
		mList.add(new MenuBean("1","我的账户",R.drawable.my_fh));
		mList.add(new MenuBean("2","我的银行卡",R.drawable.my_zh));
		mList.add(new MenuBean("3","转赠记录",R.drawable.my_sy));
		mList.add(new MenuBean("4","我的农场主",R.drawable.my_gm));
		mList.add(new MenuBean("5","我的农夫",R.drawable.my_mynf));
		mList.add(new MenuBean("6","我的分红",R.drawable.nmy_fh));
		mList.add(new MenuBean("7","我要推荐",R.drawable.my_tj));
		
		tv1 = (TextView)findViewById(R.id.textView3);
		tv2 = (TextView)findViewById(R.id.textView5);
		tv3 = (TextView)findViewById(R.id.textView7);
		
		mAdapter = new MenuApdater(this, mList);
		mGridView.setAdapter(mAdapter);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// An empty string counts as logged out, which is the value the logout button stores.
		String userId = (String)PKUtils.getPfValue(this, "userId", "String");
		
		//用户名是否存在
		if(userId != null && !"".equals(userId)){
			realName = (String)PKUtils.getPfValue(this, "realName", "String");
			loginTV.setText(realName);
			
			//这时候显示注销按钮
			btn.setVisibility(View.VISIBLE);
		}else{
			
			//隐藏注销按钮
			btn.setVisibility(View.GONE);
		}
		
		//已登录时刷新数据
		if(userId != null && !"".equals(userId)){
			// The three requests run in parallel. query() reads userId from preferences itself,
			// while the other two receive it as an argument.
			query();
			query(userId);
			queryTree(userId);
		}
		
	}
	
	/**
	 * Fetches the product list for the user and stores it in cpListBean; code "1" posts 3 to
	 * myHandler, and any other code or an exception posts -1.
	 */
	private void queryTree(final String userId) {
		Thread thread = new Thread(){
			public void run() {
				try {
					String urlString = "http://203.0.113.10:8080/ana/ana.jspx?page=0&size=0&userId="+userId;
					String rsp = HTTPRequestUtil.httGet(urlString);
					Gson gson = new Gson();
					cpListBean = gson.fromJson(rsp, CPListBean.class);
					
					if("1".equals(cpListBean.code)){
						myHandler.sendEmptyMessage(3);
					}else{
						myHandler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
				
			};
		};
		
		thread.start();				
		
	}
	
	/**
	 * Sum of the carbon values over the unwatered tree list; water() does nothing while it is 0.
	 */
	public int mTotalCount;
	/**
	 * Id of the last tree whose isAna is "0"; it is reset on every reload and is the target of the
	 * watering request.
	 */
	public String pAnaId;
	/**
	 * Main-thread receiver for the three queries: 0 is account data, 2 is the tree list, 3 is the
	 * product list and -1 is a failure. Any code dismisses the dialog that query() opened.
	 */
	public Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			cancelDialog();	
			if(msg.what == 0){
				if(mBean != null){
					
					// tv1 and tv3 both show the coin balance, and tv2 shows the bonus total.
					tv1.setText(mBean.bean.coin);
					tv2.setText(mBean.bean.sumBonus);
					tv3.setText(mBean.bean.coin);
					
					PKUtils.setPfValue(MyCenterMainActivity.this, "realName", mBean.bean.realName, "String");
					PKUtils.setPfValue(MyCenterMainActivity.this, "userImg", mBean.bean.userImg, "String");
					
					realName = mBean.bean.realName;
					String imgUrlString = mBean.bean.userImg;
					mLoader.loadImage(imgUrlString, userLogoImgView);
					
					// The label shows the name, then "—LV", then the gender field, and that same
					// value is stored under the "grade" preference key.
					loginTV.setText(realName+"—LV"+mBean.bean.gender);
					
					PKUtils.setPfValue(MyCenterMainActivity.this, "grade", mBean.bean.gender, "String");
				}
			}else if(msg.what==2){
				
				int count=0;
				mTotalCount=0;
				pAnaId=null;
				
				// Example: two trees with carbon "3" and "2" give count 5 and the label "今日剩余5次".
				// A carbon value that is not an integer throws NumberFormatException on the main
				// thread.
				for (int i = 0; i < treeListBean.beans.size(); i++) {
					TreeBean bean = treeListBean.beans.get(i);
					if("0".equals(bean.isAna)){
						
						pAnaId = bean.id;//这个是农场主id，这个用于后面浇水用
					}
					int cc=Integer.parseInt(bean.carbon);
					count+=cc;
					mTotalCount=count;
					
				}
				countTV.setText("今日剩余"+count+"次");
			}else if(msg.what==3){
				
				// Keeps the first product whose isAna is "0". cpBean is not cleared first, so an
				// earlier match stays if the new list has none.
				for (int i = 0; i < cpListBean.beans.size(); i++) {
					CPBean bean = cpListBean.beans.get(i);
					if("0".equals(bean.isAna)){
						
						cpBean = bean;
						break;
					}
				}
				if(cpBean != null){
					if("2".equals(cpBean.statu)){
					}
				}
				
				
			}else if(msg.what==-1){
				toastMsg("查询失败");
			}
		};
	};
	
	
	/**
	 * Dispatches on the clicked view's id. Each branch that needs an account reads userId again
	 * and sends logged-out users to LoginActivity.
	 */
	public void onClick(View v){
		if(v.getId() == R.id.relativeLayout1){
			
			String userId = (String)PKUtils.getPfValue(this, "userId", "String");
			
			//用户名是否存在
			if(userId != null && !"".equals(userId)){
				
				Intent intent = new Intent(this, UserInfoActivity.class);
				startActivity(intent);
			}else{
				
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}else if(v.getId() == R.id.button1){
			
			// Logout stores an empty userId, which every login check here treats as logged out,
			// and then finishes each activity registered in CloseActivity.activityList.
			PKUtils.setPfValue(this, "userId", "", "String");
			
			for (int i = 0; i < CloseActivity.activityList.size(); i++) {
				CloseActivity.activityList.get(i).finish();
			}
		}else if(v.getId() == R.id.relativeLayout2){
			water();
		}else if(v.getId()==R.id.imageView4){
			water();
		}else if(v.getId()==R.id.textView9){
			startActivity(new Intent(this, TreeListActivity.class));
		}else if(v.getId()==R.id.rrl){
			// Opens the detail screen only after queryTree has found a product with isAna "0".
			if(cpBean!=null){
				Intent intent = new Intent(this, CPDetailActivity.class);
				intent.putExtra("BEAN", cpBean);
				startActivity(intent);
			}	
			
		}else if(v.getId()==R.id.button3){
			
			String userId = (String)PKUtils.getPfValue(this, "userId", "String");
			
			//用户名是否存在
			if(userId != null && !"".equals(userId)){
				Intent intent = new Intent(this, SDCZActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}else if(v.getId()==R.id.button2){
			
			String userId = (String)PKUtils.getPfValue(this, "userId", "String");
			
			//用户名是否存在
			if(userId != null && !"".equals(userId)){
				// Withdrawal needs the balance from query(), so nothing opens until that response
				// has arrived.
				if(mBean == null || mBean.bean == null){
					toastMsg("未获取到账户信息");
					return;
				}
				Intent intent = new Intent(this, TXActivity.class);
				intent.putExtra("MONEY", mBean.bean.coin);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	/**
	 * Sends one watering request for pAnaId; it is skipped when no waterings remain or no tree has
	 * been chosen. The animation starts before the request, and sHandler stops it.
	 */
	private void water() {
		if(mTotalCount!=0 && pAnaId!=null){
			anim.start();
			Thread thread = new Thread(){
				public void run() {
					try {
						String urlString = "http://203.0.113.10:8080/ana/water/watering.jspx?id="+pAnaId;
						String rspString = HTTPRequestUtil.httGet(urlString);
						JSONObject jsObj = new JSONObject(rspString);
						
						if(jsObj.has("code")){
							String code = jsObj.getString("code");
							if("1".equals(code)){
								sHandler.sendEmptyMessage(1);
							}else{
								sHandler.sendEmptyMessage(0);
							}
						}else{
							sHandler.sendEmptyMessage(0);
						}
						
						
					} catch (Exception e) {
						System.out.println();
						sHandler.sendEmptyMessage(-1);
					}
					
				};
			};
			
			thread.start();		
		}
		
	}
	/**
	 * Loads the account summary behind a progress dialog. A response without a bean throws inside
	 * the try block and is reported as -1.
	 */
	private void query() {
		showDialog("正在查询");
		Thread thread = new Thread(){
			public void run() {
				try {
					String userId = (String)PKUtils.getPfValue(MyCenterMainActivity.this, "userId", "String");
					
					String urlString = "http://203.0.113.10:8080/ana/countAna.jspx?userId="+userId;
					
					String rsp = HTTPRequestUtil.httGet(urlString);
					
					Gson gson = new Gson();
					
					mBean = gson.fromJson(rsp, AccountResponseBean.class);
					// The balance is also copied into a static field of ZZOtherActivity before
					// myHandler is notified, so the transfer screen can read it without an intent
					// extra.
					ZZOtherActivity.allMoney = mBean.bean.coin;
					myHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
				
			};
		};
		
		thread.start();				
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share SDK, which needs them to report the outcome of a
		// share to umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows a toast naming the platform for each share outcome; errors are also logged when a
	 * Throwable is given.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(MyCenterMainActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(MyCenterMainActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(MyCenterMainActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Maps a message code to a menu screen for logged-in users (0 is the account, then the bank
	 * cards, transfers, 农场主, 农夫, dividends and referral); with no userId, every code opens the
	 * login screen.
	 */
	public Handler clickHandler =new Handler(){
		public void handleMessage(Message msg) {
			
			String userId = (String)PKUtils.getPfValue(MyCenterMainActivity.this, "userId", "String");
			
			//用户名是否存在
			if(userId != null && !"".equals(userId)){
				if(msg.what==0){
					if(mBean == null || mBean.bean == null){
						toastMsg("未获取到账户信息");
						return;
					}
					Intent intent = new Intent(MyCenterMainActivity.this, MyAccountActivity.class);
					// The account screen receives the balance through a static field, which is set
					// just before it starts.
					MyAccountActivity.mMoney=mBean.bean.coin;
					startActivity(intent);
				}else if(msg.what==1){//我的银行卡
					Intent intent = new Intent(MyCenterMainActivity.this, MyCardListActivity.class);
					intent.putExtra("TYPE", "1");
					startActivity(intent);
				}else if(msg.what==2){//转赠记录
					Intent intent = new Intent(MyCenterMainActivity.this, MyZZListActivity.class);
					startActivity(intent);
				}else if(msg.what==3){//我的农场主
					Intent intent = new Intent(MyCenterMainActivity.this, MyGNListActivity.class);
					startActivity(intent);
				}else if(msg.what==4){//我的农夫
					Intent intent = new Intent(MyCenterMainActivity.this, MyNFActivity.class);
					startActivity(intent);
				}else if(msg.what==5){//我的分红
					Intent intent = new Intent(MyCenterMainActivity.this, MyBuyActivity.class);
					startActivity(intent);
				}else if(msg.what==6){//我要推荐
					
					String id = (String) PKUtils.getPfValue(MyCenterMainActivity.this, "userId", "String");
					
					String  contentString = "http://203.0.113.10:8080/ana/registerGet.jspx?userId="+id;
				
					// Shares a registration link that carries the user's id, limited to the two
					// SHARE_MEDIA.WEIXIN targets. The result goes to umShareListener.
					ShareAction sAction = new ShareAction(MyCenterMainActivity.this)
					.withText("融乐家")
					.withTargetUrl(contentString)
					.withTitle("融乐家-点击立即注册")
					.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener);
					
					ShareBoardConfig config = new ShareBoardConfig();
					config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
					config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
					config.setCancelButtonVisibility(true);
					sAction.open(config);
				}
			}else{
				Intent intent = new Intent(MyCenterMainActivity.this, LoginActivity.class);
				startActivity(intent);
				}
		};
	};
	
	/**
	 * Encodes a registration link as a 600-pixel QR code and draws the launcher logo at its centre
	 * on a same-size copy. Example: with a 600-wide code and a 120-wide logo, the left edge is 300
	 * − 60 = 240.
	 */
	private Bitmap createEWM() {
		String userId = (String) PKUtils.getPfValue(MyCenterMainActivity.this, "userId", "String");
		String  contentString = "http://203.0.113.10:8080/ana/registerGet.jspx?userid="+userId;
		Bitmap mBitmap = null;

		if(!contentString.equals("")){ 
		//根据字符串生成二维码图片并显示在界面上
				mBitmap = null;
			try {
				mBitmap = EncodingHandler.createQRCode(contentString, 600);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		
			Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_ewm);
		
			Bitmap blankBmp = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), 
					mBitmap.getConfig());
		
			Canvas canvas = new Canvas(blankBmp);
			canvas.drawBitmap(mBitmap, 0, 0, null);
		
			canvas.drawBitmap(logoBmp, ((mBitmap.getWidth())/2)-logoBmp.getWidth()/2, 
					(mBitmap.getHeight()/2)-logoBmp.getHeight()/2, null);
		
	       return blankBmp;
		}
		else { return null;}
		
	}
	
	/**
	 * Fetches the unwatered tree list into treeListBean; code "1" posts 2 to myHandler, and any
	 * other code or an exception posts -1.
	 */
	private void query(final String userId) {
		Thread thread = new Thread(){
			public void run() {
				try {
					String urlString = "http://203.0.113.10:8080/ana/water/unWater.jspx?userId="+userId;
					String rsp = HTTPRequestUtil.httGet(urlString);
					Gson gson = new Gson();
					treeListBean = gson.fromJson(rsp, TreeListBean.class);
					
					if("1".equals(treeListBean.code)){
						myHandler.sendEmptyMessage(2);
					}else{
						myHandler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					System.out.println();
					myHandler.sendEmptyMessage(-1);
				}
				
			};
		};
		
		thread.start();				
		
	}
}
