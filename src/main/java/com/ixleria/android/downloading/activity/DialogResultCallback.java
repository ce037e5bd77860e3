/*
 * Holds which confirmation the user answered and, on OK, hands the work to the activity's download
 * controller: clear runs over every course row, and delete runs over the data of the selected tree
 * node. Cancel does nothing.
 */
package com.ixleria.android.downloading.activity;

import com.ixleria.android.util.materialdialog.IPromptDilaog;

/**
 * The answer to a download list's confirmation: clear every download, or delete the selected one.
 */
class DialogResultCallback implements IPromptDilaog {
    private final BaseDownLoadingActivity<?> activity;
    private final BaseDownLoadingActivity.DialogEnum type;

    DialogResultCallback(BaseDownLoadingActivity<?> activity, BaseDownLoadingActivity.DialogEnum type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onOK() {
        // Without a controller there is nothing to run, and the loading state is left as it was.
        if (activity.downloadController == null) {
            return;
        }
        activity.setLoading(true);
        if (type == BaseDownLoadingActivity.DialogEnum.CLEAR) {
            activity.downloadController.clearAll(activity.getAllCourses());
        } else if (activity.selectedNode != null) {
            activity.downloadController.delete((com.ixleria.android.downloading.DownloadingItem) activity.selectedNode.getData());
        }
    }

    @Override
    public void onCancle() {
    }
}
