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
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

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
    private final IxleriaDownLoadProductType productType;
    /** How a row is read: its node, parent and video ids, its name and its type. */
    private final ToLongFunction<T> nodeId;
    private final ToLongFunction<T> parentId;
    private final ToLongFunction<T> videoId;
    private final Function<T, String> name;
    private final ToIntFunction<T> type;

    protected CourseLessonDownloads(IxleriaDownLoadProductType productType, ToLongFunction<T> nodeId, ToLongFunction<T> parentId,
                                    ToLongFunction<T> videoId, Function<T, String> name, ToIntFunction<T> type) {
        this.productType = productType;
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.videoId = videoId;
        this.name = name;
        this.type = type;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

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
                if (keep.contains(nodeId.applyAsLong(course)) && !keep.contains(parentId.applyAsLong(course))) {
                    for (T parent : all) {
                        if (nodeId.applyAsLong(parent) == parentId.applyAsLong(course)) {
                            keep.add(parentId.applyAsLong(course));
                            grew = true;
                            break;
                        }
                    }
                }
            }
        }
        List<T> result = new ArrayList<>();
        for (T course : all) {
            if (keep.contains(nodeId.applyAsLong(course))) result.add(course);
        }
        return result;
    }

    /** Opens a lesson: the play list of the tab's lessons, downloaded ones from their files. */
    public void requestPlay(List<T> items, T course, int type, List<IxleriaDownLoadInfo> infos) {
        if (view == null || items == null) return;
        ArrayList<SharkVideoBean> videos = new ArrayList<>();
        for (T item : items) {
            if (this.type.applyAsInt(item) != TYPE_VIDEO) continue;
            SharkVideoBean video = new SharkVideoBean();
            video.setName(name.apply(item));
            video.setNodeId(nodeId.applyAsLong(item));
            video.setVideoId(videoId.applyAsLong(item));
            video.setProduct_id(productId);
            video.setCourse_id(courseId);
            if (infos != null) {
                for (IxleriaDownLoadInfo info : infos) {
                    if (info.getTaskId() == nodeId.applyAsLong(item) && info.getPriority() == DownLoadTaskState.COMPLETE.code) {
                        video.setDownload_type(VideoDownLoadStatus.DOWNLOAD_FINISHED.code);
                        video.setDownloadRoot(info.getCategory());
                    }
                }
            }
            videos.add(video);
        }
        view.onPlayListReady(videos, items, nodeId.applyAsLong(course));
    }

    /** Caches the picked lessons (chapters are skipped). */
    public void download(long productId, long courseId, List<T> courses) {
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (T course : courses) {
            if (type.applyAsInt(course) != TYPE_VIDEO) continue;
            String url = SharkJoinPlayUrl.makeUrl(nodeId.applyAsLong(course), videoId.applyAsLong(course), productType);
            if (url != null) infos.add(downloadInfo(course, url));
        }
        if (infos.isEmpty()) {
            if (view != null) view.showMessage("请添加要缓存的课程");
        } else {
            DownLoadDao.insert(infos, productType);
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
            if (type.applyAsInt(course) == TYPE_VIDEO) infos.add(downloadInfo(course, ""));
        }
        DownLoadDao.delete(infos);
        if (view != null) view.exitEditMode(false, true);
    }

    /** The download of a lesson, its fields in the places the app's downloads keep them. */
    private IxleriaDownLoadInfo downloadInfo(T course, String url) {
        return new IxleriaDownLoadInfo(AppPrefs.getUserId(), productId, (int) courseId, 0, nodeId.applyAsLong(course),
                videoId.applyAsLong(course), name.apply(course), url, AppPrefs.getDownloadRootPath(), 0, productType);
    }
}
