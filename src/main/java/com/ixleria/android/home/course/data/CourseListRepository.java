/*
 * Loads the course list from a local cache and from the server, in that order when both are asked
 * for, so a caller may get onLoadSuccess twice: first from the cached JSON, then from the network.
 * Both paths rebuild the one shared items list through applyResponse. A remote success is also
 * written back to the local source on a background thread, and then starts the KaoYan download
 * upgrade in updateKaoyanStatus.
 */
package com.ixleria.android.home.course.data;

import com.google.gson.Gson;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.kaoyan.KaoYanCoursePresenter;
import com.ixleria.android.course.kaoyan.KaoYanCoursePresenterImpl;
import com.ixleria.android.course.model.CourseListResponse;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.CourseList;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * Merges cached and remote course lists into one flat list: the K12 product first, then sharks,
 * then Ixleria entries.
 */
public class CourseListRepository<T> implements CourseListLoader<List<T>> {
    private CourseListSource remoteSource;
    private LocalCourseListSource localSource;

    private String userId = "";
    /**
     * Public switch that, when false, skips the cache read in load even if the caller allows
     * offline data.
     */
    public boolean cacheEnabled = true;
    /**
     * Shared by both load paths; applyResponse clears and refills it on each usable response.
     */
    private List<T> items = new ArrayList<>();

    public CourseListRepository(String userId) {
        this.userId = userId;
        this.remoteSource = new RemoteCourseListSource();
        this.localSource = new LocalCourseListSource(userId);
    }

    /**
     * A null response or body leaves items as they were, so the cache path then hands the caller
     * whatever items already held.
     */
    private void applyResponse(CourseListResponse response) {
        if (response == null || response.getObj() == null) {
            return;
        }

        // The body must hold non-null shark and Ixleria lists. The K12 entry is optional and is
        // added only when it reports having a product.
        items.clear();

        if (response.getObj().getK12Product() != null && response.getObj().getK12Product().isHasK12Product()) {
            // The casts are unchecked: items mixes the K12 product, SharkModel and IxleriaModel
            // objects whatever T is.
            items.add((T) response.getObj().getK12Product());
        }
        // 课程
        for (SharkModel model : response.getObj().getSharks()) {
            items.add((T) model);
        }
        for (IxleriaModel model : response.getObj().getIxleria()) {
            items.add((T) model);
        }

    }

    @Override
    public void load(final LoadCallback<List<T>> callback, boolean forceUpdate, boolean offlineEnable) {
        // The cache read runs synchronously inside this call. If no row is stored for the user,
        // the local source calls back nothing.
        if (cacheEnabled && offlineEnable) {
            localSource.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object o) {
                    CourseListResponse response = (CourseListResponse) o;
                    handleResponse(response);
                }

                public void handleResponse(CourseListResponse response) {
                    applyResponse(response);
                    if (callback != null) {
                        // Passes the shared items list itself, whereas the remote path passes the
                        // result of AppUtils.deepCopyList(items).
                        callback.onLoadSuccess(items);
                    }
                }

                @Override
                public void onLoadFail(IxleriaException error) {
                    if (callback != null) {
                        callback.onLoadFail(error);
                    }
                }
            });
        }

        // Independent of the cache read, so with both flags set the caller may be notified twice,
        // and with neither set load does nothing.
        if (forceUpdate) {
            remoteSource.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object o) {
                    CourseListResponse response = (CourseListResponse) o;
                    handleResponse(response);
                }

                public void handleResponse(final CourseListResponse response) {
                    // A null remote response or body is reported as a data-fetch failure.
                    if (response == null || response.getObj() == null) {
                        onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources().getString(R.string.data_fetch_fail)));
                    } else {
                        applyResponse(response);
                        if (callback != null) {
                            List result = AppUtils.deepCopyList(items);
                            callback.onLoadSuccess(result);
                        }
                        // The snapshot is taken on this thread, so the background save gets this
                        // response's rows even if items is rebuilt before it runs.
                        final List<T> savedItems = new ArrayList<>(items);
                        ThreadUtils.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                // Products are replaced before the full response JSON is stored
                                // under the user id. A full disk in either save is reported
                                // through the callback last passed to localSource.load, if any,
                                // not through this one.
                                localSource.saveProducts((List) savedItems);

                                CourseList courseList = new CourseList();
                                courseList.setUserId(userId);
                                Gson gson = new Gson();
                                String json = gson.toJson(response);
                                courseList.setCourseListJson(json);
                                localSource.saveCourseList(courseList);
                            }
                        });
                        // Runs right after scheduling the save, not after the save finishes.
                        updateKaoyanStatus(response.getObj().getSharks());
                    }
                }

                @Override
                public void onLoadFail(IxleriaException error) {
                    if (callback != null) {
                        callback.onLoadFail(error);
                    }
                }
            });
        }

    }

    /**
     * 升级已购课程
     */
    private void updateKaoyanStatus(List<SharkModel> sharks) {
        if (sharks == null) {
            return;
        }

        KaoYanCoursePresenter kaoYanCoursePresenter = new KaoYanCoursePresenterImpl();
        // Read once before the loop, so every 2020 shark in this response is migrated even though
        // the flag is set at the first one; later calls skip migration.
        boolean migrate2020 = !AppPrefs.getIsUpdateKaoyan2020();

        for (SharkModel sharkModel : sharks) {
            // 2018 and 2019 KaoYan courses, except QiuJiBan ones, are reloaded through the
            // presenter with the prefs user id.
            if (sharkModel.is2018KaoYan() || sharkModel.is2019KaoYan()) {
                if (!sharkModel.isQiuJiBan()) {
                    kaoYanCoursePresenter.loadCourse(30001, AppPrefs.getUserId(),
                            sharkModel.getSeasonId(), sharkModel.getProductLine(), true);
                }
            } else if (sharkModel.is2020KaoYan()) {
                if (migrate2020) {
                    AppPrefs.setIsUpdateKaoyan2020(true);
                    DownLoadDao.delete(AppPrefs.getUserId(), sharkModel.getSeasonId() + "" + sharkModel.getProductLine());
                    DownLoadDao.migrate(AppPrefs.getUserId(), sharkModel.getSeasonId() + "" + sharkModel.getProductLine() + "_" + IxleriaDownLoadProductType.KAOYAN_2019.code,
                            sharkModel.getSeasonId() + "" + sharkModel.getProductLine() + "_" + IxleriaDownLoadProductType.KAOYAN_2020.code);
                }
            }
        }
    }
}
