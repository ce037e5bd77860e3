/*
 * Holds a single video index with a plain getter and setter; it starts at 0.
 */
package com.ixleria.android.model;

public class VideoInfo {

	private int video_index;
	
	public int getVideo_index() {
		return video_index;
	}
	public void setVideo_index(int video_index) {
		this.video_index = video_index;
	}
}
