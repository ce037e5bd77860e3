/*
 * Drives the course unit screen. loadUnits or refreshUnits fetches the account's courses, turns
 * the course whose service id matches into a unit tree, stores it, and hands the view the
 * flattened tree and its downloaded subset. The tree and ids of the last load stay in the fields
 * for later taps and edits. The static helpers take account and product as arguments and need no
 * presenter.
 */
package com.ixleria.android.mycourseunit.presenter;

import com.ixleria.android.DownloadQueue;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.model.VideoBean;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.mycourse.presenter.ViewPresenter;
import com.ixleria.android.oldclass.data.OldClassLoader;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.player.PlayerSettings;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.util.PlaySettings;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.NodeUrlBuilder;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.utils.FileUtils;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import net.ixleria.lib.net.IxleriaException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The course unit screen's work. The units are the course's lessons as the old-class loader reads
 * them (the account's courses, cached then from the server); they are kept in the old unit and
 * course tables, where the old player looks them up. A lesson is downloaded when the download
 * library holds its finished IXLERIA download (account in totalSize, product in completedSize,
 * knowledge id in taskId, state in priority).
 */
public class CourseUnitPresenterImpl extends ViewPresenter<CourseUnitView> implements CourseUnitPresenter {

    /**
     * These ids, from the last load, are read by isDownloaded(unit) and playUnit, so they mean
     * something only after a load.
     */
    private long accountId;
    private long serviceId;
    private long productId;
    /**
     * Empty until a load succeeds, so playUnit before then hands the view an empty list.
     */
    private List<Green_CourseUnit> units = new ArrayList<>();

    @Override
    public void loadUnits() {
        if (view == null) return;
        HashMap<String, Object> params = view.getUnitParams();
        // product_id is an Integer extra while service_id and account_id are Long. The casts must
        // match those types.
        productId = (Integer) params.get("product_id");
        load((Long) params.get("service_id"), (Long) params.get("account_id"), false);
    }

    @Override
    public void refreshUnits(long serviceId, long accountId, int productId) {
        this.productId = productId;
        load(serviceId, accountId, true);
    }

    private void load(final long serviceId, final long accountId, final boolean refresh) {
        this.serviceId = serviceId;
        this.accountId = accountId;
        OldClassLoader loader = new OldClassLoader(AppPrefs.getUserId(), accountId, "");
        loader.load(new LoadCallback<IxleriaResponse>() {
            @Override
            public void onLoadSuccess(IxleriaResponse response) {
                // Tree building, table writes and download lookups run in the callback; only the
                // hand-over to the view is posted through main.
                final List<Green_CourseUnit> all = toUnits(response, serviceId, accountId);
                final List<Green_CourseUnit> down = downloaded(all);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaced even when the view has gone, so a later playUnit still uses the
                        // newest tree.
                        units = all;
                        if (view == null) return;
                        view.hideProgress();
                        // A first load fills both lists, flattened to one row per unit; a refresh
                        // replaces only the downloaded list.
                        if (refresh) {
                            view.updateDownloadedUnits(down);
                        } else {
                            view.showUnits(flatten(all), down);
                        }
                    }
                });
            }

            @Override
            public void onLoadFail(IxleriaException error) {
                // A failure only hides progress and shows a retry message; units keeps what it
                // had.
                onView(() -> {
                    view.hideProgress();
                    view.showToast("加载失败,请重试");
                });
            }
        }, true);
    }

    /** The unit tree of the course (service) named, stored in the old tables; the lists show its rows. */
    private List<Green_CourseUnit> toUnits(IxleriaResponse response, long serviceId, long accountId) {
        List<Green_CourseUnit> tree = new ArrayList<>();
        // A missing response, body or category list yields an empty tree and writes nothing.
        if (response == null || response.getObj() == null || response.getObj().getCategoryList() == null) return tree;
        List<Green_CourseUnit> rows = new ArrayList<>();
        for (IxleriaCourse course : response.getObj().getCategoryList()) {
            // Only the first matching course is used. With none matching, the tree is empty and an
            // empty batch is written.
            if (course.getServiceId() != serviceId || course.getCourseUnitList() == null) continue;
            Green_Course green = new Green_Course();
            green.setId(course.getId());
            green.setName(course.getName());
            green.setServiceId(serviceId);
            // insertOrReplace overwrites rows with the same key, so loading again adds no
            // duplicates.
            AppOpenHelper.getOldDaoSession().getGreen_CourseDao().insertOrReplace(green);
            for (IxleriaNode node : course.getCourseUnitList()) {
                tree.add(toUnit(node, serviceId, rows));
            }
            break;
        }
        AppOpenHelper.getOldDaoSession().getGreen_CourseUnitDao().insertOrReplaceInTx(rows);
        return tree;
    }

    /** The unit and its children (added to rows, in tree order), with the course's service id. */
    public static Green_CourseUnit toUnit(IxleriaNode node, long serviceId, List<Green_CourseUnit> rows) {
        // rows.size() is read before this unit is added, so it gives the unit's pre-order place.
        // Example: a root with two lessons gives 0, 1, 2, continuing across roots.
        Green_CourseUnit unit = new Green_CourseUnit(node.getCu_id(), node.getCu_name(), node.getCu_isFree(), node.getCu_status(),
                node.getVideo_type(), node.getCu_type(), 0, 0, node.getIs_not_unit(), node.getIsVideo(), (int) node.getKnowledgeId(),
                0, 0, node.getCu_isLock(), node.getRecordId(), node.getCourse_name(), node.getCu_course_id(), node.getKnowledge_type(),
                rows.size(), node.getVideo_number(), node.getParent_id(), serviceId, node.getUrl(), node.getIs_support(),
                node.getVideoId(), node.getHlsType());
        rows.add(unit);
        List<Green_CourseUnit> children = new ArrayList<>();
        if (node.getCourseUnitChildren() != null) {
            for (IxleriaNode child : node.getCourseUnitChildren()) {
                children.add(toUnit(child, serviceId, rows));
            }
        }
        // Always set, even when empty, because flatten reads every unit's children without a null
        // check.
        unit.setCourseUnitChildren(children);
        return unit;
    }

    /** The downloaded lessons, with the units above them, as the tree's rows. */
    private List<Green_CourseUnit> downloaded(List<Green_CourseUnit> tree) {
        List<Green_CourseUnit> down = new ArrayList<>();
        for (Green_CourseUnit unit : flatten(tree)) {
            if (isDownloaded(unit)) {
                // Only the direct parent (cu_id equal to parent_id) is added, once, ahead of its
                // first downloaded lesson. Example: unit 1 with downloaded lessons 2 and 3 gives
                // [1, 2, 3].
                for (Green_CourseUnit parent : flatten(tree)) {
                    if (parent.getCu_id() == unit.getParent_id() && !down.contains(parent)) down.add(parent);
                }
                down.add(unit);
            }
        }
        return down;
    }

    public static List<Green_CourseUnit> flatten(List<Green_CourseUnit> units) {
        List<Green_CourseUnit> flat = new ArrayList<>();
        for (Green_CourseUnit unit : units) {
            flat.add(unit);
            flat.addAll(flatten(unit.getCourseUnitChildren()));
        }
        return flat;
    }

    /**
     * The record is keyed by user, account, product and knowledge id. Lookups and deletes pass an
     * empty url; only download passes a real one.
     */
    private static IxleriaDownLoadInfo infoOf(Green_CourseUnit unit, long accountId, long productId, String url) {
        return new IxleriaDownLoadInfo(AppPrefs.getUserId(), accountId, productId, unit.getKnowledgeId(),
                unit.getVideoId(), unit.getCu_name(), url, AppPrefs.getDownloadRootPath(), 0, IxleriaDownLoadProductType.IXLERIA);
    }

    private boolean isDownloaded(Green_CourseUnit unit) {
        return isDownloaded(unit, accountId, productId);
    }

    public static boolean isDownloaded(Green_CourseUnit unit, long accountId, long productId) {
        IxleriaDownLoadInfo info = DownLoadDao.queryInfo(AppPrefs.getUserId(), accountId, productId, unit.getKnowledgeId());
        // A record in any state other than COMPLETE counts as not downloaded, so tapping that
        // lesson offers the popup.
        return info != null && info.getPriority() == DownLoadTaskState.COMPLETE.code;
    }

    @Override
    public void handleUnitClick(Green_CourseUnit unit) {
        if (view == null) return;
        // The checks run in this order: non-videos are refused; a downloaded lesson plays even
        // offline; otherwise the network is needed. With Wi-Fi-only set and no Wi-Fi, the dialog
        // asks first; otherwise the popup offers play or download.
        if (!unit.getIsVideo()) {
            view.showToast("移动端不支持该内容,请在网页端学习");
        } else if (isDownloaded(unit)) {
            playUnit(unit);
        } else if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.showToast("请检查您的网络连接");
        } else if (PlayerSettings.getInstance(view.getContext()).isWifiOnly() && !NetworkUtil.isWifi(view.getContext())) {
            view.showWifiDialog(unit);
        } else {
            view.showDownloadPopup(StorageUtils.getAvailableSize(), unit);
        }
    }

    @Override
    public void playUnit(Green_CourseUnit unit) {
        if (view == null) return;
        // Built from the whole stored tree, so the player gets every lesson. The position is the
        // last matching index, or 0 when none matches; for example, the third lesson gives 2.
        ArrayList<VideoBean> videos = videosOf(units, accountId, productId);
        int position = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getCu_id() == unit.getCu_id()) position = i;
        }
        view.playVideos(videos, position);
    }

    /** The lessons of the units, as the old player plays them (downloaded ones from the device). */
    public static ArrayList<VideoBean> videosOf(List<Green_CourseUnit> units, long accountId, long productId) {
        ArrayList<VideoBean> videos = new ArrayList<>();
        for (Green_CourseUnit u : flatten(units)) {
            if (!u.getIsVideo()) continue;
            VideoBean video = new VideoBean();
            video.setCu_id(u.getCu_id());
            video.setKnowledgeId(String.valueOf(u.getKnowledgeId()));
            video.setFileName(u.getCu_name());
            video.setHlsType(u.getHlsType());
            String online = PlaySettings.buildOnlineUrl(u.getKnowledgeId(), accountId);
            video.setMp4_url(online == null ? "" : online);
            // A downloaded lesson plays its local playlist (task dir, knowledgeId and ".m3u8");
            // any other lesson uses the online url, or "" when none is built.
            video.setVideoPath(isDownloaded(u, accountId, productId) ? FileUtils.getTaskDir(infoOf(u, accountId, productId, "")) + u.getKnowledgeId() + ".m3u8" : video.getMp4_url());
            videos.add(video);
        }
        return videos;
    }

    @Override
    public void downloadUnits(List<Green_CourseUnit> list, long accountId, int productId) {
        // Runs synchronously before the view leaves edit mode with doRefresh set.
        download(list, accountId, productId);
        if (view != null) {
            view.hideProgress();
            view.showToast("已添加到下载列表");
            view.exitEditMode(false, true);
        }
    }

    /** The lessons go to the download library (IXLERIA) and its queue. */
    public static void download(List<Green_CourseUnit> list, long accountId, long productId) {
        long now = System.currentTimeMillis();
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        for (Green_CourseUnit unit : list) {
            if (!unit.getIsVideo()) continue;
            String url = NodeUrlBuilder.build(now, unit.getCu_id(), unit.getUrl(), accountId, false, unit.getVideoId(), unit.getHlsType());
            // Non-videos and lessons whose url builds to null are skipped.
            if (url != null) infos.add(infoOf(unit, accountId, productId, url));
        }
        // All records are inserted in one call before any is queued; an empty batch touches
        // neither.
        if (!infos.isEmpty()) {
            DownLoadDao.insertDownLoadInfos(infos, IxleriaDownLoadProductType.IXLERIA);
            for (IxleriaDownLoadInfo info : infos) DownloadQueue.getInstance().enqueue(info);
        }
    }

    @Override
    public void deleteUnits(List<Green_CourseUnit> list, long accountId, int productId) {
        delete(list, accountId, productId);
        if (view != null) {
            view.hideProgress();
            view.exitEditMode(false, true);
        }
    }

    public static void delete(List<Green_CourseUnit> list, long accountId, long productId) {
        for (Green_CourseUnit unit : list) {
            DownLoadDao.deleteDownLoadInfo(infoOf(unit, accountId, productId, ""));
        }
    }
}
