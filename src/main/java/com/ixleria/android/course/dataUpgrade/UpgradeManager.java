/*
 * Runs the data upgrade in two phases. First it loads the course list without cache, queues the
 * courses that qualify and hands queued items one at a time to the matching step; each step calls
 * onItemDone when its load ends, which dispatches the next item, and steps may append items
 * through onItemReady. When a dispatch finds the queue empty, loadAll runs on a single-thread
 * executor: it upgrades the download tables, rewrites each kind of pending download record through
 * the steps' startWith, and reports onComplete, or onFail on an exception.
 */
package com.ixleria.android.course.dataUpgrade;

import android.util.Log;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.dataUpgrade.model.XuanXiuCourseModel;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseCache;
import com.ixleria.android.home.course.data.CourseListRepository;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.XuanXiuModel;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import net.ixleria.lib.net.IxleriaException;

public class UpgradeManager implements UpgradeStep.Callback2 {
    private ExecutorService executor;
    /**
     * FIFO work list: models from the course list and items that steps add later are taken in the
     * order added.
     */
    private Queue<Object> queue = new LinkedBlockingQueue<>();
    /**
     * Read once when the manager is built; every later query uses this value.
     */
    private String userId = AppPrefs.getUserId();
    private UpgradeStep<IxleriaModel> ixleriaStep = new OldClassUpgrader();
    private UpgradeStep<SharkModel> chuGuoStep;
    private UpgradeStep<SharkModel> generalStep;
    private UpgradeListener listener;
    private List<XuanXiuModel> xuanXiuModels;
    private List<IxleriaDownLoadInfo> pendingIxleria;
    private List<IxleriaDownLoadInfo> pendingChuGuo;
    private List<IxleriaDownLoadInfo> pendingTongyong;
    private List<IxleriaDownLoadInfo> pendingKaoYan2018;
    private List<IxleriaDownLoadInfo> pendingKaoYan2019;
    /**
     * Counts finished items in both phases; updateProgress and onItemDone both advance it.
     */
    private int doneCount;
    private float totalCount;
    /**
     * Percent per record-phase step, fixed once in loadAll.
     */
    private float stepPercent;
    private UpgradeStep<SharkModel> kaoYanStep;
    private UpgradeStep<XuanXiuModel> xuanXiuStep;
    private UpgradeStep<XuanXiuCourseModel> xuanXiuCourseStep;
    /**
     * Kept as its concrete class because the manager calls saveCourseRecord and
     * upgradeKaoYan2019Course on it directly.
     */
    private KaoYan2019Upgrader kaoYan2019Step;

    /**
     * Registers the manager as listener on every step; without that, done events would not reach
     * dispatchNext and the queue would stop after its first item.
     */
    public UpgradeManager() {
        executor = Executors.newSingleThreadExecutor();
        ixleriaStep.setListener(this);
        chuGuoStep = new ChuGuoUpgrader();
        chuGuoStep.setListener(this);
        generalStep = new GeneralUpgrader();
        generalStep.setListener(this);
        kaoYanStep = new KaoYanUpgrader();
        kaoYanStep.setListener(this);
        xuanXiuStep = new XuanXiuCourseUpgrade();
        xuanXiuStep.setListener(this);
        xuanXiuCourseStep = new GeneralCourseUpgrade();
        xuanXiuCourseStep.setListener(this);
        kaoYan2019Step = new KaoYan2019Upgrader();
        kaoYan2019Step.setListener(this);

    }

