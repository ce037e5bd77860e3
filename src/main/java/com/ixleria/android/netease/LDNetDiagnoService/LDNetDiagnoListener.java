package com.ixleria.android.netease.LDNetDiagnoService;

/**
 * Hears the network diagnosis: each step's log as it comes, and the whole log at the end. Both are
 * called on the main thread.
 */
public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String allLogInfo);

    void OnNetDiagnoUpdated(String log);
}
