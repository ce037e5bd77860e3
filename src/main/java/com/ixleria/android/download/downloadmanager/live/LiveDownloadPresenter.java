/*
 * Abstract presenter declaring loadLives, one request for a user's live lessons by product,
 * season, product line and course type.
 */
package com.ixleria.android.download.downloadmanager.live;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class LiveDownloadPresenter extends BasePresenter<BaseView> {

    public abstract void loadLives(String userId, long userProductId, int seasonId, int productLine,int courseType);

}
