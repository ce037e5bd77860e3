/*
 * Message body for one buffering span, holding its average speed and its start and end times; all
 * three stay 0 until set, and the end getter and setter keep the field's buffen spelling.
 */
package com.ixleria.android.videostatistics.data;

public class VideoBufferInfo extends AbstractVideo {
	private float video_buffer_avgSpeed;
	private long video_buffer_start_time;
	private long video_buffen_end_time;
	
	public float getVideo_buffer_avgSpeed() {
		return video_buffer_avgSpeed;
	}
	public void setVideo_buffer_avgSpeed(float video_buffer_avgSpeed) {
		this.video_buffer_avgSpeed = video_buffer_avgSpeed;
	}
	public long getVideo_buffer_start_time() {
		return video_buffer_start_time;
	}
	public void setVideo_buffer_start_time(long video_buffer_start_time) {
		this.video_buffer_start_time = video_buffer_start_time;
	}
	public long getVideo_buffen_end_time() {
		return video_buffen_end_time;
	}
	public void setVideo_buffen_end_time(long video_buffen_end_time) {
		this.video_buffen_end_time = video_buffen_end_time;
	}
	
	
}
