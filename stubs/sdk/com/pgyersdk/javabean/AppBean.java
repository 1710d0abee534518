package com.pgyersdk.javabean;

/** Stand-in for the update SDK (not served by any registry): the latest version's facts. */
public class AppBean {
	private String downloadURL;

	public String getDownloadURL() {
		return downloadURL;
	}
}
