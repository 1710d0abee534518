/*
 * Wraps a list of TXBean records, empty by default, together with a code string.
 */
package com.jalvatro.financal.mycenter.bean;

import java.util.ArrayList;
import java.util.List;

public class TXResponseBean {
	public List<TXBean> beans = new ArrayList<TXBean>();
	public String code;
	
}
