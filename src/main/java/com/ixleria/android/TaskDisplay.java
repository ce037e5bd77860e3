package com.ixleria.android;

import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The display of the old course screens whose tasks (controllers/CourseController) show a unit tree. */
public interface TaskDisplay extends ControllerDisplay {

	void showUnits(List<NodeElement<Green_CourseUnit>> units);
}
