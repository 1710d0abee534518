package com.umeng.socialize.shareboard;

/** Stand-in for the share SDK (not served by any registry): how the share board is shown. */
public class ShareBoardConfig {
	public static final int SHAREBOARD_POSITION_CENTER = 1;
	public static final int BG_SHAPE_CIRCULAR = 1;

	public boolean cancelButtonVisible;

	public void setShareboardPostion(int position) {
	}

	public void setMenuItemBackgroundShape(int shape) {
	}

	public void setCancelButtonVisibility(boolean visible) {
		cancelButtonVisible = visible;
	}
}
