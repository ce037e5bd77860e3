package com.ixleria.android.player;

/**
 * Run off the main thread when the player opens: pings the streaming host and queues the delay
 * report.
 */
class ViewStayReportTask implements Runnable {
    private final BaseSharkPlayVideoActivity activity;

    ViewStayReportTask(BaseSharkPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseSharkPlayVideoActivity.runPingReport(activity);
    }
}
