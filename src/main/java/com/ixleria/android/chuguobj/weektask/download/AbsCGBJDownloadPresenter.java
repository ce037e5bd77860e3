/*
 * Declares the download actions a course presenter must offer its BaseView: starting downloads for
 * a whole module list or node list, and starting, pausing or removing one CGBJNode.
 */
package com.ixleria.android.chuguobj.weektask.download;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;

import java.util.List;

public abstract class AbsCGBJDownloadPresenter extends BasePresenter<BaseView> {

    public abstract void startDownloadSubjectAll(List<CGBJModule> modules);

    public abstract void startDownloadCourseAll(List<CGBJNode> nodes);

    public abstract void startDownload(CGBJNode node);

    public abstract void pauseDownLoad(CGBJNode node);

    public abstract void removeDownLoad(CGBJNode node);
}
