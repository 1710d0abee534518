/*
 * Menu entry whose id, name and int bitmap value are all set through the constructor.
 */
package com.jalvatro.financal.mycenter.bean;

public class MenuBean {
	
	public String id;
	public String name;
	public int bitmap;
	public MenuBean(String id,String name,int bitmap){
		this.id = id;
		this.name = name;
		this.bitmap = bitmap;
	}
}
