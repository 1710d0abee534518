/*
 * Shows the platforms in an AlertDialog and hands the share to Android's chooser; onResult fires
 * as soon as the chooser starts, unlike the real SDK, which reports after the platform answers.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * Stand-in for the share SDK (not served by any registry). open() shows a plain board of the
 * platforms; choosing one hands the title, text and link to Android's own share (ACTION_SEND).
 */
public class ShareAction {
	private Activity mActivity;
	private String mText, mUrl, mTitle;
	private SHARE_MEDIA[] mList = {};
	private UMShareListener mListener;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mUrl = url;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mList = list;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public void open(ShareBoardConfig config) {
		String[] labels = new String[mList.length];
		for (int i = 0; i < mList.length; i++) {
			labels[i] = mList[i].label;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
								.putExtra(Intent.EXTRA_SUBJECT, mTitle)
								.putExtra(Intent.EXTRA_TEXT, mText + "\n" + mUrl);
						mActivity.startActivity(Intent.createChooser(send, mList[which].label));
						if (mListener != null) {
							mListener.onResult(mList[which]);
						}
					}
				});
		if (config != null && config.cancelButtonVisible) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (mListener != null && mList.length > 0) {
						mListener.onCancel(mList[0]);
					}
				}
			});
		}
		builder.show();
	}
}
