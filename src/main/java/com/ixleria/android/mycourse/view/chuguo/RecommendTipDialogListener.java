package com.ixleria.android.mycourse.view.chuguo;

import com.ixleria.android.model.ChuGuoGetRecommendEntity;
import com.ixleria.android.mycourse.view.OkPromptListener;

/** The recommendation notice of a study-abroad course detail screen: seen marks them as seen. */
public class RecommendTipDialogListener extends OkPromptListener {
    public RecommendTipDialogListener(MyChuGuoCourseDetailBaseActivity<?> activity, ChuGuoGetRecommendEntity entity) {
        super(() -> activity.downloadManager.updateRecommend(entity));
    }
}
