/*
 * Works out which of four states a live lesson is in from its times, builds the download task and
 * study record for a live node, reports that the user entered a live, and opens the live room
 * either streaming or from downloaded files. Most public methods are one-line aliases of a few
 * core ones: createDownloadTask, prepareDownloadTask, pauseDownload, createLiveRecord, recordLive
 * and the two openLive forms. A change to a core method therefore reaches every alias. The record
 * from createLiveRecord is what openLive later reads: its endTime picks live or replay, and its
 * user product and live id fill the evaluation object.
 */
package com.ixleria.android.utils;

import android.app.Activity;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.R;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.LiveEvaluate;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * The state of a live lesson from its times: 1 not started, 2 live now, 3 ended with a replay
 * (the only state whose replay can be downloaded), 4 ended without one.
 */
public class LiveStatusUtils {
    public static final int NOT_STARTED = 1;
    public static final int LIVE = 2;
    public static final int REPLAY = 3;
    public static final int ENDED = 4;

    /**
     * @param startTime start, in milliseconds
     * @param endTime   end, in milliseconds
     */
    public static int getLiveStatus(long startTime, long endTime, boolean supportReplay) {
        // The clock is read once, so both comparisons use the same instant. At exactly startTime
        // the state is already LIVE, and at exactly endTime it is past. For example, start 1000,
        // end 2000, now 2000 and no replay gives ENDED.
        long now = System.currentTimeMillis();
        if (now < startTime) {
            return NOT_STARTED;
        }
        if (now < endTime) {
            return LIVE;
        }
        return supportReplay ? REPLAY : ENDED;
    }

    public static int getLiveStatus(Attachment attachment) {
        // The attachment's own times and replay flag are passed, so the attachment must not be
        // null.
        return getLiveStatus(attachment.getStartTime(), attachment.getEndTime(), attachment.isSupportReplay());
    }

    /**
     * The replay download of a live node: the live of its attachment, under the node's user
     * product and learning subject. Course type 1012 for ZHITONGCHE, 1013 for CHUGUOBANJIAO, 1005
     * for the other courses, as the download manager opens them.
     */
    public static DownloadTask createDownloadTask(GeneralNode node) {
        // The attachment is dereferenced below without a check, so the node must carry one here,
        // unlike in createLiveRecord.
        Attachment live = node.getAttachments();
        // 1005 stays when the node's download product type matches neither of the two codes
        // checked below.
        int courseType = 1005;
        if (node.getDownLoadProductType() == IxleriaDownLoadProductType.ZHITONGCHE.code) {
            courseType = 1012;
        } else if (node.getDownLoadProductType() == IxleriaDownLoadProductType.CHUGUOBANJIAO.code) {
            courseType = 1013;
        }
        // The third argument is fixed at 0. The live's consumer type goes in as text, and the
        // season and product line come straight from the node's fields.
        DownloadTask task = new DownloadTask(live.getId(), String.valueOf(live.getConsumerType()), 0,
                node.getUserProductId(), node.seasonId, node.productLine, courseType, node.getName());
        // The subject id is not a constructor argument, so it is set on the built task.
        task.setSubjectId(node.getLearningSubjectId());
        return task;
    }

    public static DownloadTask toDownloadTask(GeneralNode node) {
        return createDownloadTask(node);
    }

    /** The replay download of a CGBJ live node (course type 1013). */
    public static DownloadTask createDownloadTask(com.ixleria.android.model.entry.CGBJNode node) {
        Attachment live = node.getAttachments();
        // This node type supplies no season or product line here, so both go in as 0.
        DownloadTask task = new DownloadTask(live.getId(), String.valueOf(live.getConsumerType()), 0,
                node.getUserProductId(), 0, 0, 1013, node.getName());
        task.setSubjectId(node.getLearningSubjectId());
        return task;
    }

    public static DownloadTask toDownloadTask(com.ixleria.android.model.entry.CGBJNode node) {
        return createDownloadTask(node);
    }

    public static DownloadTask buildDownloadTask(GeneralNode node) {
        return createDownloadTask(node);
    }

    public static DownloadTask toDownLoadInfo(GeneralNode node) {
        return createDownloadTask(node);
    }

    /** Stores the task as waiting; the download queue starts it. */
    public static void prepareDownloadTask(DownloadTask task) {
        // The aliases prepareTask, resumeDownload, startTask, markWaiting and startDownload all
        // end in this single saveTask call on the application-wide manager.
        DownloadManager.getInstance(BaseApplication.getBaseApplication()).saveTask(task);
    }

