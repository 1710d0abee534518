/*
 * Pairs a response code with a list of CPBean items, initially empty.
 */
package com.jalvatro.financal.home.bean;

import java.util.ArrayList;
import java.util.List;

public class CPListBean {

	public String code;
	public List<CPBean> beans = new ArrayList<CPBean>();
	
}
