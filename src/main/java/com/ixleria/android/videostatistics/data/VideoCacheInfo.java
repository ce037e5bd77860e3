/*
 * Message body for one cached download: the video id, empty until set, and start and end times, 0
 * until set.
 */
package com.ixleria.android.videostatistics.data;

public class VideoCacheInfo extends AbstractVideo {
	private String video_id = "";
	private long down_start_time;
	private long down_end_time;
	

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
}
