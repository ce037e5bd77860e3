/*
 * Contract between the manager and each upgrade step: process handles one queued item, startWith
 * rewrites pending download records, and Callback2 reports back.
 */
package com.ixleria.android.course.dataUpgrade;

import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

public interface UpgradeStep<T> {

    interface Callback2 {
        void onItemReady(Object item);

        void onItemDone();

        void onItemProgress();
    }

    void setListener(Callback2 callback);

    void startWith(List<IxleriaDownLoadInfo> pendingTask);

    void process(T item);

}
