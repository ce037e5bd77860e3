/*
 * Rebuilds UserOrder instances from a Parcel by calling UserOrder's Parcel constructor, and
 * allocates typed arrays for Android's Parcelable machinery.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

final class UserOrderCreator implements Parcelable.Creator<UserOrder> {

	@Override
	public UserOrder createFromParcel(Parcel source) {
		return new UserOrder(source);
	}

	@Override
	public UserOrder[] newArray(int size) {
		return new UserOrder[size];
	}
}
