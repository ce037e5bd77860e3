package com.ixleria.android.util;

import android.os.Parcel;

/** Reads and writes the (possibly null) strings of the cn.ixleria.type parcelables. */
public class ParcelUtil {

    public static void writeString(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readString(Parcel in) {
        return in.readString();
    }
}
