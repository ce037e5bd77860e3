/*
 * Saves playback progress for the weekly course player inside a Runnable handed to ThreadUtils.
 * Past the position threshold it builds a progress record with a whole-number percent. For
 * non-Ixleria videos it then writes a last-learning row keyed by user, product, course and this
 * presenter's week, stores the progress and uploads it. The week task presenter queries a row
 * built from the same user, product, course and week to flag the last studied node.
 */
package com.ixleria.android.chuguobj.weektask.presenter;

import android.text.TextUtils;

import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.model.LastLearningCGBJ;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.player.VideoProcessRepository;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.utils.ThreadUtils;

import java.text.DecimalFormat;

public class CGBJPlayPresenter extends BasePlayerPresenter {
    /**
     * Fixed at construction; it goes into the last-learning row, so each week keeps its own last
     * studied node.
     */
    private int week = 0;

    public CGBJPlayPresenter(int week) {
        apiService = ApiProvider.getService();
        this.week = week;
    }

    @Override
    public void saveProcess(final Video curVideo) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (curVideo == null) {
                    return;
                }
                if (curVideo.currentPosition > 3000 && !TextUtils.isEmpty(curVideo.userId)) { // 播放进度不超过3000时不保存
                    VideoProcessRepository videoProcessRepository = new VideoProcessRepository();
                    // Stays 0 when videoId is null or not a decimal number, because the parse
                    // exception is swallowed.
                    Long videoId = 0l;
                    try {
                        videoId = Long.valueOf(curVideo.videoId);
                    } catch (Exception e) {
                    }
                    // Example: 4000 of 12000 gives 33.33, formatted as "33"; with totalPosition 0
                    // the percent is "0" and no division happens.
                    String percentValue = new DecimalFormat("0").format(curVideo.totalPosition > 0 ? (float) (curVideo.currentPosition) / curVideo.totalPosition * 100 : 0f); // 百分比
                    VideoProcess videoProcess = new VideoProcess(curVideo.userId, curVideo.productId, curVideo.courseId, curVideo.nodeId,
                            videoId, curVideo.isRecommend, curVideo.currentPosition, curVideo.isFinished, curVideo.name, percentValue);
                    videoProcess.setIsChuGuo(false);
                    // Ixleria videos stop here: the process object is built but neither the
                    // last-learning record nor the progress is stored or uploaded.
                    if (curVideo.isIxleria) {
                        return;
                    }
                    LastLearningCGBJ lastLearningCGBJ = new LastLearningCGBJ(curVideo.userId, curVideo.productId, curVideo.courseId, week, curVideo.nodeId);
                    // Both local writes come before the upload, and an upload exception is only
                    // printed, so neither write is undone.
                    lastLearningCGBJ.insert();
                    videoProcessRepository.saveProcess(videoProcess);
                    try {
                        uploadVideoProcess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
