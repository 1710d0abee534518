/*
 * Serializable record of one bank card entry with its owner and creation time.
 */
package com.jalvatro.financal.mycenter.bean;

import java.io.Serializable;

public class BankBean implements Serializable {
	public String id;
	public String bank;
	public String card;
	public String realName;
	public String userId;
	public String createTime;
}
