/*
 * Holds a list of BankBean entries, which starts empty rather than null, plus a code.
 */
package com.jalvatro.financal.mycenter.bean;

import java.util.ArrayList;
import java.util.List;

public class BankResponseBean {
	public List<BankBean> beans = new ArrayList<BankBean>();
	public String code;
	
}
