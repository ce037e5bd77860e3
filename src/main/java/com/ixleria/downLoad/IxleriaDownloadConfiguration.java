/*
 * Carries the download library's settings across a Bundle as a Parcelable. writeToParcel writes
 * maxThreadCount and then info, and the Parcel constructor reads them back in that same order,
 * which any new field must keep.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the download library, handed to the service in a Bundle: how many playlist tasks
 * run at once, and a description logged at init.
 */
public class IxleriaDownloadConfiguration implements Parcelable {

    private int maxThreadCount;
    private String info;

    public IxleriaDownloadConfiguration(int maxThreadCount, String info) {
        this.maxThreadCount = maxThreadCount;
        this.info = info;
    }

    protected IxleriaDownloadConfiguration(Parcel in) {
        maxThreadCount = in.readInt();
        info = in.readString();
    }

    public int getMaxThreadCount() {
        return maxThreadCount;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxThreadCount);
        dest.writeString(info);
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object on the receiving side.
     */
    public static final Creator<IxleriaDownloadConfiguration> CREATOR = new Creator<IxleriaDownloadConfiguration>() {
        @Override
        public IxleriaDownloadConfiguration createFromParcel(Parcel in) {
            return new IxleriaDownloadConfiguration(in);
        }

        @Override
        public IxleriaDownloadConfiguration[] newArray(int size) {
            return new IxleriaDownloadConfiguration[size];
        }
    };
}
