package com.renlania.BaseClass;

/** The replayed live class's info (room id and title). */
public class LiveInfo {
	public String classId;
	public String title;
}
