/*
 * Holds a list of CaseBean items, starting empty, alongside a code string.
 */
package com.jalvatro.financal.mycenter.bean;

import java.util.ArrayList;
import java.util.List;

public class CaseResponseBean {
	public List<CaseBean> beans = new ArrayList<CaseBean>();
	public String code;
	
}
