/*
 * A dialog pinned to the bottom at full width, with two item buttons and a cancel button whose
 * labels are set on each show. A tap on an item goes to the registered listener with position 0 or
 * 1 and the text shown. Cancel, or any tap while no listener is set, just dismisses. Item taps do
 * not dismiss the sheet, so the listener has to call hideActionSheet to close it.
 */
package com.jalvatro.financal.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalvatro.financal.R;

/**
 * 从底部弹出的两项选择菜单
 */
public class ActionSheet implements View.OnClickListener {

	/**
	 * Callback for item taps: position is 0 for the first item and 1 for the second.
	 */
	public interface OnActionSheetClickListener {
		void onItemClick(int position, String text);
	}

	private Dialog mDialog;
	private TextView mTxt1, mTxt2, mCancel;
	private OnActionSheetClickListener mListener;

	public ActionSheet(Activity activity) {
		mDialog = new Dialog(activity);
		// requestWindowFeature has to come before setContentView. The window is then set to the
		// bottom at full screen width.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.actionsheet);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mTxt1 = (TextView) mDialog.findViewById(R.id.btn_txt1);
		mTxt2 = (TextView) mDialog.findViewById(R.id.btn_txt2);
		mCancel = (TextView) mDialog.findViewById(R.id.cancle_txt);
		mDialog.findViewById(R.id.button1).setOnClickListener(this);
		mDialog.findViewById(R.id.button2).setOnClickListener(this);
		mDialog.findViewById(R.id.cancle_button).setOnClickListener(this);
	}

	public void showActionSheet(String item1, String item2, String cancel) {
		mTxt1.setText(item1);
		mTxt2.setText(item2);
		mCancel.setText(cancel);
		mDialog.show();
	}

	public void setOnActionSheetClick(OnActionSheetClickListener listener) {
		mListener = listener;
	}

	public void hideActionSheet() {
		mDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Cancel is checked first, and with no listener every button behaves as cancel.
		if (v.getId() == R.id.cancle_button || mListener == null) {
			hideActionSheet();
		} else if (v.getId() == R.id.button1) {
			mListener.onItemClick(0, mTxt1.getText().toString());
		} else {
			mListener.onItemClick(1, mTxt2.getText().toString());
		}
	}
}
