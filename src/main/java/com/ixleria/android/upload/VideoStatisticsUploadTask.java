package com.ixleria.android.upload;

import com.ixleria.android.videostatistics.VideoStatisticType;

/**
 * One buffering record for the statistics server: the device, the product kind, the video and
 * how long the video buffered (ms).
 */
public class VideoStatisticsUploadTask {
    private String deviceId;
    private VideoStatisticType statisticType;
    private String videoId;
    private long bufferDuration;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStatisticType(VideoStatisticType statisticType) {
        this.statisticType = statisticType;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setBufferDuration(long bufferDuration) {
        this.bufferDuration = bufferDuration;
    }

    /** The record as one line: fields separated by tabs. */
    String toLine() {
        return deviceId + "\t" + statisticType + "\t" + videoId + "\t" + bufferDuration + "\n";
    }
}
