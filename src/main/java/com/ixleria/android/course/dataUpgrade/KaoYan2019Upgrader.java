/*
 * Upgrades one KaoYanCourse and rewrites this kind of pending download record. The manager calls
 * saveCourseRecord and then upgradeKaoYan2019Course directly, so the record is stored before the
 * reload, and the reload ends the item on success or failure. startWith matches each pending
 * download to the user's node and updates the record with its user product id, subject id and
 * video size.
 */
package com.ixleria.android.course.dataUpgrade;

import android.util.Log;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader;
import com.ixleria.android.course.generalcourse.data.GeneralNodeManager;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class KaoYan2019Upgrader extends AbstractUpgradeStep<KaoYanCourse> {
    @Override
    public void process(KaoYanCourse kaoYanCourse) {
        upgradeKaoYan2019Course(kaoYanCourse);
    }

    public void upgradeKaoYan2019Course(KaoYanCourse course) {
        GeneralCourseLoader loader = new GeneralCourseLoader(20002,
                AppPrefs.getUserId(), course.getUserProductId(), course.getProductId(), course.getOrderNo());
        loader.useLocalCache = false;
        loader.load(new LoadCallback<GeneralCourseResponse>() {

            @Override
            public void onLoadSuccess(GeneralCourseResponse generalCourseResponse) {
                handleResponse(generalCourseResponse);
            }

            private void handleResponse(GeneralCourseResponse generalCourseResponse) {
                // The response is not read; success and failure both only end the item.
                notifyItemDone();
            }

            @Override
            public void onLoadFail(IxleriaException e) {
                notifyItemDone();
            }

        }, true);
    }

    @Override
    public void startWith(List<IxleriaDownLoadInfo> pendingTask) {
        for (IxleriaDownLoadInfo downLoadInfo : pendingTask) {
            GeneralNode node = new GeneralNodeManager().findNodeOfUser(downLoadInfo.getCompletedSize(), downLoadInfo.getTaskId());
            Log.i("sharkM----kaoyan2019-", node == null ? " is null " : node.getName() + "   " + node.getUserProductId());
            // Progress is reported for every task, so each pending record counts once toward the
            // bar.
            notifyItemProgress();
            if (node != null) {
                DownLoadDao.updateKaoYanDownLoad(downLoadInfo, node.getUserProductId(),node.getLearningSubjectId(), node.getVideoSize());
            }
        }

    }

    /**
     * Any exception from storing the record is swallowed, so the reload that the manager calls
     * next runs anyway.
     */
    public void saveCourseRecord(String userId, long productId, String seasonKey) {
        try {
            DownLoadDao.saveKaoYanCourse(userId, productId, seasonKey);
        } catch (Exception e) {
        }
    }
}
