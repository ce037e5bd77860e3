/*
 * One upgrade step for a single course item: process takes an XuanXiuCourseModel and asks
 * DownLoadDao to upgrade that product's stored downloads for the current user. It then reloads the
 * general course from the server with the local cache turned off. When the load ends, on success
 * or on failure, the step closes the item through notifyItemDone, and nothing from the response is
 * kept.
 */
package com.ixleria.android.course.dataUpgrade;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.dataUpgrade.model.XuanXiuCourseModel;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class GeneralCourseUpgrade extends AbstractUpgradeStep {

    @Override
    public void process(Object object) {
        XuanXiuCourseModel linie = (XuanXiuCourseModel) object;
        loadGeneralCourse(linie);
    }

    @Override
    public void startWith(List items) {
    }

    public void loadGeneralCourse(final XuanXiuCourseModel model) {
        // Runs before the load starts, so the download records are upgraded even when the load
        // later fails.
        DownLoadDao.upgradeProductDownLoads(AppPrefs.getUserId(),
                model.productId, 5);
        GeneralCourseLoader loader = new GeneralCourseLoader(AppPrefs.getUserId(), model.userProductId, model.productId,
                model.courseId);
        loader.useLocalCache = false;
        loader.load(new LoadCallback() {

            @Override
            public void onLoadSuccess(Object obj) {
                handleResponse((GeneralCourseResponse) obj);
            }

            @Override
            public void onLoadFail(IxleriaException e) {
                notifyItemDone();
            }

            public void handleResponse(GeneralCourseResponse obj) {
                notifyItemDone();
            }
        }, true);
    }
}
