/*
 * Holds a response code, a list of MyNFBean entries that starts empty, and one single MyNFBean.
 */
package com.jalvatro.financal.home.bean;

import com.jalvatro.financal.mycenter.bean.MyNFBean;

import java.util.ArrayList;
import java.util.List;

public class MyNFResponseBean {

	public String code;
	public List<MyNFBean> beans = new ArrayList<MyNFBean>();
	public MyNFBean bean;
	
}
