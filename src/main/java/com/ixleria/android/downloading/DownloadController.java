package com.ixleria.android.downloading;

import android.app.Activity;

import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The work behind a download list: the course's unfinished downloads are read from the download
 * library (DownLoadDao) and each is shown as a course row (newItem); start, pause, clear and delete
 * go back to the library, and the screen hears of each through its DownloadingView.
 */
public abstract class DownloadController<T extends DownloadingItem> {

    private DownloadingView<T> view;
    private final Map<T, IxleriaDownLoadInfo> tasks = new IdentityHashMap<>();

    /** The row of a course list that stands for the download. */
    protected abstract T newItem(IxleriaDownLoadInfo info);

    public void setListener(DownloadingView<T> view) {
        this.view = view;
    }

    public void loadCourses(long productId, long courseId, long userId) {
        loadCourses(productId, courseId, String.valueOf(userId));
    }

    public void loadCourses(long productId, long courseId, String userId) {
        List<T> items = new ArrayList<>();
        tasks.clear();
        // the user's unfinished downloads (product id in totalSize, course id in completedSize)
        for (IxleriaDownLoadInfo info : DownLoadDao.getCourseList(userId)) {
            if (info.getTotalSize() != productId || info.getCompletedSize() != courseId) {
                continue;
            }
            T item = newItem(info);
            item.setDownloadState(info.getPriority());
            item.setAllProgressNums(info.getTotalAmount());
            item.setProgressCurrent(info.getDownloadedAmount());
            tasks.put(item, info);
            items.add(item);
        }
        if (view != null) view.onDataLoaded(items);
    }

    public void startDownload(T item, Activity activity, long courseId, long productId) {
        IxleriaDownLoadInfo info = tasks.get(item);
        if (info == null) return;
        item.setDownloadState(DownLoadTaskState.WAIT.code);
        DownLoadDao.startDownload(info);
    }

    public void pauseDownload(T item, Activity activity, long courseId, long productId) {
        IxleriaDownLoadInfo info = tasks.get(item);
        if (info == null) return;
        item.setDownloadState(DownLoadTaskState.PAUSED.code);
        DownLoadDao.pause(info);
    }

    public void startAll(List<T> items, Activity activity, long courseId, long productId) {
        if (items != null) {
            List<IxleriaDownLoadInfo> infos = infosOf(items);
            for (T item : items) item.setDownloadState(DownLoadTaskState.WAIT.code);
            if (!infos.isEmpty()) DownLoadDao.startDownLoads(infos);
        }
        if (view != null) view.onLoadComplete();
    }

    public void pauseAll(List<T> items, Activity activity, long courseId, long productId) {
        if (items != null) {
            for (T item : items) pauseDownload(item, activity, courseId, productId);
        }
        if (view != null) view.onLoadComplete();
    }

    /** Clear: every download of the list is stopped and deleted with its files' records. */
    public void clearAll(List<T> items) {
        if (items != null) {
            deleteTasks(items);
        }
        if (view != null) view.onRefresh();
    }

    public void delete(T item) {
        if (item != null) {
            List<T> one = new ArrayList<>();
            one.add(item);
            deleteTasks(one);
        }
        if (view != null) view.onDataRefreshed();
    }

    private void deleteTasks(List<T> items) {
        List<IxleriaDownLoadInfo> infos = infosOf(items);
        for (IxleriaDownLoadInfo info : infos) DownLoadDao.pause(info);
        if (!infos.isEmpty()) DownLoadDao.deleteNodeInfos(infos);
        for (T item : items) tasks.remove(item);
    }

    private List<IxleriaDownLoadInfo> infosOf(List<T> items) {
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (T item : items) {
            IxleriaDownLoadInfo info = tasks.get(item);
            if (info != null) infos.add(info);
        }
        return infos;
    }

    public void release() {
        view = null;
        tasks.clear();
    }
}
