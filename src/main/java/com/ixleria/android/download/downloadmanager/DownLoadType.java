/*
 * Kinds of downloaded content, each with a fixed integer; the manager screen treats ZHIBO and
 * VIP_LIVE rows as live.
 */
package com.ixleria.android.download.downloadmanager;

import java.io.Serializable;

public enum DownLoadType implements Serializable {

    LUBO(1),  //录播
    ZHIBO(2),
    JiangYI(3),
    VIP_LIVE(4); // Vip直播

    public int value;

    DownLoadType(int value) {
        this.value = value;
    }
}
