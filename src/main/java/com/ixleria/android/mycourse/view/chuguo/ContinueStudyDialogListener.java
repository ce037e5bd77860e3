package com.ixleria.android.mycourse.view.chuguo;

import com.ixleria.android.model.ChuGuoGetRecommendEntity;
import com.ixleria.android.util.materialdialog.IPromptDilaog;

/**
 * The recommendation prompt after a lesson: go on learning moves the list to the recommended
 * lesson; either choice marks the recommendations as seen.
 */
public class ContinueStudyDialogListener implements IPromptDilaog {
    private final MyChuGuoCourseDetailBaseActivity<?> activity;
    private final ChuGuoGetRecommendEntity entity;

    public ContinueStudyDialogListener(MyChuGuoCourseDetailBaseActivity<?> activity, ChuGuoGetRecommendEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onOK() {
        activity.downloadManager.updateRecommend(entity);
        activity.scrollToNode(entity.getObj().isEmpty() ? null : entity.getObj().get(0));
    }

    @Override
    public void onCancle() {
        activity.downloadManager.updateRecommend(entity);
    }
}
