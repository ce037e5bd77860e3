package com.rtmpt.playbackdata;

import java.util.Map;
import java.util.TreeMap;

/** When each whiteboard page was turned to in a replay: the page shown at a time is the last one turned to at or before it. */
public class PlayBackPageTimeMap {
	private static final TreeMap<Long, String> pageTimes = new TreeMap<Long, String>();
	private static long totalTime;

	public static synchronized void clear() {
		pageTimes.clear();
		totalTime = 0;
	}

	public static synchronized void addPageTime(long time, String pageId) {
		pageTimes.put(time, pageId);
	}

	public static void putPageTime(long time, String pageId) {
		addPageTime(time, pageId);
	}

	public static synchronized void setTotalTime(long total) {
		totalTime = total;
	}

	public static void build(long total) {
		setTotalTime(total);
	}

	public static synchronized long getTotalTime() {
		return totalTime;
	}

	/** The page shown at time (a number as text); null before the first page change. */
	public static synchronized String getPageAt(String time) {
		long t;
		try {
			t = (long) Double.parseDouble(time);
		} catch (Exception e) {
			return null;
		}
		Map.Entry<Long, String> e = pageTimes.floorEntry(t);
		return e == null ? null : e.getValue();
	}

	public static String getPageAtTime(String time) { return getPageAt(time); }

	public static String getPageIdAt(String time) { return getPageAt(time); }
}
