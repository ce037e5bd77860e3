package com.rtmpt.playbackdata;

/** The whiteboard turned to page pageId. */
public class PageChangeData extends PlayBackData {
	private String pageId;

	public String getPageId() { return pageId; }
	public void setPageId(String pageId) { this.pageId = pageId; }
}
