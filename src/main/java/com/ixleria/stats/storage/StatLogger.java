/*
 * Writes debug messages to the Android log under the tag "ExampleStats", only when
 * StatsConfig.logLevel is 0 or 1; other levels drop them.
 */
package com.ixleria.stats.storage;

import android.util.Log;

import com.ixleria.stats.StatsConfig;

public class StatLogger {

	// 日志级别为0或1时输出
	public static void log(String msg){
		if(StatsConfig.logLevel == 0
				|| StatsConfig.logLevel == 1){
			Log.i("ExampleStats", msg);
		}
	}
}
