/*
 * Upgrades one SharkModel that the manager routes here for course type 4, and its pending download
 * records. process marks the product with code 5, reloads its course data, may queue an elective
 * item for the manager, and then ends the item; startWith looks up each pending download's node
 * for the user and rewrites the record with its user product id, subject id and video size.
 */
package com.ixleria.android.course.dataUpgrade;

import android.util.Log;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader;
import com.ixleria.android.course.generalcourse.data.GeneralNodeManager;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.model.entry.XuanXiuModel;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class GeneralUpgrader extends AbstractUpgradeStep<SharkModel> {
    @Override
    public void process(SharkModel model) {
        upgradeGeneralShark(model);


    }

    public void upgradeGeneralShark(final SharkModel sharkModel) {
        DownLoadDao.upgradeProduct(AppPrefs.getUserId(), sharkModel.getProductId(), 5);
        GeneralCourseLoader loader = new GeneralCourseLoader(20001,
                AppPrefs.getUserId(), sharkModel.getUserProductId(), sharkModel.getProductId(), sharkModel.getOrderNo());
        loader.useLocalCache = false;
        loader.load(new LoadCallback<GeneralCourseResponse>() {
            @Override
            public void onLoadSuccess(GeneralCourseResponse generalCourseResponse) {
                handleResponse(generalCourseResponse);
            }

            private void handleResponse(GeneralCourseResponse generalCourseResponse) {
                // notifyItemReady must come before notifyItemDone: onItemDone dispatches at once,
                // and if the queue were empty then it would start the record phase and the
                // elective item would never be processed.
                if (generalCourseResponse != null && generalCourseResponse.getObj() != null && hasServiceType8(generalCourseResponse.getObj().getServices())) {
                    XuanXiuModel xuanXiuModel = new XuanXiuModel();
                    xuanXiuModel.setProductId(sharkModel.getProductId());
                    xuanXiuModel.setOrderNo(sharkModel.getOrderNo());
                    // The user product id comes from the response, not from the model.
                    xuanXiuModel.setUserProductId(generalCourseResponse.getObj().getUserProductId());
                    notifyItemReady(xuanXiuModel);
                }
                notifyItemDone();
            }

            @Override
            public void onLoadFail(IxleriaException e) {
                // A failed load ends the item too, so one product that cannot load does not halt
                // the queue.
                notifyItemDone();
            }
        }, true);
    }

    @Override
    public void startWith(List<IxleriaDownLoadInfo> pendingTask) {
        for (IxleriaDownLoadInfo downLoadInfo : pendingTask) {
            GeneralNode node = new GeneralNodeManager().findNodeOfUser(downLoadInfo.getCompletedSize(), downLoadInfo.getTaskId());
            Log.i("sharkM----ty-", node == null ? " is null " : node.getName() + "   " + node.getUserProductId());
            // Progress moves once per pending task, matched or not; unmatched tasks keep their
            // record unchanged.
            notifyItemProgress();
            if (node != null) {

                DownLoadDao.updateGeneralDownLoad(downLoadInfo, node.getUserProductId(), node.getLearningSubjectId(),node.getVideoSize());
            }
        }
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
