/*
 * Upgrade step that expands one XuanXiuModel into the courses beneath it. process fetches the
 * course list for the source's order, user product, product, season and product line, with caching
 * off. Each usable course is passed on through notifyItemReady, either as an XuanXiuCourseModel
 * (the type GeneralCourseUpgrade.process reads) or as a KaoYanCourse. On both the success and the
 * failure path, notifyItemDone then closes the source item.
 */
package com.ixleria.android.course.dataUpgrade;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.dataUpgrade.model.XuanXiuCourseModel;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseLoader;
import com.ixleria.android.course_xuanxiu.model.XuanXiuCourseListResponse;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.XuanXiuModel;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class XuanXiuCourseUpgrade extends AbstractUpgradeStep {

    @Override
    public void process(Object object) {
        XuanXiuModel linie = (XuanXiuModel) object;
        loadXuanXiuCourses(linie);
    }

    @Override
    public void startWith(List items) {
    }

    public void loadXuanXiuCourses(final XuanXiuModel source) {
        XuanXiuCourseLoader loader = new XuanXiuCourseLoader(source.getOrderNo(), source.getUserProductId(),
                source.getProductId(), source.getSeasonId(), source.getProductLine());
        // cacheEnabled is switched off for this load, whatever the loader's default is.
        loader.cacheEnabled = false;
        loader.load(new LoadCallback() {

            @Override
            public void onLoadSuccess(Object response) {
                handleResponse((XuanXiuCourseListResponse) response);
            }

            @Override
            public void onLoadFail(IxleriaException e) {
                notifyItemDone();
            }

            public void handleResponse(XuanXiuCourseListResponse response) {
                // A null response, body or course list emits no items but still falls through to
                // notifyItemDone.
                if (response != null
                        && response.getObj() != null
                        && response.getObj().getCourses() != null) {
                    // A source with a user product id above zero passes every course on
                    // unfiltered, and stamps each with the source's userProductId instead of the
                    // course's own.
                    if (source.getUserProductId() > 0) {
                        for (XuanXiuModel model : response.getObj()
                                .getCourses()) {
                            XuanXiuCourseModel linie = new XuanXiuCourseModel();
                            linie.courseId = model.getCourseId();
                            linie.productId = model.getProductId();
                            linie.userProductId = source.getUserProductId();
                            notifyItemReady(linie);
                        }
                    } else {
                        // Without such an id, only courses of option type 3 or 1 are passed on,
                        // each keeping its own userProductId, and courses of any other type are
                        // dropped. Type 3 becomes an XuanXiuCourseModel and type 1 becomes a
                        // KaoYanCourse.
                        for (XuanXiuModel model : response.getObj()
                                .getCourses()) {
                            if (model.getOptionCourseType() == 3) {
                                XuanXiuCourseModel linie = new XuanXiuCourseModel();
                                linie.courseId = model.getCourseId();
                                linie.productId = model.getProductId();
                                linie.userProductId = model.getUserProductId();
                                notifyItemReady(linie);
                            } else if (model.getOptionCourseType() == 1) {
                                // The KaoYanCourse takes its season and product line from the
                                // source and its ids from the course, and is flagged isXuanXiuKe.
                                KaoYanCourse course = new KaoYanCourse();
                                course.setSeasonId(source.getSeasonId());
                                course.setProductLine(source.getProductLine());
                                course.setCourseId(model.getCourseId());
                                course.setProductId(model.getProductId());
                                course.setUserProductId(model.getUserProductId());
                                course.setSeasonCode("2018");
                                course.isXuanXiuKe = true;
                                notifyItemReady(course);
                            }
                        }
                    }
                }
                // Reached for every response, including one that emitted no items.
                notifyItemDone();
            }
        }, true);
    }
}
