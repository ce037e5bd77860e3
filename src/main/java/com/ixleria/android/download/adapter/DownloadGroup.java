/*
 * Header row data: the section title, its item count and the download type.
 */
package com.ixleria.android.download.adapter;

import com.ixleria.android.download.downloadmanager.DownLoadType;

public class DownloadGroup {
    public String title;
    public int count;
    public DownLoadType type;
}
