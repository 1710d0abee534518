/*
 * Names of the keys under which PKUtils stores values in the preferences file, such as the user
 * id, real name and password hash.
 */
package com.jalvatro.financal.account.activity;

/**
 *	<key>配置常量
 */
public class PKKeys {
	public static final String sKey = "sKey";
	public static final String realName = "realName";
	public static final String userName = "userName";
	public static final String eId = "eId";
	public static final String grade = "grade";// 用户等级
	public static final String password = "password";
	public static final String userId = "userId";
	public static final String userImg = "userImg";
}
