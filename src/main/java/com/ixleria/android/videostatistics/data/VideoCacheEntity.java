/*
 * Gathers the statistics messages for one video and sends them off as one record. setVideoInfo,
 * setDown_end_time and setDown_error_code each wrap a body in a VideoStatisticsMessage with its
 * own message id and append it through addMessage, which stamps the current time.
 * writeMessageToFile puts the list in a VideoStatistics and wraps that in a VideoStatisticsContext
 * carrying the type. It then starts VideoStatisticsService with the context.
 */
package com.ixleria.android.videostatistics.data;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.android.videostatistics.VideoStatistics;
import com.ixleria.android.videostatistics.VideoStatisticsContext;
import com.ixleria.android.videostatistics.VideoStatisticsService;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheEntity {
	private Context mContext = null;
	private final String TAG = getClass().getSimpleName();
	private VideoInfo videoInfo;
	/**
	 * Null until setVideoStatisticType is called; the context then carries null, and the head gets
	 * no system id.
	 */
	private VideoStatisticType videoStatisticType;
	private List<VideoStatisticsMessage> messages = new ArrayList<VideoStatisticsMessage>();
	private VideoDownLoadInfo videoDownLoadInfo;
	private long down_start_time;
	private VideoDownLoadErrorInfo videoDownLoadErrorInfo;
	private String video_id = "";
	
	public VideoCacheEntity(Context mContext, String video_id){
		this.mContext = mContext;
		this.video_id = video_id;
	}

	public String getVideo_id() {
		return video_id;
	}

	/**
	 * Every call appends another id 2 message, so calling it twice records the video info twice.
	 */
	public void setVideoInfo(VideoInfo videoInfo){
		this.videoInfo = videoInfo;
		VideoStatisticsMessage message = new VideoStatisticsMessage();
		message.setMsgid(2);
		message.setBodydata(videoInfo);
		addMessage(message);
	}
	
	public void setVideoStatisticType(VideoStatisticType videoStatisticType){
		this.videoStatisticType = videoStatisticType;
	}
		
	public void setDown_start_time(long start_time){
		this.down_start_time = start_time;
	}
	
	/**
	 * Counts only when a start time is set, which it then resets to 0, so a second end call with
	 * no new setDown_start_time adds nothing; reason must not be null.
	 */
	public void setDown_end_time(long end_time, VideoDownEndState reason) {
		if (down_start_time != 0) {
			videoDownLoadInfo = new VideoDownLoadInfo();
			videoDownLoadInfo.setVideo_id(video_id);
			videoDownLoadInfo.setDown_start_time(down_start_time);
			videoDownLoadInfo.setDown_end_time(end_time);
			videoDownLoadInfo.setDown_end_state(reason.value);
			
			VideoStatisticsMessage message = new VideoStatisticsMessage();
			message.setMsgid(11);
			message.setBodydata(videoDownLoadInfo);
			addMessage(message);
			
			down_start_time = 0;
		}
	}
	
	/**
	 * Needs no start time and appends a message on every call.
	 */
	public void setDown_error_code(int code, String message, String url) {
		videoDownLoadErrorInfo = new VideoDownLoadErrorInfo();
		videoDownLoadErrorInfo.setVideo_id(video_id);
		videoDownLoadErrorInfo.setDown_error_code(code);
		videoDownLoadErrorInfo.setDown_error_message(message);
		videoDownLoadErrorInfo.setDown_error_url(url);
		
		VideoStatisticsMessage videoStatisticsMessage = new VideoStatisticsMessage();
		videoStatisticsMessage.setMsgid(1101);
		videoStatisticsMessage.setBodydata(videoDownLoadErrorInfo);
		addMessage(videoStatisticsMessage);
	}
	
	private void addMessage(VideoStatisticsMessage message){
		message.setTime(System.currentTimeMillis());
		messages.add(message);
	}
	
	public void writeMessageToFile(){
		VideoStatistics statistics = new VideoStatistics();
		// The entity's own list is passed and never cleared, so a later call sends every message
		// gathered so far.
		statistics.setMessages(messages);
		Log.i(TAG+"----wrfile-------", video_id+"       "+ messages.size());
		
		try {
			VideoStatisticsContext statisticsContext = new VideoStatisticsContext(statistics);
			statisticsContext.setType(videoStatisticType);
			// Any exception from building or starting the service is swallowed without a log.
			mContext.startService(new Intent(mContext, VideoStatisticsService.class).putExtra("videoStatistics", statisticsContext));
		} catch (Exception e) {
		}
	}
}
