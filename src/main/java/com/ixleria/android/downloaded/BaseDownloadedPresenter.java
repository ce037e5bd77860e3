package com.ixleria.android.downloaded;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * Presenter of a downloaded-courses screen (DownloadedCourseBaseActivity): lists the courses of a
 * product that have downloads, and deletes downloads.
 */
public abstract class BaseDownloadedPresenter extends BasePresenter<BaseView> {

    public abstract void loadCourses(String userId, long productId, long courseId);

    public abstract void deleteDownloads(List<IxleriaDownLoadInfo> infos);
}
