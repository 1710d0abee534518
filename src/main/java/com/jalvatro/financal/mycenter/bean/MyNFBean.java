/*
 * Public-field holder for one user's profile and bonus figures, every value stored as a string.
 */
package com.jalvatro.financal.mycenter.bean;

public class MyNFBean {
	public String id;
	public String grade;
	public String userImg;
	public String mobile;
	public String sumBonus;
	public String coin;
	public String realName;
	public String userName;
	public String bonus;
}
