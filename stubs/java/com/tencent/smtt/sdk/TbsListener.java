// Stand-in for Tencent X5 (TBS) TbsListener (com.tencent.tbs), which no registry here serves: the
// progress of the X5 core download and install.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
