/*
 * Abstract presenter behind the download manager view: one call loads a user's download list, and
 * another deletes a set of download records.
 */
package com.ixleria.android.download.downloadmanager;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

public abstract class DownLoadManagerPresenter extends BasePresenter<BaseView> {

    public abstract void loadDownloadList(String userId);

    /**
     * 删除下载内容
     */
    public abstract boolean deleteDownloads(List<IxleriaDownLoadInfo> deleteInfos);


}
