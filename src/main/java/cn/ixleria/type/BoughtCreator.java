/*
 * Rebuilds Bought objects from a Parcel through Bought's package-private constructor, and makes
 * Bought arrays of a requested size.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

final class BoughtCreator implements Parcelable.Creator<Bought> {
	@Override
	public Bought createFromParcel(Parcel source) {
		return new Bought(source);
	}

	@Override
	public Bought[] newArray(int size) {
		return new Bought[size];
	}
}
