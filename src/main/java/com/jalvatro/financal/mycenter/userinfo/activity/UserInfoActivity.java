/*
 * Lets the user change their real name and profile picture. A picture taken with the camera or
 * picked from the gallery is shown in selectimg and saved to a file kept in mFile and fileMap. The
 * submit button calls updateInfo, which uploads mFile on a worker thread and then posts 1 to
 * myHandler. The handler then starts updateName, which sends the edited name as a GET request and
 * posts 2 on success or -1 on failure. The progress dialog opened by updateInfo is closed only
 * when the handler gets one of those last messages.
 */
package com.jalvatro.financal.mycenter.userinfo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalvatro.financal.R;
import com.jalvatro.financal.account.activity.PKUtils;
import com.jalvatro.financal.common.base.BaseActivity;
import com.jalvatro.financal.common.uitls.DateUtil;
import com.jalvatro.financal.common.uitls.HTTPRequestUtil;
import com.jalvatro.financal.common.uitls.MediaUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;

public class UserInfoActivity extends BaseActivity {
	private EditText nameET;
	private ImageView selectimg;
	/**
	 * Request code for the camera; the gallery picker uses the literal 101 instead.
	 */
	private static final int TAKE_PICTURE = 1;
	private PopupWindow popPhoto = null;
	private View parentView;
	/**
	 * Image saved by the latest successful pick or capture; updateInfo uploads whatever this
	 * holds.
	 */
	private File mFile;
	/**
	 * Always keyed by "uploadFile" and cleared before each put, so it holds at most one file.
	 */
	HashMap<String, File> fileMap = new HashMap<String, File>();
	private String headUrl;
	private LinearLayout ll_popup1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meinfo_activity);
		// A second inflation of the same layout, never shown itself; it only serves as the anchor
		// view for showAtLocation.
		parentView = getLayoutInflater().inflate(R.layout.meinfo_activity, null);
		selectimg = (ImageView) findViewById(R.id.selectimg);
		nameET = (EditText) findViewById(R.id.name);
		// Fills the name field from the stored "realName" preference.
		String realName = (String) PKUtils.getPfValue(this,"realName","String");
		 nameET.setText(realName);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.selectimg) {
			// A new popup is built on every tap, so ll_popup1 points at the view of the popup
			// about to be shown before its animation starts.
			InitPhotoPopupwindow();
			ll_popup1.startAnimation(AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.activity_translate_in));
			popPhoto.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		} else if (v.getId() == R.id.button1) {
			updateInfo();
			
		}
	}

	public void InitPhotoPopupwindow() {
		popPhoto = new PopupWindow(UserInfoActivity.this);
		View view = getLayoutInflater().inflate(
				R.layout.photo_popupwindows, null);
		ll_popup1 = (LinearLayout) view.findViewById(R.id.ll_popup);
		popPhoto.setWidth(LayoutParams.MATCH_PARENT);
		popPhoto.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that the outside-touchable setting can dismiss the
		// popup.
		popPhoto.setBackgroundDrawable(new BitmapDrawable());
		popPhoto.setFocusable(true);
		popPhoto.setOutsideTouchable(true);
		popPhoto.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.pz);
		Button bt2 = (Button) view.findViewById(R.id.xc);
		Button bt3 = (Button) view.findViewById(R.id.qx);
		// A tap on the dimmed area around the panel dismisses the popup, like the cancel button.
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popPhoto.dismiss();
				ll_popup1.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photo();
				popPhoto.dismiss();
				ll_popup1.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getPicFromContent();
				popPhoto.dismiss();
			}

		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popPhoto.dismiss();
				ll_popup1.clearAnimation();
			}
		});
	}

	private void getPicFromContent() {
		try {
			Intent intent = getPhotoPickIntent();
			// The request code 101 is matched in onActivityResult, which reads the chosen image's
			// URI.
			startActivityForResult(intent, 101);
		} catch (Exception e) {
			// Launch failures, such as no app able to handle the intent, only show a toast.
			Toast.makeText(UserInfoActivity.this, "错误", Toast.LENGTH_LONG)
					.show();
		}

	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Asks for any image type, with extras requesting a square 80 by 80 crop returned as inline
	 * data.
	 */
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * A result with null data is dropped entirely, including the call to super.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {
					// The camera intent gives no output location, so the result holds a small
					// bitmap in the "data" extra.
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					selectimg.setImageBitmap(bm);
					// The file name comes from the current time down to the second.
					File file = MediaUtil.saveBitmap(bm, DateUtil.getCurrentDateStr("yyyyMMddHHmmss"));
					mFile = file;
					fileMap.clear();
					fileMap.put("uploadFile", file);
				}
				break;
			case 2:
				if (resultCode == RESULT_OK) {
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					selectimg.setImageBitmap(bm);
					File file = MediaUtil.saveBitmap(bm, DateUtil.getCurrentDateStr("yyyyMMddHHmmss"));
					fileMap.clear();
					mFile = file;
					fileMap.put("uploadFile", file);
				}
				break;

			// Decodes the full image behind the returned URI rather than any inline bitmap.
			case 101: {
				Uri uri = data.getData();
				InputStream ins = null;
				try {
					ins = getContentResolver().openInputStream(uri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					toastMsg("图片打开失败");
					// Leaves the switch, so the current picture and mFile stay as they were.
					break;
				}
				Bitmap bitmap = BitmapFactory.decodeStream(ins);
				try {
					ins.close();
				} catch (IOException e) {
				}
				File file = MediaUtil.saveBitmap(bitmap,
						DateUtil.getCurrentDateStr("yyyyMMddHHmmss"));
				fileMap.clear();
				fileMap.put("uploadFile", file);
				mFile = file;
				selectimg.setImageBitmap(bitmap);
				System.out.println();
			}
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * Shows the dialog, then uploads mFile on a worker thread with the userId from preferences.
	 * Success and failure both post 1, so the name step always follows.
	 */
	public void updateInfo(){
		showDialog("正在上传...");
		new Thread() {
			public void run() {
				try {
					String userId = (String) PKUtils.getPfValue(UserInfoActivity.this,"userId","String");
					String url = "http://203.0.113.1:8080/ana/userInfo?userId="
							+ userId;
					HTTPRequestUtil.uploadFile(url,"uploadFile.jpg",mFile);
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					// the name is still updated when the picture upload fails
					myHandler.sendEmptyMessage(1);
					System.err.println(e);
				}
			}
		}.start();
	}

	/**
	 * Sends the name from nameET on a worker thread and posts the outcome to myHandler: 2 when the
	 * request returns, -1 on any exception.
	 */
	public void updateName(){
		new Thread() {
			public void run() {
				try {
					String realName = nameET.getText().toString();
					String userId = (String) PKUtils.getPfValue(UserInfoActivity.this,"userId","String");
					String url = "http://203.0.113.1:8080/ana/updateInfo.jspx?userId="
							+ userId + "&realName="+URLEncoder.encode(realName, "UTF-8");
					HTTPRequestUtil.httGet(url);
					System.out.println();
					myHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					myHandler.sendEmptyMessage(-1);
					System.err.println(e);
				}
			}
		}.start();
	}
	
	/**
	 * Created on the UI thread, so toasts, the dialog and finish all run there. 0 and -1 both
	 * report failure and close the dialog, 1 moves on to the name update, and 2 closes the dialog,
	 * reports success and ends the activity.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				toastMsg("修改失败");
				cancelDialog();
			} else if (msg.what == 1) {
				updateName();
			}else if(msg.what ==-1){
				toastMsg("修改失败");
				cancelDialog();
			}else if(msg.what ==2){
				cancelDialog();
				toastMsg("修改成功");
				finish();
			}
		};
	};
	
}
