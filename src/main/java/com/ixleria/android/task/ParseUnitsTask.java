/*
 * Turns the course's units into list nodes in the background, in the course's order, and passes
 * them to the TaskDisplay. The node whose unit id equals lastRecordId is marked selected.
 * setDisplay must be called before the task finishes, as onPostExecute uses display without a
 * check.
 */
package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.android.TaskDisplay;
import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.ArrayList;
import java.util.List;

/** A course's units as the unit list's nodes; the one last learned is selected. */
public class ParseUnitsTask extends AsyncTask<Integer, Void, List<NodeElement<Green_CourseUnit>>> {
	private final Green_Course course;
	private final long lastRecordId;
	private TaskDisplay display;

	public ParseUnitsTask(Green_Course course, long accountId, long lastRecordId, Context context) {
		this.course = course;
		this.lastRecordId = lastRecordId;
	}

	public void setDisplay(TaskDisplay display) {
		this.display = display;
	}

	@Override
	protected List<NodeElement<Green_CourseUnit>> doInBackground(Integer... params) {
		List<NodeElement<Green_CourseUnit>> nodes = new ArrayList<>();
		for (Green_CourseUnit unit : course.getCourseUnitList()) {
			NodeElement<Green_CourseUnit> node = new NodeElement<>();
			node.setId(unit.getCu_id());
			node.setTitle(unit.getCu_name());
			node.setBean(unit);
			// With distinct unit ids at most one node is selected, and none if lastRecordId
			// matches no unit.
			node.setSelected(unit.getCu_id() == lastRecordId);
			nodes.add(node);
		}
		return nodes;
	}

	@Override
	protected void onPostExecute(List<NodeElement<Green_CourseUnit>> nodes) {
		display.showUnits(nodes);
	}
}
