/*
 * Creator behind Teacher.CREATOR: createFromParcel calls the Teacher(Parcel) constructor and
 * newArray returns an array of nulls of the given size.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

final class TeacherCreator implements Parcelable.Creator<Teacher> {

	@Override
	public Teacher createFromParcel(Parcel in) {
		return new Teacher(in);
	}

	@Override
	public Teacher[] newArray(int size) {
		return new Teacher[size];
	}
}
