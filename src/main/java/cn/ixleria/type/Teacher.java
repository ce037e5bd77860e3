/*
 * Teacher value object that can be written to and rebuilt from a Parcel and compares by resolved
 * name and id. Two field pairs overlap: getName falls back to teacherName when name is null, getId
 * falls back to teacherId when id is 0, and equals and hashCode read through those getters.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

/**
 * Name, id, the three photo and description strings, teacherId and teacherName go into a
 * Parcel, so a Parcel round trip keeps the fallback values.
 */
public class Teacher implements Parcelable, IxleriaType {
	/**
	 * Parcelable requires this static CREATOR; TeacherCreator builds instances through the
	 * package-private Parcel constructor.
	 */
	public static final Creator<Teacher> CREATOR = new TeacherCreator();

	/**
	 * Starts as "" rather than null, so getName ignores teacherName until name is set to null.
	 */
	private String name = "";

	private int id;

	private String fullpathPhoto = "";

	private String fullpathMinPhoto = "";

	private String description = "";

	private int teacherId;

	private String teacherName;

	public Teacher() {

	}

	/**
	 * Must read in exactly the order writeToParcel writes: name, id, full photo, min photo,
	 * description, teacherId, teacherName.
	 */
	Teacher(Parcel in) {

		name = ParcelUtil.readString(in);
		id = in.readInt();
		fullpathPhoto = ParcelUtil.readString(in);
		fullpathMinPhoto = ParcelUtil.readString(in);
		description = ParcelUtil.readString(in);
		teacherId = in.readInt();
		// Read with Parcel.readString to mirror the dest.writeString call for teacherName in
		// writeToParcel.
		teacherName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof Teacher) {
			Teacher teacher = (Teacher) o;
			// Compares through the getters, so id 0 with teacherId 7 equals id 7 when the names
			// match.
			if ((teacher.getName() == null ? getName() == null
					: teacher.getName().equals(getName()))
					&& teacher.getId() == getId()) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		String resolvedName = getName();
		// Uses the same resolved name and id as equals, so equal teachers hash alike; name "" and
		// id 3 give 31*0+3 = 3.
		return 31 * (resolvedName == null ? 0 : resolvedName.hashCode()) + getId();
	}

	public String getDescription() {
		return description;
	}

	public String getFullPathMinPhoto() {
		return fullpathMinPhoto;
	}

	public String getFullPathPhoto() {
		return fullpathPhoto;
	}

	public int getId() {
		return id == 0 ? teacherId : id;
	}

	public String getName() {
		return name == null ? teacherName : name;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFullPathMinPhoto(String fullpathMinPhoto) {
		this.fullpathMinPhoto = fullpathMinPhoto;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacherName(String name) {
		this.teacherName = name;
	}

	public void setmFullPathPhoto(String fullpathPhoto) {
		this.fullpathPhoto = fullpathPhoto;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		ParcelUtil.writeString(dest, name);
		dest.writeInt(id);
		ParcelUtil.writeString(dest, fullpathPhoto);
		ParcelUtil.writeString(dest, fullpathMinPhoto);
		ParcelUtil.writeString(dest, description);
		dest.writeInt(teacherId);
		dest.writeString(teacherName);
	}
}
