/*
 * Formats the current time with a pattern given by the caller, such as "yyyy-MM-dd".
 */
package com.jalvatro.financal.common.uitls;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * 按格式返回当前时间
	 */
	public static String getCurrentDateStr(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
