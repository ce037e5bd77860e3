package com.ixleria.android.videostatistics;

import java.io.Serializable;

/**
 * Serializable wrapper sent as an Intent extra. It carries the record and its type, which defaults
 * to IXLERIA.
 */
public class VideoStatisticsContext implements Serializable {
	private VideoStatistics statistics = null;
	private VideoStatisticType type = VideoStatisticType.IXLERIA;
	
	
	public VideoStatisticsContext(VideoStatistics statistics){
		this.statistics = statistics;
	}
	
	public VideoStatisticType getType() {
		return type;
	}

	public void setType(VideoStatisticType type) {
		this.type = type;
	}

	public VideoStatistics getStatistics() {
		return statistics;
	}
	
	public void writeToFile(String filePath){
		statistics.writeToFile(filePath);
	}
	
}
