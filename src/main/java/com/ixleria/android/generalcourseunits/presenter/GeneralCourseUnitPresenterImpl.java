/*
 * Turns the general course loader's response into a unit tree, stores every node in the
 * Green_GeneralCourseUnit table, splits out the downloaded branch and hands both trees, with their
 * lesson video lists, to the view. It also builds the player list and adds or deletes downloads.
 * Units of type 2 are the lessons: only they get video entries, count as downloaded or can be
 * queued. loadData reads the course from the view's parameters and reloadUnits takes it directly;
 * both run load, which differs only in the view method that receives the result.
 */
package com.ixleria.android.generalcourseunits.presenter;

import com.ixleria.android.DownloadQueue;
import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.generalcourseunits.contract.GeneralCourseUnitPresenter;
import com.ixleria.android.generalcourseunits.contract.GeneralCourseUnitView;
import com.ixleria.android.model.GeneralCourseUnitList;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.mycourse.presenter.ViewPresenter;
import com.ixleria.android.player.VideoInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.Green_GeneralCourse;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import net.ixleria.lib.net.IxleriaException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The general course unit screen's work. The units are the nodes of the course as the general
 * course loader reads them (the course's schedule, cached then from the server); they are kept in
 * the Green_GeneralCourseUnit table, where the old player looks a unit up. A unit is downloaded
 * when the download library holds its finished download (product in totalSize, course in
 * completedSize, node in taskId, state in priority).
 */
public class GeneralCourseUnitPresenterImpl extends ViewPresenter<GeneralCourseUnitView> implements GeneralCourseUnitPresenter {

    @Override
    public void loadData() {
        // Without an attached view there are no parameters to read, so nothing loads.
        if (view == null) return;
        HashMap<String, Object> params = view.getUnitParams();
        // The map must hold productId and courseId as Long, since a missing one throws
        // NullPointerException on unboxing. A null course is allowed and shows every course of the
        // schedule (see toUnits).
        load((Green_GeneralCourse) params.get("course"), (Long) params.get("productId"), (Long) params.get("courseId"), false);
    }

    @Override
    public void reloadUnits(Green_GeneralCourse course, long productId, long courseId) {
        // Runs the same load, but the result goes to onUnitsChanged instead of onUnitsLoaded.
        load(course, productId, courseId, true);
    }

    private void load(final Green_GeneralCourse course, final long productId, final long courseId, final boolean reload) {
        GeneralCourseLoader loader = new GeneralCourseLoader(AppPrefs.getUserId(), productId, productId, courseId);
        loader.load(new LoadCallback<GeneralCourseResponse>() {
            @Override
            public void onLoadSuccess(GeneralCourseResponse response) {
                // The tree is built and its rows are written to the database inside the callback,
                // before the view is reached; the downloaded tree is then derived from the
                // finished tree.
                final List<Green_GeneralCourseUnit> all = toUnits(response, course, productId, courseId);
                final List<Green_GeneralCourseUnit> down = downloaded(all, productId, courseId);
                final GeneralCourseUnitList bean = new GeneralCourseUnitList();
                bean.setAllUnitList(all);
                bean.setDownloadedList(down);
                // On both the success and the failure path, the progress is hidden before anything
                // else reaches the view.
                onView(() -> {
                    view.hideProgress();
                    if (reload) {
                        view.onUnitsChanged(all, videosOf(all), down, videosOf(down));
                    } else {
                        view.onUnitsLoaded(bean, all, down, videosOf(all), videosOf(down));
                    }
                });
            }

            @Override
            public void onLoadFail(IxleriaException error) {
                onView(() -> {
                    view.hideProgress();
                    // Any load error gets this one message; the error itself is not passed on.
                    view.showMessage("加载失败,请重试");
                });
            }
        }, true);
    }

    /** The units of the opened course (all the schedule's courses when none is named), as a tree. */
    private List<Green_GeneralCourseUnit> toUnits(GeneralCourseResponse response, Green_GeneralCourse course, long productId, long courseId) {
        List<Green_GeneralCourseUnit> units = new ArrayList<>();
        // If any level of the response is missing, the tree is empty and no rows are written.
        if (response == null || response.getObj() == null || response.getObj().getCourses() == null) return units;
        List<Green_GeneralCourseUnit> rows = new ArrayList<>();
        for (GeneralCourse c : response.getObj().getCourses()) {
            // The filter applies only to a non-null course with a non-zero id. Otherwise every
            // course's nodes go in, so a null course or id 0 shows the whole schedule.
            if (course != null && course.getId() != 0 && c.getId() != course.getId()) continue;
            for (GeneralNode node : c.getNodes()) {
                // Only top-level nodes go into units; toUnit hangs the rest under them and appends
                // every node, nested ones included, to rows.
                units.add(toUnit(node, c.getLearningSubjectId(), productId, courseId, rows));
            }
        }
        // Writes all rows in one transaction; insert-or-replace lets a reload overwrite rows with
        // the same key instead of failing.
        AppOpenHelper.getOldDaoSession().getGreen_GeneralCourseUnitDao().insertOrReplaceInTx(rows);
        return units;
    }

    private Green_GeneralCourseUnit toUnit(GeneralNode node, long subjectId, long productId, long courseId, List<Green_GeneralCourseUnit> rows) {
        // The sequence number is rows.size() before this node is added, which is its pre-order
        // position in the whole load. Chapter A with lessons A1 and A2, then chapter B, numbers A
        // 0, A1 1, A2 2, B 3. The positional arguments follow the entity constructor, and
        // downloaded copies in the same order.
        Green_GeneralCourseUnit unit = new Green_GeneralCourseUnit(node.getNodeId(), node.getName(), 0, true, node.getType(),
                node.getCwCode(), node.getIsFree(), node.getIsRecommend() ? 1 : 0, node.getItemId(), productId, courseId,
                rows.size(), node.getParentId(), subjectId, node.getHlsType());
        // The node is added before its children are visited, so a parent always gets a lower
        // sequence number than its descendants.
        rows.add(unit);
        List<Green_GeneralCourseUnit> children = new ArrayList<>();
        if (node.getChildren() != null) {
            for (GeneralNode child : node.getChildren()) {
                children.add(toUnit(child, subjectId, productId, courseId, rows));
            }
        }
        // Every unit built here gets a non-null children list, even a leaf, so downloaded can walk
        // it without a null check.
        unit.setChildren(children);
        return unit;
    }

    /** The downloaded lessons of the tree, with the chapters above them. */
    private List<Green_GeneralCourseUnit> downloaded(List<Green_GeneralCourseUnit> units, long productId, long courseId) {
        List<Green_GeneralCourseUnit> down = new ArrayList<>();
        for (Green_GeneralCourseUnit unit : units) {
            // The children are filtered first, so a chapter is kept when any lesson below it is
            // downloaded, even though a chapter itself never counts as downloaded.
            List<Green_GeneralCourseUnit> children = downloaded(unit.getChildren(), productId, courseId);
            if (!children.isEmpty() || isDownloaded(unit, productId, courseId)) {
                // A copy gets the filtered children so that the all-units tree keeps its full
                // children. Chapter C with lessons L1 (complete) and L2 (not) gives a copy of C
                // holding only a copy of L1; productId and courseId come from the arguments.
                Green_GeneralCourseUnit copy = new Green_GeneralCourseUnit(unit.getNodeId(), unit.getName(), unit.getIsNew(),
                        unit.getSupport(), unit.getType(), unit.getCwCode(), unit.getIsFree(), unit.getIsRecommend(), unit.getItem(),
                        productId, courseId, unit.getSequenceNum(), unit.getPId(), unit.getLearningSubjectId(), unit.getHlsType());
                copy.setChildren(children);
                down.add(copy);
            }
        }
        return down;
    }

    private static boolean isDownloaded(Green_GeneralCourseUnit unit, long productId, long courseId) {
        if (unit.getType() != 2) return false;
        IxleriaDownLoadInfo info = DownLoadDao.queryInfo(AppPrefs.getUserId(), productId, courseId, unit.getNodeId());
        // A stored record is not enough: only the COMPLETE state counts, so a queued or running
        // download stays out of the downloaded tree. The adapter's delete list, by contrast, takes
        // any stored record.
        return info != null && info.getPriority() == DownLoadTaskState.COMPLETE.code;
    }

    /** One entry per lesson; its last position holds the node id. */
    private static ArrayList<VideoInfo> videosOf(List<Green_GeneralCourseUnit> units) {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        // The walk is pre-order, so the videos follow the order of the rows in the tree.
        for (Green_GeneralCourseUnit unit : flatten(units)) {
            if (unit.getType() != 2) continue;
            VideoInfo video = new VideoInfo();
            video.setId(String.valueOf(unit.getNodeId()));
            video.setTitle(unit.getName());
            video.setLastPosition(unit.getNodeId());
            videos.add(video);
        }
        return videos;
    }

    private static List<Green_GeneralCourseUnit> flatten(List<Green_GeneralCourseUnit> units) {
        List<Green_GeneralCourseUnit> flat = new ArrayList<>();
        // A null list gives an empty one.
        if (units == null) return flat;
        for (Green_GeneralCourseUnit unit : units) {
            flat.add(unit);
            flat.addAll(flatten(unit.getChildren()));
        }
        return flat;
    }

    @Override
    public void playVideo(List<Green_GeneralCourseUnit> units, Green_GeneralCourseUnit unit, int mode, List<IxleriaDownLoadInfo> infos) {
        // With no view or no list it returns without calling the view. The unit itself must be
        // non-null, since its node id is read at the end.
        if (view == null || units == null) return;
        ArrayList<SharkVideoBean> videos = new ArrayList<>();
        // Only the list's own entries are read, not their children, so a nested lesson appears
        // only when the caller puts it in the list itself.
        for (Green_GeneralCourseUnit u : units) {
            if (u.getType() != 2) continue;
            SharkVideoBean video = new SharkVideoBean();
            video.setName(u.getName());
            video.setNodeId(u.getNodeId());
            video.setProduct_id(u.getProductId());
            video.setCourse_id(u.getCourseId());
            video.setVideoId(u.getVideoId());
            video.setHlsType(u.getHlsType());
            video.setRecommend(u.getIsRecommend() == 1);
            // Each lesson is checked against its own product and course ids. A completed download
            // gets the finished status and the download root; the others keep the bean's defaults.
            if (isDownloaded(u, u.getProductId(), u.getCourseId())) {
                video.setDownload_type(VideoDownLoadStatus.DOWNLOAD_FINISHED.code);
                video.setDownloadRoot(AppPrefs.getDownloadRootPath());
            }
            videos.add(video);
        }
        // The view gets the whole list plus the tapped unit's node id.
        view.onVideoListReady(videos, units, unit.getNodeId());
    }

    @Override
    public void addDownloads(List<Green_GeneralCourseUnit> units, long productId, long courseId) {
        // The timestamp is read once and shared by every play URL in the batch.
        long now = System.currentTimeMillis();
        for (Green_GeneralCourseUnit unit : units) {
            // Skips chapters and lessons without a positive video id. A null play URL also skips
            // the lesson, so records are written only for lessons that have a URL.
            if (unit.getType() != 2 || unit.getVideoId() <= 0) continue;
            String playUrl = PlayUrlBuilder.buildPlayUrl(now, courseId, unit.getNodeId(), unit.getVideoId(), unit.getHlsType(),
                    unit.getIsFree(), unit.getIsRecommend() == 1, false);
            if (playUrl == null) continue;
            IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), productId, courseId, unit.getLearningSubjectId(),
                    unit.getNodeId(), unit.getVideoId(), unit.getName(), playUrl, AppPrefs.getDownloadRootPath(), 0,
                    IxleriaDownLoadProductType.TONGYONG);
            // The record is stored before the task is queued. The cast to Object selects the
            // enqueue overload that takes an Object.
            DownLoadDao.insert(info);
            DownloadQueue.getInstance().enqueue((Object) info);
        }
        // The view is told to leave edit mode even when every lesson was skipped. This runs on the
        // calling thread, not through onView.
        if (view != null) {
            view.hideProgress();
            view.showMessage("已添加到下载列表");
            view.exitEditMode(false, true);
        }
    }

    @Override
    public void deleteDownloads(List<Green_GeneralCourseUnit> units, long productId, long courseId) {
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (Green_GeneralCourseUnit unit : units) {
            // Records are looked up whatever their state, so unfinished downloads are deleted too;
            // units without a record are ignored.
            IxleriaDownLoadInfo info = DownLoadDao.queryInfo(AppPrefs.getUserId(), productId, courseId, unit.getNodeId());
            if (info != null) infos.add(info);
        }
        // deleteNodeInfos is called at most once, and not at all when nothing matched.
        if (!infos.isEmpty()) DownLoadDao.deleteNodeInfos(infos);
        if (view != null) {
            view.hideProgress();
            view.exitEditMode(true, true);
        }
    }
}
