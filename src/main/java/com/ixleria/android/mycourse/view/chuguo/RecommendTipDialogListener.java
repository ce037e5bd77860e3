package com.ixleria.android.mycourse.view.chuguo;

import com.ixleria.android.model.ChuGuoGetRecommendEntity;
import com.ixleria.android.util.materialdialog.IPromptDilaog;

/** The recommendation notice of a study-abroad course detail screen: seen marks them as seen. */
public class RecommendTipDialogListener implements IPromptDilaog {
    private final MyChuGuoCourseDetailBaseActivity<?> activity;
    private final ChuGuoGetRecommendEntity entity;

    public RecommendTipDialogListener(MyChuGuoCourseDetailBaseActivity<?> activity, ChuGuoGetRecommendEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onOK() {
        activity.downloadManager.updateRecommend(entity);
    }

    @Override
    public void onCancle() {
    }
}
