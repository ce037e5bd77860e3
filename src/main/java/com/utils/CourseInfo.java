package com.utils;

import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.LocalUser;

/** Title and teacher of the current live class, shown in the room's title bar. */
public class CourseInfo {
	public static String courseTitle = "";
	public static String teacherName = "";

	/** Takes the teacher's name from the users in the class. */
	public static void loadCourseInfo() {
		LocalUser teacher = CUserList.getInstance().getTeacher();
		if (teacher != null && teacher.getUserName() != null) teacherName = teacher.getUserName();
	}
}
