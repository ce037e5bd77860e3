/*
 * Message body holding when a video began connecting and its play time, both 0 until set.
 */
package com.ixleria.android.videostatistics.data;

public class VideoConnectInfo extends AbstractVideo {
	private long video_start_connect_time;
	private long video_play_time;
	
	public long getVideo_start_connect_time() {
		return video_start_connect_time;
	}
	public void setVideo_start_connect_time(long video_start_connect_time) {
		this.video_start_connect_time = video_start_connect_time;
	}
	public long getVideo_play_time() {
		return video_play_time;
	}
	public void setVideo_play_time(long video_play_time) {
		this.video_play_time = video_play_time;
	}
}
