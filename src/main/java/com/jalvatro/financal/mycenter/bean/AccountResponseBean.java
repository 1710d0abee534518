/*
 * Wraps a single AccountBean together with a code string.
 */
package com.jalvatro.financal.mycenter.bean;

public class AccountResponseBean {
	public AccountBean bean;
	public String code;
	
}
