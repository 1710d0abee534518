/*
 * Plain holder of public String fields, all null until set; even flags such as isValid are stored
 * as text.
 */
package com.jalvatro.financal.home.bean;

public class TreeBean {

	public String startTime;
	public String isValid;
	public String endTime;

	public String anaName;
	public String mobile;
	public String userId;

	public String anaId;
	public String isBonus;
	public String isAna;

	public String userName;
	public String id;
	public String carbon;

}
