/*
 * Message body for one download span, filled by VideoCacheEntity.setDown_end_time and sent as
 * message id 11: the video id, the start and end times, and the end state string taken from
 * VideoDownEndState.value.
 */
package com.ixleria.android.videostatistics.data;

public class VideoDownLoadInfo extends AbstractVideo {
	private String video_id = "";
	private long down_start_time;
	private long down_end_time;
	private String down_end_state = "";
	
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public long getDown_start_time() {
		return down_start_time;
	}
	public void setDown_start_time(long down_start_time) {
		this.down_start_time = down_start_time;
	}
	public long getDown_end_time() {
		return down_end_time;
	}
	public void setDown_end_time(long down_end_time) {
		this.down_end_time = down_end_time;
	}
	public String getDown_end_state() {
		return down_end_state;
	}
	public void setDown_end_state(String down_end_state) {
		this.down_end_state = down_end_state;
	}

}
