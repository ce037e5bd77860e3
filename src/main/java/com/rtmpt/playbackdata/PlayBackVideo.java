package com.rtmpt.playbackdata;

/** A recorded video stream and where it plays in the replay. */
public class PlayBackVideo extends PlayBackData {
	private String streamName, streamStartTime, streamTotalTime, playBeginTime, playTotalTime, userId, userName;
	private int userType;
	private double width, height;

	public String getStreamName() { return streamName; }
	public void setStreamName(String v) { streamName = v; }
	public String getStreamStartTime() { return streamStartTime; }
	public void setStreamStartTime(String v) { streamStartTime = v; }
	public String getStreamTotalTime() { return streamTotalTime; }
	public void setStreamTotalTime(String v) { streamTotalTime = v; }
	public String getPlayBeginTime() { return playBeginTime; }
	public void setPlayBeginTime(String v) { playBeginTime = v; }
	public String getPlayTotalTime() { return playTotalTime; }
	public void setPlayTotalTime(String v) { playTotalTime = v; }
	public String getUserId() { return userId; }
	public void setUserId(String v) { userId = v; }
	public String getUserName() { return userName; }
	public void setUserName(String v) { userName = v; }
	public int getUserType() { return userType; }
	public void setUserType(int v) { userType = v; }
	public double getWidth() { return width; }
	public void setWidth(double v) { width = v; }
	public double getHeight() { return height; }
	public void setHeight(double v) { height = v; }

	/* The replay screens read the same record under other names. */
	public String getFileName() { return streamName; }
	public String getStartTime() { return streamStartTime; }
	public String getBeginTime() { return playBeginTime; }
	public String getTotalTime() { return playTotalTime; }
	public String getTitle() { return userName; }
	/** 1 for the teacher's stream, the only one that plays (the parsers keep no other). */
	public int getState() { return userType; }
	public int getStatus() { return userType; }
}
