/*
 * Carries one video's location, display name, knowledge-point id, orientation and playback fields
 * as a Serializable value, with plain accessors and a toString for inspection.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * 视频信息
 * 
 */
public class VideoBean implements Serializable
{

	/**
	 * videoPath : 视屏地址
	 * fileName : 该视屏的名称
	 * knowledgeId : 该视屏的知识点id
	 * isLandscape : 是否横屏
	 */
	private String videoPath;
	private String fileName;
	private String knowledgeId;
	private boolean isLandscape;
	/**
	 * Starts as "" while the other references start as null, so getMp4_url() returns a non-null
	 * string unless setMp4_url(null) is called.
	 */
	private String mp4_url = "";
	private int hlsType;
    private long cu_id;

    public long getCu_id() {
		return cu_id;
	}

	public void setCu_id(long cu_id) {
		this.cu_id = cu_id;
	}

	public boolean isLandscape() {
		return isLandscape;
	}

	/**
	 * The setter is named setIsLandscape while the getter is isLandscape().
	 */
	public void setIsLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMp4_url() {
		return mp4_url;
	}

	public void setMp4_url(String mp4_url) {
		this.mp4_url = mp4_url;
	}

	public int getHlsType() {
		return hlsType;
	}

	public void setHlsType(int hlsType) {
		this.hlsType = hlsType;
	}

	@Override
	public String toString() {
		// Prints five of the seven fields; hlsType and cu_id do not appear, and mp4_url is printed
		// without quotes.
		return "VideoBean{" +
				"videoPath='" + videoPath + '\'' +
				", fileName='" + fileName + '\'' +
				", knowledgeId='" + knowledgeId + '\'' +
				", isLandscape=" + isLandscape +
				", mp4_url=" +mp4_url+
				'}';
	}
}
