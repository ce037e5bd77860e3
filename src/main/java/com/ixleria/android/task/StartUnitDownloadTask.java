package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/**
 * The units the user picked to download: started when allowed (start), else (Wi-Fi only and no
 * Wi-Fi) the user is told why not.
 */
public class StartUnitDownloadTask extends AsyncTask<Integer, Void, Void> {
	private final ControllerDisplay display;
	private final Context context;
	private final List<NodeElement<Green_CourseUnit>> units;
	private final boolean start;

	public StartUnitDownloadTask(ControllerDisplay display, Context context,
			List<NodeElement<Green_CourseUnit>> units, long courseId, boolean start) {
		this.display = display;
		this.context = context;
		this.units = units;
		this.start = start;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		if (start) {
			for (NodeElement<Green_CourseUnit> unit : units) {
				UnitDownloads.start(context, unit.getBean());
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		display.showToast(start ? "已加入缓存队列" : "请在连接wifi情况下下载或者更改设置允许在非wifi下下载");
	}
}
