/*
 * Writes a bitmap as a quality-90 JPEG named name.jpg in the java.io.tmpdir directory. It returns
 * that File even when writing failed.
 */
package com.jalvatro.financal.common.uitls;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class MediaUtil {
	/**
	 * 把图片保存为JPEG文件（缓存目录）
	 */
	public static File saveBitmap(Bitmap bitmap, String name) {
		File file = new File(System.getProperty("java.io.tmpdir"), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
}
