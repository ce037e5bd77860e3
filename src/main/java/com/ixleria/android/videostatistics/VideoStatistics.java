/*
 * One statistics record, made of a head, device info and a message list, that turns itself into
 * JSON and saves it through StatisticsFileUtil.
 */
package com.ixleria.android.videostatistics;

import com.google.gson.GsonBuilder;
import com.ixleria.android.videostatistics.util.StatisticsFileUtil;
import com.ixleria.android.videostatistics.data.DeviceInfo;
import com.ixleria.android.videostatistics.data.HeadInfo;
import com.ixleria.android.videostatistics.data.VideoStatisticsMessage;

import java.io.Serializable;
import java.util.List;

public class VideoStatistics implements Serializable {
	/**
	 * VideoCacheEntity sets only the message list.
	 */
	private HeadInfo headInfo;
	private DeviceInfo deviceInfo;
	private List<VideoStatisticsMessage> messages;
	
	public HeadInfo getHeadInfo() {
		return headInfo;
	}

	public void setHeadInfo(HeadInfo headInfo) {
		this.headInfo = headInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public List<VideoStatisticsMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<VideoStatisticsMessage> messages) {
		this.messages = messages;
	}

	public void saveContent(String filePath,String fc){
		StatisticsFileUtil.saveContent(filePath, fc);
	}
	
	/**
	 * Serialises this record through toJson and passes the text to
	 * StatisticsFileUtil.saveContent.
	 */
	public void writeToFile(String filePath){
		saveContent(filePath, toJson(this));
	}
	
	/**
	 * A new Gson is built on each call, with VideoStatisticsSerializer registered for this class
	 * and handed this record, so that serializer decides the JSON layout.
	 */
	private String toJson(Object obj){
		GsonBuilder gsonBuilder =  new GsonBuilder();
		gsonBuilder.registerTypeAdapter(VideoStatistics.class, new VideoStatisticsSerializer(this));
		return gsonBuilder.create().toJson(obj);
	}
}
