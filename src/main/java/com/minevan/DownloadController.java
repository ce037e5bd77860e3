/*
 * Contract through which DownloadManager and callers drive one download task: configure it with
 * the setters, start it with start2 and a task id, then stop or pause it.
 */
package com.minevan;

import android.content.Context;

public interface DownloadController {
public int start2(Context context, String taskId) ;
	
	public String getTaskId();
	
	public void setProgress(long percent);
	
	public void setParams(DownRoomParams downRoom);
	
	public void setListener(DownloadListener listener);
	
	public void setRoomId(String id);
	
	public void setReferer(String ref);
	
	public int stop();
	
	public void setTotalSize(long size);

	public void pause();
	
	public void setDownType(int downIndex);
	

}
