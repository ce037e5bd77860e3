/*
 * Expands one SharkModel of course type 1 into its season's courses and queues them back on the
 * manager. process loads the course list for the season id and product line, stamps season data on
 * each course, and reports every course, or one new course per subject product, through
 * notifyItemReady; an elective item follows when the season has a type 8 service. The response
 * handler ends the item in a finally block, after all items are queued.
 */
package com.ixleria.android.course.dataUpgrade;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.kaoyan.data.KaoYanCourseLoader;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.model.entry.XuanXiuModel;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class KaoYanUpgrader extends AbstractUpgradeStep<SharkModel> {
    @Override
    public void process(SharkModel sharkModel) {
        upgradeKaoYanSeason(sharkModel);

    }

    public void upgradeKaoYanSeason(final SharkModel sharkModel) {
        // This loader is keyed by season id and product line, not by product id.
        KaoYanCourseLoader loader = new KaoYanCourseLoader(30001,
                AppPrefs.getUserId(), sharkModel.getSeasonId(), sharkModel.getProductLine());
        loader.cacheEnabled = false;
        loader.load(new LoadCallback<KaoYanCourseResponse>() {
            @Override
            public void onLoadSuccess(KaoYanCourseResponse kaoYanCourseResponse) {
                handleResponse(kaoYanCourseResponse);
            }

            private void handleResponse(KaoYanCourseResponse kaoYanCourseResponse) {
                try {
                    // A null response object throws here. The catch absorbs it, and
                    // the finally block still ends the item. A null course list is skipped.
                    List<KaoYanCourse> courses = kaoYanCourseResponse.getObj().getCourses();
                    if (courses != null) for (KaoYanCourse course : courses) {
                        // The parent course gets the season data even when it is replaced by
                        // per-subject copies below.
                        course.setSeasonCode(sharkModel.getSeasonCode());
                        course.setSeasonId(sharkModel.getSeasonId());
                        course.setProductLine(sharkModel.getProductLine());
                        // A course with two subject products queues two new courses, each with
                        // that product's course, product and subject id plus the season data; the
                        // parent itself is then not queued.
                        if (course.getSubjectProducts() != null && course.getSubjectProducts().size() > 0) {
                            for (SubjectProduct product : course.getSubjectProducts()) {
                                KaoYanCourse newCourse = new KaoYanCourse();
                                newCourse.setSeasonCode(sharkModel.getSeasonCode());
                                newCourse.setSeasonId(sharkModel.getSeasonId());
                                newCourse.setProductLine(sharkModel.getProductLine());
                                newCourse.setCourseId(product.getCourseId());
                                newCourse.setProductId(product.getProductId());
                                newCourse.setSubjectId(product.getSubjectId());
                                notifyItemReady(newCourse);
                            }
                        } else {
                            notifyItemReady(course);
                        }
                    }
                    // The elective item is queued after this season's courses, so the manager
                    // reaches it after them.
                    if (kaoYanCourseResponse != null && kaoYanCourseResponse.getObj() != null && hasServiceType8(kaoYanCourseResponse.getObj().getServices())) {
                        XuanXiuModel xuanXiuModel = new XuanXiuModel();
                        xuanXiuModel.setProductLine(sharkModel.getProductLine());
                        xuanXiuModel.setSeasonId(sharkModel.getSeasonId());
                        notifyItemReady(xuanXiuModel);
                    }
                } catch (Exception e) {
                } finally {
                    // Ending the item only after every add means the next dispatch sees all the
                    // new items, rather than finding the queue empty and starting the record phase
                    // early.
                    notifyItemDone();
                }

            }

            @Override
            public void onLoadFail(IxleriaException e) {
                notifyItemDone();
            }
        }, true);
    }

    @Override
    public void startWith(List<IxleriaDownLoadInfo> pendingTask) {

    }

    /*
     *判断当前品是否有选修课
     */
    private boolean hasServiceType8(List<CourseServiceModel> services) {
        // Returns false for a null or empty list, otherwise true at the first service of type 8.
        if (services == null || services.size() == 0) return false;
        for (CourseServiceModel model : services) {
            if (model.getType() == 8) {
                return true;
            }
        }
        return false;
    }
}
