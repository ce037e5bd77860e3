package com.ixleria.android.home.view;

/** A pull on the bought list while offline: the pull ends, with the network message. */
class RetryRefreshTask implements Runnable {
    private final LearnCourseFragment fragment;

    RetryRefreshTask(LearnCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.onLoadError();
            fragment.showError("请检测您的网络连接");
        }
    }
}
