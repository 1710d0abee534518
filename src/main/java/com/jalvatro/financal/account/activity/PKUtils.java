package com.jalvatro.financal.account.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 提供key-vlaue pair断电存储
 */
public class PKUtils {
	/**
	 * 配置文件
	 */
	private static final String NAME = "preferences.properties";

	/**
	 * 设置新的的配置值
	 * 
	 * @param context
	 *            上下文Content
	 * @param key
	 *            指定存放到配置参数内的KEY属性
	 * @param obj
	 *            指定存放到配置参数内的VALUE属性
	 * @param clsName
	 *            指定值得类名，只能是String、Boolean、Integer、Long、Float的class name
	 */
	public static synchronized void setPfValue(Context context, String key,
			Object obj, String clsName) {
		// 实例化首选项
		SharedPreferences mCfgPrf = context.getSharedPreferences(NAME,
				Context.MODE_MULTI_PROCESS);
		if (clsName.equals(Boolean.class.getName())) {
			mCfgPrf.edit().putBoolean(key, (Boolean) obj).commit();
		} else if (clsName.equals(Integer.class.getName())) {
			mCfgPrf.edit().putInt(key, (Integer) obj).commit();
		} else if (clsName.equals(Long.class.getName())) {
			mCfgPrf.edit().putLong(key, (Long) obj).commit();
		} else if (clsName.equals(Float.class.getName())) {
			mCfgPrf.edit().putFloat(key, (Float) obj).commit();
		} else {
			mCfgPrf.edit().putString(key, (String) obj).commit();
		}
	}

	/**
	 * 获取配置属性值
	 * 
	 * @param context
	 *            上下文Context
	 * @param key
	 *            指定获取的KEY属性
	 * @param clsName
	 *            指定类型的类名，只能是String、Boolean、Integer、Long、Float
	 * @return 配置值，key不存在时返回对应类型的默认值
	 */
	public static synchronized Object getPfValue(Context context, String key,
			String clsName) {
		Object obj = null;

		// 实例化首选项
		SharedPreferences mCfgPrf = context.getSharedPreferences(NAME,
				Context.MODE_MULTI_PROCESS);

		if (clsName.equals(Boolean.class.getName())) {
			obj = mCfgPrf.getBoolean(key, false);
		} else if (clsName.equals(Integer.class.getName())) {
			obj = mCfgPrf.getInt(key, 0);
		} else if (clsName.equals(Long.class.getName())) {
			obj = mCfgPrf.getLong(key, -1);
		} else if (clsName.equals(Float.class.getName())) {
			obj = mCfgPrf.getFloat(key, -1);
		} else {
			obj = mCfgPrf.getString(key, "");
		}
		return obj;
	}

	public static synchronized void handlerOnSharedPreferenceChangeListener(
			Context context,
			SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener,
			boolean isReg) {
		// 实例化首选项
		SharedPreferences mCfgPrf = context.getSharedPreferences(NAME,
				Context.MODE_MULTI_PROCESS);
		if (isReg)
			mCfgPrf.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
		else
			mCfgPrf.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
	}
}
