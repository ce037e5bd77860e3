/*
 * Upgrades one IxleriaModel and its pending download records. process marks the course's account
 * with code 0, reloads the course with the cache flag off and ends the item on either result;
 * startWith finds each pending download's node and rewrites the record with the node's service id
 * and video size.
 */
package com.ixleria.android.course.dataUpgrade;

import android.util.Log;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.data.OldClassLoader;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.oldclass.node.NodeLoader;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * Step for IxleriaModel courses.
 */
public class OldClassUpgrader extends AbstractUpgradeStep<IxleriaModel> {
    @Override
    public void process(IxleriaModel model) {
        upgradeIxleriaModel(model);
    }

    public void upgradeIxleriaModel(final IxleriaModel model) {
        // The manager queues only models of course type 1; for another type this method returns
        // without any callback.
        if (model.getCourseType() == 1) {
            // The account id is passed where other steps pass a product id.
            DownLoadDao.upgradeProduct(AppPrefs.getUserId(), model.getAccountId(), 0);
            OldClassLoader oldClassLoader = new OldClassLoader(AppPrefs.getUserId(), model.getAccountId(), model.getName());
            oldClassLoader.cacheEnabled = false;
            oldClassLoader.load(new LoadCallback<IxleriaResponse>() {
                @Override
                public void onLoadSuccess(IxleriaResponse ixleriaResponse) {
                    handleResponse(ixleriaResponse);
                }

                private void handleResponse(IxleriaResponse ixleriaResponse) {
                    notifyItemDone();
                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    notifyItemDone();
                }
            }, true);
        }

    }

    @Override
    public void startWith(List<IxleriaDownLoadInfo> pendingTask) {
        for (IxleriaDownLoadInfo info : pendingTask) {
            // Unlike the other steps, the node is matched by total size, not completed size, along
            // with url and task id.
            IxleriaNode node = new NodeLoader(info.getUrl(), info.getTotalSize()).findNode(info.getUrl(), info.getTotalSize(), info.getTaskId());
            notifyItemProgress();
            Log.i("sharkM----ixleria-", node == null ? " is null " : node.getCu_name());
            if (node != null) {
                DownLoadDao.updateIxleriaDownLoad(info, node.getService_id(), node.getVideoSize());
            }
        }
    }
}
