/*
 * Holds one page's id, the document id followed by a four-digit page number, and its background
 * URL.
 */
package com.renlania.whiteboard;

/**
 * “页”信息
 * 包括pageId、背景图地址
 */

public class PageInfo {

	private String pageId;//当前页面
	private String bkUrl;//背景图片
	public String getPageId()
	{
		return pageId;
	}
	public void setPageId(String pageId)
	{
		this.pageId = pageId;
	}
	public void setBkUrl(String bkUrl)
	{
		this.bkUrl = bkUrl;
	}
	
}
