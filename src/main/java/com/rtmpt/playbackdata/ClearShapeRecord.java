package com.rtmpt.playbackdata;

/** Shapes cleared from the whiteboard (ClearShapeObj as recorded). */
public class ClearShapeRecord extends PlayBackData {
	private Object clearShapeObj;

	public Object getClearShapeObj() { return clearShapeObj; }
	public void setClearShapeObj(Object o) { clearShapeObj = o; }
	public Object getData() { return clearShapeObj; }
	public Object getEventInfo() { return clearShapeObj; }
}
