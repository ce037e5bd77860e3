/*
 * Loads the signed-in user's download queue in the background. Each download record of the user is
 * looked up in the course tables and turned into a node that carries the unit. On the UI thread
 * the display is then marked loaded and given the list.
 */
package com.ixleria.android.task;

import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.TaskDisplay;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.db.CourseDbManager;
import com.ixleria.android.model.NodeElement;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.DownloadList;
import com.ixleria.greendao.dao.DownloadListDao;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.ArrayList;
import java.util.List;

/** The user's download queue (the units with a download record), shown by a display that shows units. */
public class DownloadingDaoTask extends AsyncTask<Integer, Void, List<NodeElement<Green_CourseUnit>>> {
	private final ControllerDisplay display;

	public DownloadingDaoTask(ControllerDisplay display) {
		this.display = display;
	}

	@Override
	protected List<NodeElement<Green_CourseUnit>> doInBackground(Integer... params) {
		List<NodeElement<Green_CourseUnit>> nodes = new ArrayList<>();
		// Records are filtered by the current user id, so queues of other accounts on the device
		// are left out.
		for (DownloadList record : AppOpenHelper.getOldDaoSession().getDownloadListDao().queryBuilder()
				.where(DownloadListDao.Properties.User_id.eq(UserManager.getInstance().getUserId())).list()) {
			Green_CourseUnit unit = CourseDbManager.getInstance().getCourseUnit(record.getCu_id());
			// A record whose unit is no longer found in the course tables is skipped, not shown as
			// an empty row.
			if (unit != null) {
				NodeElement<Green_CourseUnit> node = new NodeElement<>();
				node.setId(unit.getCu_id());
				node.setTitle(unit.getCu_name());
				node.setBean(unit);
				nodes.add(node);
			}
		}
		return nodes;
	}

	@Override
	protected void onPostExecute(List<NodeElement<Green_CourseUnit>> nodes) {
		// setLoaded runs for every display, even one that is not a TaskDisplay and so gets no
		// list.
		display.setLoaded(true);
		if (display instanceof TaskDisplay) {
			((TaskDisplay) display).showUnits(nodes);
		}
	}
}
