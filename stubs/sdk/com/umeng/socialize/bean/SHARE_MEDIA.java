package com.umeng.socialize.bean;

/** Stand-in for the share SDK (not served by any registry): the platforms the app shares to. */
public enum SHARE_MEDIA {
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

	public final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}
}
