/*
 * Plain public-field holder for account figures and profile details, all kept as strings.
 */
package com.jalvatro.financal.mycenter.bean;

public class AccountBean  {
	public String coin;
	public String gender;
	public String anaSize;
	public String anaBonus;
	public String sumBonus;
	public String realName;
	public String unBonus;
	public String userImg;
	public String anaMoney;
	public String bonusIng;
}
