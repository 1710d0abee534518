/*
 * Stores and reads typed values in one preferences file, choosing the type from the class name
 * passed with each call, and derives salted password hashes. Each call reopens the file in
 * multi-process mode. The getter and setter are synchronized on the class, so calls from different
 * threads do not interleave.
 */
package com.jalvatro.financal.account.activity;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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
		// Any class name other than the four listed falls through to putString, so obj must then
		// be a String or null; a mismatched obj throws ClassCastException. commit writes the value
		// before returning.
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

		// Missing keys return false, 0, -1, -1.0f or the empty string depending on type, so a
		// stored -1 looks the same as an absent key.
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

	/**
	 * 密码不明文保存：返回"盐:PBKDF2哈希"
	 * 
	 * @param salt
	 *            已保存值的盐，为null时生成新盐
	 * @return 无法计算时返回null
	 */
	public static String passwordHash(String password, String salt) {
		try {
			if (salt == null) {
				// A fresh salt is 64 random bits written in hex, at most 16 characters because
				// leading zeros are dropped.
				salt = new BigInteger(64, new SecureRandom()).toString(16);
			}
			// PBKDF2 with 10000 iterations and a 160-bit result. To check a password, call again
			// with the salt before the colon and compare the two strings.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 10000, 160);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			return salt + ":" + new BigInteger(1, hash).toString(16);
		} catch (Exception e) {
			// Any failure, including a null password, returns null instead of throwing.
			return null;
		}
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
