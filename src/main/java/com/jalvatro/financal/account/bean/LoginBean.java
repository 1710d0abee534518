/*
 * Payload of a login reply: the user's id and real name.
 */
package com.jalvatro.financal.account.bean;

public class LoginBean {
	public String id;
	public String realName;
}