    public void start() {
        loadCourseList();

    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    //获取课程列表
    private void loadCourseList() {
        CourseListRepository<Object> courseListLoader = new CourseListRepository<>(userId);
        // Forces a fresh list. If loading fails, the upgrade is reported failed, so nothing is
        // stored as done and the upgrade can be retried.
        courseListLoader.cacheEnabled = false;
        courseListLoader.load(new LoadCallback<List<Object>>() {
                                  @Override
                                  public void onLoadSuccess(List<Object> objects) {
                                      handleCourses(objects);
                                  }

                                  private void handleCourses(List<Object> courses) {
                                      processCourses(courses);
                                  }

                                  @Override
                                  public void onLoadFail(IxleriaException e) {
                                      if (listener != null) {
                                          listener.onFail();
                                          Log.i("sharkM----Fail-", "upgradeFail--" + e.getDetail());
                                      }
                                  }
                              }

                , true, true);
    }

    /**
     * An IxleriaModel qualifies when isNeedSign is false and its course type is 1; a SharkModel
     * needs course status 1, isNeedAdmission and isNeedSign both false, and course type 1, 3 or 4.
     * With nothing queued, the first dispatch starts the record phase at once.
     */
    private void processCourses(List<Object> courses) {
        try {

            for (Object o : courses) {
                if (o instanceof IxleriaModel) {
                    IxleriaModel model = (IxleriaModel) o;
                    if (!model.isNeedSign() && model.getCourseType() == 1) {
                        queue.add(model);
                    }
                } else if (o instanceof SharkModel) {
                    SharkModel model = (SharkModel) o;

                    if (model.getCourseStatus() == 1 && !model.isNeedAdmission() && !model.isNeedSign()) {
                        if (model.getCourseType() == 1) {
                            queue.add(model);
                        }

                        if (model.getCourseType() == 4 || model.getCourseType() == 3) {
                            queue.add(model);
                        }
                    }
                }
            }
            dispatchNext();

        } catch (Exception e) {
            // An exception while filtering or during the first dispatch reports failure.
            if (listener != null) {
                listener.onFail();
            }
        }
    }


    private void dispatchNext() {
        // An empty queue ends the course phase; the record phase then runs on the executor thread,
        // not in this call.
        if (queue.size() == 0) {
            executor.execute(new UpgradeRunnable());
        } else {
            Object o = queue.poll();
            if (o instanceof IxleriaModel) {
                IxleriaModel model = (IxleriaModel) o;
                ixleriaStep.process(model);
            } else if (o instanceof SharkModel) {
                SharkModel model = (SharkModel) o;
                // Course type 4 goes to the general step, 3 to the ChuGuo step and 1 to the season
                // step, matching the types queued in processCourses.
                if (model.getCourseType() == 4) {
                    generalStep.process(model);
                } else if (model.getCourseType() == 3) {
                    chuGuoStep.process(model);
                } else if (model.getCourseType() == 1) {
                    kaoYanStep.process(model);
                }
            } else if (o instanceof KaoYanCourse) {
                KaoYanCourse course = (KaoYanCourse) o;
                // Only courses whose season code lacks "2018" are upgraded; the others are skipped
                // and the next item dispatched. The record key is season id followed by product
                // line, e.g. 12 and 3 give "123".
                if (!course.getSeasonCode().contains("2018")) {
                    kaoYan2019Step.saveCourseRecord(userId, course.getProductId(), "" + course.getSeasonId() + course.getProductLine());
                    kaoYan2019Step.upgradeKaoYan2019Course(course);
                } else {
                    // A skipped course dispatches the next item at once on the same call stack,
                    // since no load will call onItemDone for it.
                    dispatchNext();
                }
            } else if (o instanceof XuanXiuModel) {
                XuanXiuModel model = (XuanXiuModel) o;
                xuanXiuStep.process(model);
            } else if (o instanceof XuanXiuCourseModel) {
                XuanXiuCourseModel model = (XuanXiuCourseModel) o;
                xuanXiuCourseStep.process(model);
            }
        }

    }

    /**
     * Runs on the executor thread; each startWith loop runs synchronously here in the order shown.
     */
    private void loadAll() {
        try {
            xuanXiuModels = new XuanXiuCourseCache().findSuspendedCourses();
            DownLoadDao.upgradeDownLoadTable(userId);
            DownLoadDao.upgradeDownLoadRecords(userId);
            pendingIxleria = DownLoadDao.queryDownLoadInfos(userId, IxleriaDownLoadProductType.IXLERIA);
            pendingChuGuo = DownLoadDao.queryDownLoadInfos(userId, IxleriaDownLoadProductType.CHUGUO);
            pendingTongyong = DownLoadDao.queryDownLoadInfos(userId, IxleriaDownLoadProductType.TONGYONG);
            pendingKaoYan2018 = DownLoadDao.queryDownLoadInfos(userId, IxleriaDownLoadProductType.KAOYAN_2018);
            pendingKaoYan2019 = DownLoadDao.queryDownLoadInfos(userId, IxleriaDownLoadProductType.KAOYAN_2019);

            totalCount = pendingIxleria.size()
                    + pendingChuGuo.size()
                    + pendingTongyong.size()
                    + pendingKaoYan2018.size()
                    + xuanXiuModels.size()
                    + pendingKaoYan2019.size();
            // doneCount still holds the finished course items, so both phases share one 0 to 100
            // scale: with 6 items done and 14 records, stepPercent is 100 / 20 = 5, the first
            // record reports 30 and the fourteenth 95.
            stepPercent = 100f / (totalCount + doneCount);
            // Electives are rewritten first, so their progress steps come before the download
            // records.
            upgradeXuanXiu();
            ixleriaStep.startWith(pendingIxleria);
            chuGuoStep.startWith(pendingChuGuo);
            generalStep.startWith(pendingTongyong);
            kaoYan2019Step.startWith(pendingKaoYan2019);
            // Only a record phase that ran through is reported complete; a failure gets onFail
            // alone.
            if (listener != null) {
                listener.onComplete();
                Log.i("sharkM----Complete-", "upgradeComplete");
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail();
            }

        }

    }

    private void upgradeXuanXiu() {
        if (xuanXiuModels != null) {
            // Each suspended elective course gets its download rows updated by product id and
            // course id, one progress step each.
            for (XuanXiuModel xuanXiuModel : xuanXiuModels) {
                DownLoadDao.updateXuanXiuDownLoad(xuanXiuModel.getProductId(), xuanXiuModel.getCourseId());
                updateProgress();
            }
        }
    }


    private void updateProgress() {
        if (listener != null) {
            // Reports the count before incrementing it, truncated to int; with stepPercent 5 and
            // doneCount 7 it reports 35 and leaves 8.
            listener.onProgress((int) (stepPercent * (doneCount++)));
        }
    }

    @Override
    public void onItemDone() {
        // The next item is dispatched before progress is reported. In this phase the raw count is
        // sent, not a percentage: the first finished item reports 0, the second 1.
        dispatchNext();
        if (listener != null) {
            listener.onProgress(doneCount++);
        }
    }

    @Override
    public void onItemProgress() {
        updateProgress();
    }

    @Override
    public void onItemReady(Object o) {
        // Only queues the item; it is dispatched when the current item's onItemDone runs.
        queue.add(o);
    }


    /**
     * Wraps loadAll so the record phase can be submitted to the single-thread executor.
     */
    public class UpgradeRunnable implements Runnable {
        @Override
        public void run() {
            loadAll();
        }
    }

    /**
     * onComplete, and onFail from loadAll, arrive on the executor thread, so callers that touch
     * views must switch threads.
     */
    public interface UpgradeListener {
        void onComplete();

        void onProgress(int progress);

        void onFail();
    }
}
