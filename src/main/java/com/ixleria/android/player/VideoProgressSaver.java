/*
 * A concrete presenter that saves playback progress on a ThreadUtils worker and then pushes
 * pending progress to the server. A video is saved only past 3 seconds of playback and with a user
 * ID. Its completion is stored as a whole-number percentage string.
 */
package com.ixleria.android.player;

import android.text.TextUtils;

import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.utils.ThreadUtils;

import java.text.DecimalFormat;

public class VideoProgressSaver extends BasePlayerPresenter {

    public VideoProgressSaver() {
        // The base class makes requests through apiService, so it must be assigned before
        // uploadVideoProcess runs.
        this.apiService = ApiProvider.getService();
    }

    @Override
    public void saveProcess(final Video video) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Positions are in milliseconds (the upload divides by 1000), so the first 3
                // seconds of playback are never saved.
                if (video != null &&
                        video.currentPosition > 3000 &&
                        !TextUtils.isEmpty(video.userId)) {
                    VideoProcessRepository dataRepository = new VideoProcessRepository();
                    long videoId = 0;
                    try {
                        // A null or non-numeric video ID becomes 0 instead of stopping the save.
                        videoId = Long.valueOf(video.videoId);
                    } catch (Exception e) {
                        videoId = 0;
                    }
                    // Example: 45000 of 180000 ms gives 25.0, formatted "25". A zero total gives
                    // "0". Pattern "0" rounds half-even to a whole number.
                    String completionProgress = new DecimalFormat("0").format(video.totalPosition > 0
                            ? (float) video.currentPosition / (float) video.totalPosition * 100 : 0f);
                    VideoProcess videoProcess = new VideoProcess(video.userId, video.productId, video.courseId,
                            video.nodeId, videoId, video.isRecommend, video.currentPosition,
                            video.isFinished, video.name, completionProgress);
                    videoProcess.setIsChuGuo(video.isChuGuo);
                    LastLearning lastLearning = null;
                    // Videos with isIxleria set are neither saved nor uploaded here.
                    if (!video.isIxleria) {
                        // With isSaveLastLearning set, the progress row is saved whatever isSave
                        // says.
                        if (video.isSaveLastLearning) {
                            lastLearning = new LastLearning(video.userId, video.productId,
                                    video.courseId, video.learningSubjectId, video.nodeId);
                            lastLearning.setSubjectId(video.subjectId);
                            lastLearning.setBeginDate(video.beginDate);
                            lastLearning.setEndDate(video.endDate);
                            lastLearning.setVideoName(video.name);
                            lastLearning.setIsChuGuo(video.isChuGuo);
                            dataRepository.saveProcess(videoProcess);
                        } else if (video.isSave) {
                            dataRepository.saveProcess(videoProcess);
                        }
                        try {
                            // The upload runs even when nothing was saved just now, so earlier
                            // pending rows still go out; its exceptions are printed.
                            uploadVideoProcess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (lastLearning != null)
                        lastLearning.insert();
                }
            }
        });
    }
}
