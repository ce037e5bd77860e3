/*
 * Abstract presenter for a node's download lifecycle (start, optionally on mobile data; remove;
 * pause), each step left to subclasses.
 */
package com.ixleria.android.course;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class DownLoadPresenter<T> extends BasePresenter<BaseView> {
    abstract public void startDownLoad(T node, boolean onMobile);

    abstract public void removeDownLoad(T node);

    abstract public void pauseDownLoad(T mDownLoadTask);

}
