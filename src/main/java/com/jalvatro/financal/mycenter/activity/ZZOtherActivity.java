/*
 * Transfers an amount between two users. onCreate and zhuan read the static allMoney, upUserId,
 * downUserId and upOrDown, so these must be set before this screen starts. On the button press,
 * zhuan checks the amount against allMoney and the typed password against the stored one, then
 * sends the request on a worker thread. myHandler reports the result and closes the screen on
 * success.
 */
package com.jalvatro.financal.mycenter.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.mycenter.bean.MyNFBean;

import org.json.JSONObject;

public class ZZOtherActivity extends BaseActivity
{
	
	private EditText countET;
	/**
	 * Kept as a string and parsed with Integer.parseInt, so a value with a fraction makes the
	 * balance check end in the cannot-verify toast.
	 */
	public static String allMoney;
	
	public static String upUserId;
	public static String downUserId;
	public static String upOrDown;
	public TextView moneyTF;
	public EditText passwordET;
	public static MyNFBean mBean;
	
	protected void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zz_activity);
		
		countET = (EditText) findViewById(R.id.editText3);
		moneyTF = (TextView) findViewById(R.id.textView1);
		passwordET = (EditText)findViewById(R.id.editText1);
		moneyTF.setText("可转增金额："+allMoney);
		setTitle("水滴充值");
	};
	
	/**
	 * coin must be a whole number. For example, allMoney "50" with coin "80" stops with the
	 * insufficient-balance toast, and a non-numeric value on either side stops in the catch.
	 */
	private void zhuan(final String coin)
	{
		try{
			if(Integer.parseInt(allMoney) < Integer.parseInt(coin))
			{
				toastMsg("账户余额不足");
				return ;
			}
		}catch(Exception e)
		{
			toastMsg("无法核对账户余额");
			return ;
		}
		
		String password = passwordET.getText().toString();
		String myPsw = (String)PKUtils.getPfValue(this, "password", "String");
		
		// The part of the stored value before the first colon goes to passwordHash with the typed
		// password, and the result must equal the whole stored value.
		if(!myPsw.equals(PKUtils.passwordHash(password, myPsw.split(":")[0])))
		{
			toastMsg("请输入密码");
		}
		else{
			showDialog("请等待。。");
			new Thread()
			{
				public void run()
				{
					try
					{
						String url = "http://203.0.113.10:8080"
								+ "/ana/convert.jspx?upUserId="+upUserId+"&downUserId="+downUserId+"&upOrDown="+upOrDown+"&coin="+coin;
						String result = HTTPRequestUtil.httGet(url);
						
						JSONObject js = new JSONObject(result);
						if (js.has("code"))
						{
							String code = js.getString("code");
							if ("1".equals(code))
							{
								// On success the static balance is reduced in place, so "100"
								// minus "30" becomes "70" for anything that reads allMoney later.
								allMoney = String.valueOf(Integer.parseInt(allMoney) - Integer.parseInt(coin));
								myHandler.sendEmptyMessage(1);
								return;
							}
						}
						// Any other code, a missing code or an exception all lead to the failure
						// toast.
						myHandler.sendEmptyMessage(0);
					}
					catch (Exception e)
					{
						System.out.println();
						myHandler.sendEmptyMessage(0);
					}
				};
			}.start();
		}
	}
	
	public Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			cancelDialog();
			if (msg.what == 1)
			{
				toastMsg("转赠成功！");
				finish();
			}
			else
			{
				toastMsg("转赠失败");
			}
		}
	};
	
	public void onClick(View view)
	{
		if (view.getId() == R.id.imageView1)
		{
			finish();
		}
		else if(view.getId() == R.id.button1)
		{
			String count = countET.getText().toString();
			// An empty field does nothing, and any other text goes to zhuan, which rejects
			// non-numeric amounts.
			if(!"".equals(count))
			{
				zhuan(count);
			}
		}
	}
	
	

}
