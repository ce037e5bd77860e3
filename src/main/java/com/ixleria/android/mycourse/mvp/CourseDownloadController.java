package com.ixleria.android.mycourse.mvp;

import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader2;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.SharkJoinPlayUrl;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.CourseService;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * The work of a shark course screen: its course (the lesson tree and services of the course id,
 * read through the app's course loader, GeneralCourseLoader2) as lesson rows of the product's own
 * table, the downloaded part of it, the play list of an opened lesson, and caching or deleting
 * the picked lessons. A subclass names the product's row type and how the loaded course reaches
 * the screen (onCourseLoaded, as the screen's BusEvent of type 1).
 */
public abstract class CourseDownloadController<T> {

    /** A row's type: 1 a chapter, 2 a lesson (a video). */
    protected static final int TYPE_VIDEO = 2;

    protected CoursePageView<T> view;
    protected long productId;
    protected int courseId;
    /** The GaoKao city the course is read for (0: none). */
    protected long cityId;

    public void attachView(CoursePageView<T> view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    protected abstract IxleriaDownLoadProductType productType();

    /** The product's row for a node of the course tree. */
    protected abstract T toCourse(GeneralNode node, long productId, long courseId);

    protected abstract long nodeId(T course);

    protected abstract long videoId(T course);

    protected abstract String name(T course);

    protected abstract int type(T course);

    /** Keeps the rows in the product's table (the played positions are kept on them). */
    protected abstract void store(List<T> courses);

    /** The loaded course for the screen: its rows, the downloaded ones and its services. */
    protected abstract void onCourseLoaded(GeneralCourseResponse response, List<T> all, List<T> downloaded,
                                           List<CourseService> services);

    /** Loads the course; without a connection, the rows kept before. */
    public void loadCourseList(final long productId, final int courseId, int seasonId, final long cityId, boolean connected) {
        this.productId = productId;
        this.courseId = courseId;
        this.cityId = cityId;
        if (view != null) view.dismissProgress();
        new GeneralCourseLoader2(courseId).loadCourse(new LoadCallback<GeneralCourseResponse>() {
            @Override
            public void onLoadSuccess(GeneralCourseResponse response) {
                List<T> all = new ArrayList<>();
                for (GeneralCourse course : response.getObj().getCourses()) {
                    addNodes(all, course.getNodes(), productId, courseId);
                }
                store(all);
                List<CourseService> services = new ArrayList<>();
                for (CourseServiceModel model : response.getObj().getServices()) {
                    CourseService service = new CourseService();
                    service.setUser_id(AppPrefs.getUserId());
                    service.setProduct_id(productId);
                    service.setName(model.getName());
                    service.setType(model.getType());
                    service.setWapUrl(model.getWapUrl());
                    service.setActionType(model.getActionType());
                    service.setSupport(model.isSupport());
                    services.add(service);
                }
                if (view != null) {
                    view.refreshPage();
                    onCourseLoaded(response, all, downloaded(all), services);
                }
            }

            @Override
            public void onLoadFail(IxleriaException error) {
                if (view != null) {
                    view.refreshPage();
                    view.showMessage(error.getDetail());
                }
            }
        });
    }

    public void reloadCourses(long productId, int courseId, long cityId) {
        loadCourseList(productId, courseId, 0, cityId, true);
    }

    private void addNodes(List<T> out, List<GeneralNode> nodes, long productId, long courseId) {
        if (nodes == null) return;
        for (GeneralNode node : nodes) {
            out.add(toCourse(node, productId, courseId));
            addNodes(out, node.getChildren(), productId, courseId);
        }
    }

    /** The downloads of this course that finished, by node id. */
    private List<Long> finishedNodes() {
        List<Long> ids = new ArrayList<>();
        for (IxleriaDownLoadInfo info : DownLoadDao.queryDownloads(AppPrefs.getUserId(), productId, courseId)) {
            if (info.getPriority() == DownLoadTaskState.COMPLETE.code) ids.add(info.getTaskId());
        }
        return ids;
    }

    /** The downloaded lessons with the chapters above them. */
    protected List<T> downloaded(List<T> all) {
        List<Long> finished = finishedNodes();
        List<Long> keep = new ArrayList<>();
        for (T course : all) {
            if (finished.contains(nodeId(course))) keep.add(nodeId(course));
        }
        boolean grew = true;
        while (grew) {
            grew = false;
            for (T course : all) {
                if (keep.contains(nodeId(course)) && !keep.contains(parentId(course)) && contains(all, parentId(course))) {
                    keep.add(parentId(course));
                    grew = true;
                }
            }
        }
        List<T> result = new ArrayList<>();
        for (T course : all) {
            if (keep.contains(nodeId(course))) result.add(course);
        }
        return result;
    }

    protected abstract long parentId(T course);

    private boolean contains(List<T> all, long nodeId) {
        for (T course : all) {
            if (nodeId(course) == nodeId) return true;
        }
        return false;
    }

    /** Opens a lesson: the play list of the tab's lessons, downloaded ones from their files. */
    public void openCourse(List<T> items, T course, int type, List<IxleriaDownLoadInfo> infos) {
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
    public void downloadCourses(long productId, int courseId, List<T> courses) {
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
    public void deleteCourses(long productId, int courseId, List<T> courses) {
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (T course : courses) {
            if (type(course) == TYPE_VIDEO) infos.add(downloadInfo(course, ""));
        }
        DownLoadDao.delete(infos);
        if (view != null) view.exitEditMode(false, true);
    }

    /** The download of a lesson, its fields in the places the app's downloads keep them. */
    private IxleriaDownLoadInfo downloadInfo(T course, String url) {
        return new IxleriaDownLoadInfo(AppPrefs.getUserId(), productId, courseId, 0, nodeId(course), videoId(course),
                name(course), url, AppPrefs.getDownloadRootPath(), 0, productType());
    }
}
