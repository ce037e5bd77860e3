package com.ixleria.android.utils;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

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
        return getLiveStatus(attachment.getStartTime(), attachment.getEndTime(), attachment.isSupportReplay());
    }

    /**
     * The replay download of a live node: the live of its attachment, under the node's user
     * product and learning subject. Course type 1012 for ZHITONGCHE, 1013 for CHUGUOBANJIAO, 1005
     * for the other courses, as the download manager opens them.
     */
    public static DownloadTask createDownloadTask(GeneralNode node) {
        Attachment live = node.getAttachments();
        int courseType = 1005;
        if (node.getDownLoadProductType() == IxleriaDownLoadProductType.ZHITONGCHE.code) {
            courseType = 1012;
        } else if (node.getDownLoadProductType() == IxleriaDownLoadProductType.CHUGUOBANJIAO.code) {
            courseType = 1013;
        }
        DownloadTask task = new DownloadTask(live.getId(), String.valueOf(live.getConsumerType()), 0,
                node.getUserProductId(), node.seasonId, node.productLine, courseType, node.getName());
        task.setSubjectId(node.getLearningSubjectId());
        return task;
    }

    public static DownloadTask toDownloadTask(GeneralNode node) {
        return createDownloadTask(node);
    }

    /** The replay download of a CGBJ live node (course type 1013). */
    public static DownloadTask createDownloadTask(com.ixleria.android.model.entry.CGBJNode node) {
        Attachment live = node.getAttachments();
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
        DownloadManager.getInstance(BaseApplication.getBaseApplication()).stopTask(task);
    }
}
