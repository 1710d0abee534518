/*
 * Record with source and goal parties, a coin value and two view flags that both start false.
 */
package com.jalvatro.financal.mycenter.bean;

public class ZZBean {
	public String coin;
	public String createTime;
	public String id;
	public String source;
	public String sourceId;
	public String goal;
	public String goalId;
	public boolean showAction = false;
	public boolean isIn = false;
}
