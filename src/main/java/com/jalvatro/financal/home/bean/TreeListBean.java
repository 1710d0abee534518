/*
 * Pairs a response code with a list of TreeBean entries, initially empty.
 */
package com.jalvatro.financal.home.bean;

import java.util.ArrayList;
import java.util.List;

public class TreeListBean {

	public String code;
	public List<TreeBean> beans = new ArrayList<TreeBean>();
	
}
