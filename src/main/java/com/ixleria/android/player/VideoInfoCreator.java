/*
 * Rebuilds a VideoInfo from a Parcel field by field; the reads must keep exactly the order and
 * types of the writes, because a Parcel carries no field names and one mismatch shifts every later
 * value.
 */
package com.ixleria.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a VideoInfo back in the order VideoInfo.writeToParcel writes it.
 */
class VideoInfoCreator implements Parcelable.Creator<VideoInfo> {

    @Override
    public VideoInfo createFromParcel(Parcel in) {
        VideoInfo info = new VideoInfo();
        info.title = in.readString();
        info.subtitle = in.readString();
        // Booleans travel as one byte each; any nonzero byte reads as true.
        info.autoPlay = in.readByte() != 0;
        info.fullscreen = in.readByte() != 0;
        info.sortOrder = in.readInt();
        info.status = in.readInt();
        info.cover = in.readString();
        info.description = in.readString();
        info.id = in.readString();
        info.author = in.readString();
        info.locked = in.readByte() != 0;
        info.remark = in.readString();
        info.extra = in.readString();
        info.note = in.readString();
        info.lastPosition = in.readLong();
        return info;
    }

    @Override
    public VideoInfo[] newArray(int size) {
        return new VideoInfo[size];
    }
}
