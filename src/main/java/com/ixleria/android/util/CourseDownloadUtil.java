package com.ixleria.android.util;

import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Once a course's lessons are loaded with a network at hand, the course's downloads that wait in
 * the download library go on: they are handed to the library again. The old course screens call
 * this under several names.
 */
public class CourseDownloadUtil {

    public static void refreshDownloads(long courseId) {
        List<IxleriaDownLoadInfo> waiting = new ArrayList<>();
        // the user's unfinished lessons; the course id is kept in completedSize (see
        // downloading/DownloadController) and the task state in priority
        for (IxleriaDownLoadInfo info : DownLoadDao.getCourseList(AppPrefs.getUserId())) {
            if (info.getCompletedSize() == courseId && info.getPriority() == DownLoadTaskState.WAIT.code) {
                waiting.add(info);
            }
        }
        if (!waiting.isEmpty()) {
            DownLoadDao.startDownLoads(waiting);
        }
    }

    public static void syncCourseData(long courseId) {
        refreshDownloads(courseId);
    }

    public static void updateDownloadTasks(long courseId) {
        refreshDownloads(courseId);
    }

    public static void checkDownload(long courseId) {
        refreshDownloads(courseId);
    }
}
