package com.renlania.BaseClass;

import java.util.Comparator;
import java.util.Map;

/** Orders server entries by their measured "averageSpeed" (round trip in ms), fastest first; untested entries last. */
public class SpeedComparator implements Comparator<Map<String, String>> {
	@Override
	public int compare(Map<String, String> a, Map<String, String> b) {
		return Double.compare(speed(a), speed(b));
	}

	private static double speed(Map<String, String> m) {
		try {
			return Double.parseDouble(m.get("averageSpeed"));
		} catch (Exception e) {
			return Double.MAX_VALUE;
		}
	}
}
