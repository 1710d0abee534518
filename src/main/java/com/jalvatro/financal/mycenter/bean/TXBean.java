/*
 * One record of a user, a coin value, bank card details, a status and a creation time, all as
 * strings.
 */
package com.jalvatro.financal.mycenter.bean;

public class TXBean {
	public String id;
	public String userId;
	public String userMobile;
	public String coin;
	public String bank;
	public String card;
	public String userName;
	public String statu;
	public String createTime;
}
