package com.ixleria.android;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 单例 下载任务队列
 */

public class DownloadQueue {
    /**
     * Holds tasks of two kinds, IxleriaDownLoadInfo and DownloadTask, in order. The head is the
     * running task and stays queued until dequeue removes it.
     */
    public DownloadQueue() {
        queue = new LinkedList<>();
    }

    public static class SingletonHolder {
        private static final DownloadQueue INSTANCE = new DownloadQueue();
    }

    public static DownloadQueue getInstance() {
        return DownloadQueue.SingletonHolder.INSTANCE;
    }

    private Queue<Object> queue;

    /**
     * 开始下一个任务
     */
    public void startNext() {
        // Starts the head without removing it, so a second call starts the same task again.
        if (!queue.isEmpty()) {
            Object task = queue.element();
            if (task != null) {
                DownloadManager downloadManager = DownloadManager.getInstance(BaseApplication.getBaseApplication());
                if (task instanceof IxleriaDownLoadInfo) {
                    DownLoadDao.startDownload((IxleriaDownLoadInfo) task);
                } else if (task instanceof DownloadTask && downloadManager != null) {
                    // The manager's CDN flag is set again from AppPrefs before every
                    // DownloadTask start.
                    downloadManager.setUseCdn(AppPrefs.getIsLiantongFree());
                    downloadManager.resetAndAddTask((DownloadTask) task);
                }
            }
        }
    }

    /**
     * 添加到队列
     */
    public void enqueue(Object task) {
        // If the queue was empty, start the new task right away
        boolean startIt = queue.size() == 0;

        // Later tasks wait until a listener calls dequeue and then startNext.
        queue.offer(task);
        if (startIt) {
            startNext();
        }
    }

    /**
     * 取出队首的任务
     */
    public void dequeue() {
        queue.poll();

    }

    public void removeTask(DownloadTask task) {
        try {
            Object object = null;
            for (Object taskTemp : this.queue) {
                // Matches by id, not identity. With no match, remove(null) changes nothing and the
                // head is started again.
                if (taskTemp instanceof DownloadTask && ((DownloadTask) taskTemp).getId() == task.getId()) {
                    object = taskTemp;
                    break;
                }
            }
            boolean restart = object == null || object == this.queue.peek();
            this.queue.remove(object);
            if (restart) {
                startNext();
            }
        } catch (Exception e) {

        }
    }

    public void removeInfo(IxleriaDownLoadInfo info) {
        try {
            for (Iterator<Object> iterator = queue.iterator(); iterator.hasNext(); ) {
                Object next = iterator.next();
                if (!(next instanceof IxleriaDownLoadInfo)) {
                    continue;
                }
                // Only the first IxleriaDownLoadInfo with the same task id is removed.
                if (info.getTaskId() == ( (IxleriaDownLoadInfo) next).getTaskId()) {
                    iterator.remove();
                    break;
                }
            }
            startNext();

        } catch (Exception e) {
        }

    }

    /**
     * 清除
     */
    public void clear() {
        queue.clear();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

}
