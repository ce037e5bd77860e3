/*
 * Abstract contract for a download-list presenter bound to a BaseView. It loads lists by name with
 * a hide-local flag, removes, deletes or resumes one or many records, rewrites the save paths of a
 * selection, and persists a single record.
 */
package com.ixleria.android.download.adapter;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

public abstract class DownloadPresenter extends BasePresenter<BaseView> {

	public abstract void loadDownloads(String name,boolean isHideLocal);

	public abstract void removeDownload(IxleriaDownLoadInfo item);

	public abstract void removeDownloads(List<IxleriaDownLoadInfo> info);

	public abstract void deleteDownloads(List<IxleriaDownLoadInfo> info);

	public abstract void resumeDownload(IxleriaDownLoadInfo info);

	public abstract void resumeDownloads(List<IxleriaDownLoadInfo> info);

	public abstract void updateSavePath(List<IxleriaDownLoadInfo> selectedDowns);

    public abstract void saveDownloadInfo(IxleriaDownLoadInfo info);

}
