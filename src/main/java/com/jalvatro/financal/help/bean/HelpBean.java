/*
 * Holds one help entry: its title, its content text, and whether the content is currently
 * expanded.
 */
package com.jalvatro.financal.help.bean;

public class HelpBean {
	
	public String title;
	public String content;
	public boolean showContent;
	
	public HelpBean(String title,String content,boolean showContent) {
		this.title=title;
		this.content=content;
		this.showContent=showContent;
	}
	
}
