/*
 * Holds three private int fields for a video's width, height and getDuration.
 */
package org.libsdl.app;

/**
 * 视频信息实体类
 */
public class VideoInfo {

	private int width;
	private int height;
	private int getDuration;

}
