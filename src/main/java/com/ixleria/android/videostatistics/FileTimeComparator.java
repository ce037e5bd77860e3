package com.ixleria.android.videostatistics;

import android.content.Context;

import com.ixleria.android.videostatistics.util.StatisticsFileUtil;

import java.io.File;
import java.util.Comparator;

/**
 * Orders statistics files newest first, by the time in their names, so that the upload keeps the
 * latest days.
 */
class FileTimeComparator implements Comparator<File> {

	FileTimeComparator(Context context) {
	}

	@Override
	public int compare(File a, File b) {
		long ta = StatisticsFileUtil.parseFileTime(a.getName());
		long tb = StatisticsFileUtil.parseFileTime(b.getName());
		return ta < tb ? 1 : (ta == tb ? 0 : -1);
	}
}
