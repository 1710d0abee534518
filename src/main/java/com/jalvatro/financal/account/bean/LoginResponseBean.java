/*
 * Top level of a login reply: a status code and the nested LoginBean.
 */
package com.jalvatro.financal.account.bean;

public class LoginResponseBean {
	public String code;
	public LoginBean bean;
}
