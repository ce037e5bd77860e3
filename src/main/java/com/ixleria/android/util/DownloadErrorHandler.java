package com.ixleria.android.util;

import android.content.Context;

import com.ixleria.android.videostatistics.data.VideoBufferInfo;
import com.ixleria.android.videostatistics.data.VideoInfo;
import com.ixleria.stats.StatsTracker;

/**
 * The old player's play reports to the app's statistics (the keys of the current player): an
 * online or local play, a buffering and a playing error.
 */
public class DownloadErrorHandler {

    public static void reportOnlinePlay(Context context, VideoInfo videoInfo) {
        StatsTracker.trackEvent("video_open");
        StatsTracker.trackProperty("video_knowledgeid", videoInfo.getVideo_zhishidian());
        StatsTracker.trackProperty("video_id", videoInfo.getVideo_id());
        StatsTracker.trackProperty("video_offline", false);
    }

    public static void reportLocalPlay(Context context) {
        StatsTracker.trackEvent("video_open");
        StatsTracker.trackProperty("video_offline", true);
    }

    public static void reportBuffer(Context context, VideoBufferInfo bufferInfo, VideoInfo videoInfo) {
        StatsTracker.trackEvent("video_buffer_end");
        StatsTracker.trackProperty("video_buffer_speed", bufferInfo.getVideo_buffer_avgSpeed());
        StatsTracker.trackProperty("video_id", videoInfo.getVideo_id());
    }

    public static void reportError(Context context, int errorCode) {
        StatsTracker.trackProperty("video_error_code", errorCode);
    }
}
