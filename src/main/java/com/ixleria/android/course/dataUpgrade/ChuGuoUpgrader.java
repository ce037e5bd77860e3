/*
 * Upgrades one SharkModel that the manager routes here for course type 3, and rewrites this kind
 * of pending download record. process marks the product in the download store, reloads its course
 * data and ends the item on either result, so the manager's queue moves on; startWith matches each
 * pending download to a course node and updates the record.
 */
package com.ixleria.android.course.dataUpgrade;

import android.util.Log;

import com.ixleria.android.chuguo.data.ChuGuoCourseLoader;
import com.ixleria.android.chuguo.data.ChuGuoNodeManager;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class ChuGuoUpgrader extends AbstractUpgradeStep<SharkModel> {
    @Override
    public void process(SharkModel model) {
        upgradeShark(model);
    }

    public void upgradeShark(final SharkModel sharkModel) {
        // The product is marked with code 4 before the reload starts, so it stays marked even if
        // the load then fails.
        DownLoadDao.upgradeProduct(AppPrefs.getUserId(), sharkModel.getProductId(), 4);
        ChuGuoCourseLoader courseLoader = new ChuGuoCourseLoader(AppPrefs.getUserId(), sharkModel.getUserProductId(), sharkModel.getProductId(), sharkModel.getOrderNo());
        courseLoader.loadFromCache = false;
        courseLoader.load(new LoadCallback<ChuGuoCourseResponse>() {
            @Override
            public void onLoadSuccess(ChuGuoCourseResponse chuGuoCourseResponse) {
                handleResponse(chuGuoCourseResponse);
            }

            private void handleResponse(ChuGuoCourseResponse chuGuoCourseResponse) {
                // The response is not read; success only ends the item, the same as failure.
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
        for (IxleriaDownLoadInfo info : pendingTask) {
            // A node manager is built per task, and the node is found by the task's url, completed
            // size and task id.
            ChuGuoNode node = new ChuGuoNodeManager(info.getUrl(), info.getTotalSize()).findNodeInModule(info.getUrl(), info.getCompletedSize(), info.getTaskId());
            Log.i("sharkM----cg-", node == null ? " is null " : node.getName());
            // Progress is reported once per task whether or not a node was found; tasks with no
            // node keep their record unchanged.
            notifyItemProgress();
            if (node != null) {
                DownLoadDao.updateChuGuoDownLoad(info, node.getUserProductId(), node.getVideoSize());
            }
        }

    }
}
