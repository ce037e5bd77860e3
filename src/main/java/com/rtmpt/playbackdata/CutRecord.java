/*
 * Holds one skipped span of a replay as an id with start and end times; getStart and getEnd return
 * the same two fields.
 */
package com.rtmpt.playbackdata;

/** A cut of the replay: the range startTime..endTime is skipped. */
public class CutRecord {
	private String id;
	/**
	 * Both times default to 0, and the class does not enforce startTime <= endTime.
	 */
	private long startTime, endTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public long getStartTime() { return startTime; }
	public void setStartTime(long v) { startTime = v; }
	public long getEndTime() { return endTime; }
	public void setEndTime(long v) { endTime = v; }
	public long getStart() { return startTime; }
	public long getEnd() { return endTime; }
}
