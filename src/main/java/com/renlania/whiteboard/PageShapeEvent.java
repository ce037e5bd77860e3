/*
 * Carries one shape event for a page: page id, sender id, event type and shape id. It also holds a
 * ShapeInfo created up front, so getShape is never null. DocsList matches stored events by page id
 * and shape id.
 */
package com.renlania.whiteboard;

/**
 * 白板图形事件：页面id、事件类型、图形id及图形数据
 */

public class PageShapeEvent {

	private String pageId;
	private String meetBuddyId;
	private String eventType;//接口消息事件
	private String sharpId;
	private ShapeInfo shape = new ShapeInfo();
	public String getPageId()
	{
		return pageId;
	}
	public void setPageId(String pageId)
	{
		this.pageId = pageId;
	}
	public void setMeetBuddyId(String meetBuddyId)
	{
		this.meetBuddyId = meetBuddyId;
	}
	public String getEventType()
	{
		return eventType;
	}
	public void setEventType(String eventType)
	{
		this.eventType = eventType;
	}
	public String getSharpId()
	{
		return sharpId;
	}
	public void setSharpId(String sharpId)
	{
		this.sharpId = sharpId;
	}
	public ShapeInfo getShape()
	{
		return shape;
	}
	
	
	
	
}
