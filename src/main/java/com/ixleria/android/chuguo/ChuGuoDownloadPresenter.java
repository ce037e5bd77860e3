/*
 * Declares the presenter operations for the download page. They fetch a course's download data,
 * optionally allowing a cached result, and query or update recommended courses by id strings.
 */
package com.ixleria.android.chuguo;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class ChuGuoDownloadPresenter extends BasePresenter<BaseView> {

    /**
     * The cache flag is passed on to the course loader unchanged.
     */
    public abstract void requestDownload(String courseId, long productId, long userProductId, String orderNo, boolean cache);

    /**
     * 查询推荐课程
     */
    public abstract void queryRecommend(String courseIds);

    /**
     * 修改推荐课程状态
     */
    public abstract void updateRecommend(String recommendIds);
}