    public static void prepareTask(DownloadTask task) {
        prepareDownloadTask(task);
    }

    /** Back to waiting; the caller hands it to the download queue again. */
    public static void resumeDownload(DownloadTask task) {
        prepareDownloadTask(task);
    }

    public static void pauseDownload(DownloadTask task) {
        // pauseTask and markPaused both end in this stopTask call.
        DownloadManager.getInstance(BaseApplication.getBaseApplication()).stopTask(task);
    }

    public static void startTask(DownloadTask task) {
        prepareDownloadTask(task);
    }

    public static void markWaiting(DownloadTask task) {
        prepareDownloadTask(task);
    }

    public static void startDownload(DownloadTask task) {
        prepareDownloadTask(task);
    }

    public static void pauseTask(DownloadTask task) {
        pauseDownload(task);
    }

    public static void markPaused(DownloadTask task) {
        pauseDownload(task);
    }

    public static DownloadTask createTask(GeneralNode node) {
        return createDownloadTask(node);
    }

    public static DownloadTask buildLiveTask(GeneralNode node) {
        return createDownloadTask(node);
    }

    /** The study record of a live node: the user, the node's product and course, its live's id and times. */
    public static StudyRecord_Live createLiveRecord(GeneralNode node) {
        StudyRecord_Live record = new StudyRecord_Live();
        // The user id is whoever is signed in when the record is built, read from AppPrefs rather
        // than taken from the node.
        record.setUserId(AppPrefs.getUserId());
        record.setUserProductId(node.getUserProductId());
        record.videoName = node.getName();
        record.productId = node.getProductId();
        record.courseId = node.getCourseId();
        record.learningSubjectId = node.getLearningSubjectId();
        record.productLine = node.productLine;
        record.seasonId = node.seasonId;
        record.nodeId = node.getNodeId();
        Attachment live = node.getAttachments();
        // With no attachment, the live id and times are left unset. openLive chooses replay only
        // when endTime is above 0, so a record whose endTime stays 0 opens the live room.
        if (live != null) {
            record.setLiveId(live.getId());
            record.startTime = live.getStartTime();
            record.endTime = live.getEndTime();
        }
        return record;
    }

    /**
     * buildLiveRecord and createStudyRecord return the same record as createLiveRecord.
     */
    public static StudyRecord_Live buildLiveRecord(GeneralNode node) {
        return createLiveRecord(node);
    }

    public static StudyRecord_Live createStudyRecord(GeneralNode node) {
        return createLiveRecord(node);
    }

