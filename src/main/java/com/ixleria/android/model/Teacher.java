/*
 * Models a teacher as a Parcelable with two sets of name and id fields. name and id are the
 * primary values, and teacherName and teacherId are fallbacks that getName() and getId() return
 * when the primary value is null or 0. equals and hashCode both go through those getters, so
 * comparison uses the resolved values rather than the raw fields.
 */
package com.ixleria.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

public class Teacher implements Parcelable
{
	/**
	 * Starts as "" rather than null, so getName() falls back to teacherName only after
	 * setName(null) or a parcel read that yields null.
	 */
	private String name = "";
	private int id;

	private String teacherName;

	private int teacherId;
	private String fullpathPhoto = "";
	private String fullpathMinPhoto = "";
	private String description = "";

	public Teacher()
	{
	}



	public String getName() {
		return (name == null) ? teacherName : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		// An id of 0 counts as unset: id 0 with teacherId 12 returns 12, while id 5 returns 5
		// whatever teacherId holds.
		return (id == 0)?teacherId:id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFullPathPhoto() {
		return fullpathPhoto;
	}

	public void setmFullPathPhoto(String fullpathPhoto) {
		this.fullpathPhoto = fullpathPhoto;
	}

	public String getFullPathMinPhoto() {
		return fullpathMinPhoto;
	}

	public void setFullPathMinPhoto(String fullpathMinPhoto) {
		this.fullpathMinPhoto = fullpathMinPhoto;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The write order must match the Parcel constructor field by field. teacherName and
		// teacherId are not written on their own; the getter values are written in place of name
		// and id, so a copy rebuilt from a parcel has the fallback fields at null and 0.
		ParcelUtil.writeString(out, getName());
		out.writeInt(getId());
		ParcelUtil.writeString(out, fullpathPhoto);
		ParcelUtil.writeString(out, fullpathMinPhoto);
		ParcelUtil.writeString(out, description);
	}

	/**
	 * 	定义一个实现Parcelable接口的内部类
	 */
	public static final Parcelable.Creator<Teacher> CREATOR = new Creator<Teacher>()
	{

		public Teacher[] newArray(int size)
		{
			return new Teacher[size];
		}

		public Teacher createFromParcel(Parcel in)
		{
			return new Teacher(in);
		}
	};

	Teacher(Parcel in)
	{
		this.name = ParcelUtil.readString(in);
		this.id = in.readInt();
		this.fullpathPhoto = ParcelUtil.readString(in);
		this.fullpathMinPhoto = ParcelUtil.readString(in);
		this.description = ParcelUtil.readString(in);
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof Teacher){
			Teacher b = (Teacher)o;
			String bName = b.getName();
			return (bName == null ? this.getName() == null : bName.equals(this.getName()))
					&& b.getId() == this.getId();
		}

		return false;
	}

	@Override
	public int hashCode() {
		String n = getName();
		// Hashes the same resolved name and id that equals compares, so equal teachers get equal
		// hashes; with name "" (hash 0) and resolved id 12 the result is 31 * 0 + 12 = 12.
		return 31 * (n == null ? 0 : n.hashCode()) + getId();
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}
}
