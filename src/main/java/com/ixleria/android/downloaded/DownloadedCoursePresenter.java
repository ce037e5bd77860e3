/*
 * Abstract presenter for a BaseView on the downloaded pages: subclasses load one item, turn a list
 * of IxleriaDownLoadInfo records into displayed data, and remove one download identified by
 * product line, season, media and subject ids.
 */
package com.ixleria.android.downloaded;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

public abstract   class DownloadedCoursePresenter<T>  extends BasePresenter<BaseView> {
    public abstract void loadItem(T item);
    public abstract void showDownloads(List<IxleriaDownLoadInfo> list);
    public abstract void removeDownload(String productLine, long sessonId, long mediaId, long subjectId);
}
