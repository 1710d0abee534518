/*
 * Downloads an image on a new thread through HTTPRequestUtil.open and decodes it. The bitmap is
 * posted to the main looper and set on the ImageView. A null or empty url does nothing.
 */
package com.jalvatro.financal.common.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 在后台线程下载图片，完成后显示在ImageView上
 */
public class LoadImageUtil {
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread creates this
	 * object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void loadImage(final String url, final ImageView imageView) {
		if (url == null || "".equals(url)) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					InputStream in = HTTPRequestUtil.open(url).getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream returns null for data it cannot decode; the view is then left
					// unchanged.
					if (bitmap != null) {
						mHandler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// Failures are only printed; the view keeps whatever image it had.
					System.out.println(e);
				}
			}
		}.start();
	}
}
