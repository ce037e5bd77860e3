/*
 * Bean for one teacher's details: id, name, photo path, description and a map from string keys to
 * Groups of Product. No field has a default, so unset strings and the map read as null and id
 * reads as 0.
 */
package cn.ixleria.type;

import java.util.Map;

public class TeacherDetail implements IxleriaType {

	private int id;

	private String name;

	private String fullpathPhoto;

	private String description;

	private Map<String, Group<Product>> teacherCourse;

	public String getDescription() {
		return description;
	}

	public String getFullpathPhoto() {
		return fullpathPhoto;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Map<String, Group<Product>> getTeacherCourse() {
		return teacherCourse;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFullpathPhoto(String fullpathPhoto) {
		this.fullpathPhoto = fullpathPhoto;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTeacherCourse(Map<String, Group<Product>> teacherCourse) {
		this.teacherCourse = teacherCourse;
	}
}
