package com.ixleria.android.downloading;

/**
 * A row of a download list: an old course entity with its download state and progress (the
 * number of its pieces downloaded of all of them).
 */
public interface DownloadingItem {

    int getDownloadState();

    void setDownloadState(int downloadState);

    long getProgressCurrent();

    void setProgressCurrent(long progressCurrent);

    long getAllProgressNums();

    void setAllProgressNums(long allProgressNums);
}
