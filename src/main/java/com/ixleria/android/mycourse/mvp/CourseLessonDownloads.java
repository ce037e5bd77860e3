package com.ixleria.android.mycourse.mvp;

import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.model.SharkJoinPlayUrl;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * The lesson rows of one course of a product, as a course screen (its view V) works them: the
 * downloaded part, the play list of an opened lesson, and caching or deleting the picked lessons.
 * A subclass names the product's row type and reads the course (CourseDownloadController for the
 * shark screens, CourseDownloadManager for the study-abroad detail screens).
 */
public abstract class CourseLessonDownloads<T, V extends CoursePageView<T>> {

    /** A row's type: 1 a chapter, 2 a lesson (a video). */
    protected static final int TYPE_VIDEO = 2;

    protected V view;
    protected long productId;
    protected long courseId;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    protected abstract IxleriaDownLoadProductType productType();

    protected abstract long nodeId(T course);

    protected abstract long parentId(T course);

    protected abstract long videoId(T course);

    protected abstract String name(T course);

    protected abstract int type(T course);

    /** The downloaded lessons with the chapters above them. */
    protected List<T> downloaded(List<T> all) {
        List<Long> keep = new ArrayList<>();
        for (IxleriaDownLoadInfo info : DownLoadDao.queryDownloads(AppPrefs.getUserId(), productId, courseId)) {
            if (info.getPriority() == DownLoadTaskState.COMPLETE.code) keep.add(info.getTaskId());
        }
        boolean grew = true;
        while (grew) {
            grew = false;
            for (T course : all) {
                if (keep.contains(nodeId(course)) && !keep.contains(parentId(course))) {
                    for (T parent : all) {
                        if (nodeId(parent) == parentId(course)) {
                            keep.add(parentId(course));
                            grew = true;
                            break;
                        }
                    }
                }
            }
        }
        List<T> result = new ArrayList<>();
        for (T course : all) {
            if (keep.contains(nodeId(course))) result.add(course);
        }
        return result;
    }

    /** Opens a lesson: the play list of the tab's lessons, downloaded ones from their files. */
    public void requestPlay(List<T> items, T course, int type, List<IxleriaDownLoadInfo> infos) {
        if (view == null || items == null) return;
        ArrayList<SharkVideoBean> videos = new ArrayList<>();
        for (T item : items) {
            if (type(item) != TYPE_VIDEO) continue;
            SharkVideoBean video = new SharkVideoBean();
            video.setName(name(item));
            video.setNodeId(nodeId(item));
            video.setVideoId(videoId(item));
            video.setProduct_id(productId);
            video.setCourse_id(courseId);
            if (infos != null) {
                for (IxleriaDownLoadInfo info : infos) {
                    if (info.getTaskId() == nodeId(item) && info.getPriority() == DownLoadTaskState.COMPLETE.code) {
                        video.setDownload_type(VideoDownLoadStatus.DOWNLOAD_FINISHED.code);
                        video.setDownloadRoot(info.getCategory());
                    }
                }
            }
            videos.add(video);
        }
        view.onPlayListReady(videos, items, nodeId(course));
    }

    /** Caches the picked lessons (chapters are skipped). */
    public void download(long productId, long courseId, List<T> courses) {
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (T course : courses) {
            if (type(course) != TYPE_VIDEO) continue;
            String url = SharkJoinPlayUrl.makeUrl(nodeId(course), videoId(course), productType());
            if (url != null) infos.add(downloadInfo(course, url));
        }
        if (infos.isEmpty()) {
            if (view != null) view.showMessage("请添加要缓存的课程");
        } else {
            DownLoadDao.startDownLoads(infos);
        }
        if (view != null) {
            view.refreshPage();
            view.exitEditMode(false, false);
        }
    }

    /** Deletes the downloads of the picked lessons. */
    public void delete(long productId, long courseId, List<T> courses) {
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (T course : courses) {
            if (type(course) == TYPE_VIDEO) infos.add(downloadInfo(course, ""));
        }
        DownLoadDao.delete(infos);
        if (view != null) view.exitEditMode(false, true);
    }

    /** The download of a lesson, its fields in the places the app's downloads keep them. */
    private IxleriaDownLoadInfo downloadInfo(T course, String url) {
        return new IxleriaDownLoadInfo(AppPrefs.getUserId(), productId, (int) courseId, 0, nodeId(course), videoId(course),
                name(course), url, AppPrefs.getDownloadRootPath(), 0, productType());
    }
}
