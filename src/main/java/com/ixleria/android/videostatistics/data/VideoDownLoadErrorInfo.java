/*
 * Message body for a failed download, filled by VideoCacheEntity.setDown_error_code and sent as
 * message id 1101: video id, error code, message text and URL. The strings default to empty, so
 * only null arguments make them null.
 */
package com.ixleria.android.videostatistics.data;

public class VideoDownLoadErrorInfo extends AbstractVideo {
	private String video_id = "";
	private int down_error_code;
	private String down_error_message = "";
	private String down_error_url = "";
	
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public int getDown_error_code() {
		return down_error_code;
	}
	public void setDown_error_code(int down_error_code) {
		this.down_error_code = down_error_code;
	}
	public String getDown_error_message() {
		return down_error_message;
	}
	public void setDown_error_message(String down_error_message) {
		this.down_error_message = down_error_message;
	}
	public String getDown_error_url() {
		return down_error_url;
	}
	public void setDown_error_url(String down_error_url) {
		this.down_error_url = down_error_url;
	}
	
	

}
