package com.rtmpt.playbackdata;

/** Shapes drawn on page pageId (shapeData as recorded). */
public class PlayBackShape extends PlayBackData {
	private Object shapeData;
	private String pageId;

	public Object getShapeData() { return shapeData; }
	public void setShapeData(Object shapeData) { this.shapeData = shapeData; }
	public String getPageId() { return pageId; }
	public void setPageId(String pageId) { this.pageId = pageId; }
}
