/*
 * Serializable holder of public String fields for one item. Its cList nests child items of the
 * same type, and an instance travels between screens as the "BEAN" intent extra.
 */
package com.jalvatro.financal.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CPBean implements Serializable {

	public String create;
	public String desc;
	public String parentId;
	public String size;
	public String statu;
	public String title;
	public String titleImg;
	
	public String anaId;
	public String bonus;
	public String id;
	public String appendCoin;
	public String upId;
	public String upName;
	public String fixDay;
	public String fixTime;
	public String sumBonus;
	
	public String isAna;
	public String buyStatu;
	public String isBuy;
	public String money;
	/**
	 * Starts empty rather than null; the detail screens hand it straight to the grid adapter.
	 */
	public List<CPBean> cList = new ArrayList<CPBean>();
	
}
