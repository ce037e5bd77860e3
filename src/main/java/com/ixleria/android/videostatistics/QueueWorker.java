package com.ixleria.android.videostatistics;

/**
 * Takes the queued records of the service while it runs, gives each its header and device info
 * and appends it to the service's current file.
 */
class QueueWorker extends Thread {
	private final VideoStatisticsService service;

	QueueWorker(VideoStatisticsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (service.running) {
			VideoStatisticsContext context = service.queue.poll();
			if (context == null) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
				continue;
			}
			VideoStatistics statistics = context.getStatistics();
			statistics.setHeadInfo(service.buildHeadInfo(context));
			statistics.setDeviceInfo(service.buildDeviceInfo());
			context.writeToFile(service.filePath);
		}
	}
}
