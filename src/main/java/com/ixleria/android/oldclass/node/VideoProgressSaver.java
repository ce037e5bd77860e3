/*
 * Saves video playback progress off the calling thread, as a BasePlayerPresenter. saveProcess
 * queues a task on ThreadUtils that writes a local VideoProcess row for each video that passes the
 * guard. For Ixleria videos it also records a play record for the matching stored node, uploads
 * all stored records when the network is up, and stores a last-learning entry. The constructor
 * sets the API service used by the inherited upload calls.
 */
package com.ixleria.android.oldclass.node;

import android.text.TextUtils;

import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.model.entry.IxleriaVideoPlayRecord;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.player.VideoProcessRepository;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.ThreadUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves playback progress on a worker thread through ThreadUtils.
 */
public class VideoProgressSaver extends BasePlayerPresenter {
    public VideoProgressSaver() {
        apiService = ApiProvider.getService();
    }

    @Override
    public void saveProcess(final Video video) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Skips null videos, positions of 3000 or less, and videos with no user id. The
                // check runs on the worker thread, so the caller never waits on it.
                if (video == null || video.currentPosition <= 3000 ||
                        TextUtils.isEmpty(video.userId)) {
                    return;
                }
                VideoProcessRepository videoProcessManager;
                videoProcessManager = new VideoProcessRepository();
                Long id = 0L;
                // A videoId that does not parse as a long leaves id at 0, and saving continues.
                try {
                    id = Long.valueOf(video.videoId);
                } catch (Exception e) {

                }
                // The percent is the rounded position ratio as a string: 45000 of 90000 gives "50"
                // and 20000 of 60000 gives "33". A total of 0 or less gives "0".
                String percent = new DecimalFormat("0").format(video.totalPosition > 0
                        ? (float) (video.currentPosition) / (float) (video.totalPosition) * 100 : 0f);
                VideoProcess videoProcess = new VideoProcess(video.userId, video.productId,
                        video.courseId, video.nodeId, id, video.isRecommend,
                        video.currentPosition, video.isFinished, video.name, percent);
                videoProcess.setIsChuGuo(video.isChuGuo);
                videoProcessManager.saveProcess(videoProcess);
                LastLearning lastLearning = null;
                if (video.isIxleria) {
                    // Ixleria videos need a stored node for nodeId. Without one, neither the play
                    // record nor last learning is recorded.
                    IxleriaNode node = new NodeLoader().findNodeByKey(video.nodeId);
                    // The VideoProcess row saved above is kept even when this returns early.
                    if (node == null) return;
                    IxleriaVideoPlayRecord ixleriaVideoPlayRecord = new IxleriaVideoPlayRecord(AppPrefs.getSid());
                    ixleriaVideoPlayRecord.setCu_id(node.getCu_id());
                    ixleriaVideoPlayRecord.setRecordId(node.getRecordId() + "");
                    ixleriaVideoPlayRecord.setAccount_id(node.getAccountId() + "");
                    ixleriaVideoPlayRecord.insert();
                    // All stored records are read after the insert, so the upload includes this
                    // one together with any left from earlier. Offline, nothing is uploaded.
                    List<IxleriaVideoPlayRecord> list = ixleriaVideoPlayRecord.getAllRecords();
                    if (AppUtils.isNetworkConnected()) {
                        Map map = new HashMap();
                        map.put("sid", AppPrefs.getSid());
                        joinParams(map, list);
                        uploadKolearn(map);
                    }
                    // Unlike the node fragment's record, this one uses learningSubjectId as the
                    // fourth value, and the cu_id comes from the stored node rather than the
                    // video.
                    lastLearning = new LastLearning(video.userId, video.productId,
                            video.courseId, video.learningSubjectId, node.getCu_id());
                }
                // Only the Ixleria path sets lastLearning.
                if (lastLearning != null) {
                    lastLearning.insert();
                }
            }
        });

    }

}