    /** Tells the server that the user entered the live (its learning log); the answer is not used. */
    public static void recordLive(int liveId, String orderNo, long productId) {
        Map<String, String> params = new HashMap<>();
        // The sid is read at call time, so the report is tied to the current session. The numbers
        // are turned into text by concatenation, and orderNo is put in unchanged.
        params.put("sid", AppPrefs.getSid());
        params.put("liveId", liveId + "");
        params.put("orderNo", orderNo);
        params.put("productId", productId + "");
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        // The map goes through getRequestMap before the request is sent. All four callbacks are
        // empty, so errors are dropped just like successes.
        manager.requestByRxJava(CourseApis.courseService().addLiveRecord(manager.getRequestMap(params)), new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(BaseResponseMode mode) {
            }

            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    /**
     * recordLiveAccess, reportLiveAction, reportLiveEntry, onEnterLive and statLiveState all send
     * this same request.
     */
    public static void recordLiveAccess(int liveId, String orderNo, long productId) {
        recordLive(liveId, orderNo, productId);
    }

    public static void reportLiveAction(int liveId, String orderNo, long productId) {
        recordLive(liveId, orderNo, productId);
    }

    public static void reportLiveEntry(int liveId, String orderNo, long productId) {
        recordLive(liveId, orderNo, productId);
    }

    public static void onEnterLive(int liveId, String orderNo, long productId) {
        recordLive(liveId, orderNo, productId);
    }

    public static void statLiveState(int liveId, String orderNo, long productId) {
        recordLive(liveId, orderNo, productId);
    }

    /**
     * Opens the live room of the loaded params: the live itself until the record's end time, its
     * replay after it. The record goes with the room for its progress reports. The ints after the
     * params are the callers' (live id first); foreEnter: the user accepted playing off Wi-Fi.
     */
    public static void openLive(Activity activity, StudyRecord_Live record, LiveParam param, int liveId, int type, int lType, boolean foreEnter) {
        RoomParams roomParams = new RoomParams();
        // Room identity and credentials come from the loaded param's object, with the provider id
        // used as the class id.
        roomParams.classId = param.getObj().getProviderId();
        roomParams.p = param.getObj().getP();
        roomParams.customer = param.getObj().getCustomer();
        roomParams.sep = param.getObj().getSep();
        // The Wi-Fi-only setting is read at the moment the room opens, so a later change in
        // settings does not reach an already open room.
        roomParams.isOnlyWifiPlay = AppPrefs.getJustPlayUnderWifi();
        roomParams.isForeEnter = foreEnter;
        // isLocal is set only when getBuildConfigEnv() returns 0.
        roomParams.isLocal = BaseApplication.getBaseInstance().getBuildConfigEnv() == 0;
        roomParams.proObj = record;
        roomParams.evaluteObj = toEvaluate(record);
        // Replay is chosen only when an end time is known and has passed. With endTime 0, the live
        // room opens however late it is. With endTime 5000 and now 5000, playback opens. Unlike
        // getLiveStatus, the replay flag is not consulted here.
        if (record.endTime > 0 && System.currentTimeMillis() >= record.endTime) {
            RoomUtils.startPlayBackClass(activity, roomParams);
        } else {
            RoomUtils.startClass(activity, roomParams);
        }
    }

    public static void openLive(Activity activity, StudyRecord_Live record, LiveParam param, int liveId, int type, int lType) {
        // startLive, launchLive and startLiveWithParam reach this same method, with foreEnter
        // false wherever none is given.
        openLive(activity, record, param, liveId, type, lType, false);
    }

    /** What the room's evaluation broadcast carries (LiveEvaluateReceiver): the record's user product, live and group. */
    private static LiveEvaluate toEvaluate(StudyRecord_Live record) {
        LiveEvaluate evaluate = new LiveEvaluate();
        // productId is filled with the record's user product id, not its product id.
        evaluate.productId = record.getUserProductId();
        evaluate.liveId = record.getLiveId();
        evaluate.groupId = record.liveGroupId;
        return evaluate;
    }

    public static void startLive(Activity activity, StudyRecord_Live record, LiveParam param, int liveId, int type, int lType, boolean foreEnter) {
        openLive(activity, record, param, liveId, type, lType, foreEnter);
    }

    public static void startLive(Activity activity, StudyRecord_Live record, LiveParam param, int liveId, int type, int lType) {
        openLive(activity, record, param, liveId, type, lType, false);
    }

    public static void launchLive(Activity activity, StudyRecord_Live record, LiveParam param, int liveId, int type, int lType) {
        openLive(activity, record, param, liveId, type, lType, false);
    }

    public static void startLiveWithParam(Activity activity, StudyRecord_Live record, LiveParam param, int liveId, int type, int lType, boolean foreEnter) {
        openLive(activity, record, param, liveId, type, lType, foreEnter);
    }

    /** Plays a downloaded replay from its local files; a failure shows a toast. */
    public static void openLive(Activity activity, StudyRecord_Live record, DownloadTask task, int lType) {
        try {
            RoomParams params = new RoomParams();
            // The task's path only feeds the token used as class id. The file actually played is
            // the task's extra, set on loaclPlayPath below.
            params.classId = AppUtils.buildToken(task.getPath());
            params.customer = "xdf";
            params.playMode = RoomParams.PLAY_MODE_LOCAL;
            params.loaclPlayPath = task.getExtra();
            params.isOnlyWifiPlay = AppPrefs.getJustPlayUnderWifi();
            params.proObj = record;
            params.evaluteObj = toEvaluate(record);
            // An lType of 2 selects the K12 client type. Any other value leaves the RoomParams
            // default.
            if (lType == 2) {
                params.clientType = RoomParams.CLIENT_TYPE_K12;
            }
            RoomUtils.startPlayBackClass(activity, params);
        } catch (Exception e) {
            BaseApplication.toast(R.string.live_local_error);
            e.printStackTrace();
        }
    }

    public static void openLiveRecord(Activity activity, StudyRecord_Live record, DownloadTask task, int lType) {
        // openLiveReplay, playDownloadedLive and playLocalLive below are the same call.
        openLive(activity, record, task, lType);
    }

    public static void openLiveReplay(Activity activity, StudyRecord_Live record, DownloadTask task, int lType) {
        openLive(activity, record, task, lType);
    }

    public static void playDownloadedLive(Activity activity, StudyRecord_Live record, DownloadTask task, int lType) {
        openLive(activity, record, task, lType);
    }

    public static void playLocalLive(Activity activity, StudyRecord_Live record, DownloadTask task, int lType) {
        openLive(activity, record, task, lType);
    }
}
