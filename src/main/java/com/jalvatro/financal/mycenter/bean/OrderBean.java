/*
 * Links an order id to a user id, along with its own record id.
 */
package com.jalvatro.financal.mycenter.bean;

public class OrderBean {
	public String id;
	public String userId;
	public String orderId;
}
