/*
 * Holds a video's display and playback settings and flattens them into a Parcel so they can pass
 * between Android components. writeToParcel writes the fields in a fixed order, booleans as single
 * bytes, and any reader must consume them in that same order. Hash codes depend only on id.
 */
package com.ixleria.android.player;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable{
	/**
	 * Android finds this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<VideoInfo> CREATOR = new VideoInfoCreator();
	/**
	 * Defaults hold when no setter is called: title "--", empty subtitle and note, autoplay on and
	 * fullscreen off.
	 */
	String title = "--";
	public String subtitle = "";
	boolean autoPlay = true;
	boolean fullscreen = false; // false by default 全屏播放
	int sortOrder = 0;
	int status = 0;
	String cover;
	String description;
	String id;
    String author;
    boolean locked = false;
    String remark;
    String extra;
    String note = "";
    long lastPosition;
    
	public VideoInfo() {
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(long lastPosition) {
		this.lastPosition = lastPosition;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout; index is not written, so it does not survive a round
		// trip through a Parcel.
		dest.writeString(title);
		dest.writeString(subtitle);
		// Each boolean becomes one byte, 1 for true and 0 for false.
		dest.writeByte((byte) (autoPlay ? 1 : 0));
		dest.writeByte((byte) (fullscreen ? 1 : 0));
		dest.writeInt(sortOrder);
		dest.writeInt(status);
		dest.writeString(cover);
		dest.writeString(description);
		dest.writeString(id);
		dest.writeString(author);
		dest.writeByte((byte) (locked ? 1 : 0));
		dest.writeString(remark);
		dest.writeString(extra);
		dest.writeString(note);
		dest.writeLong(lastPosition);
	}

	public int index;
	@Override
	public int hashCode() {
		// Uses only id, so a null id throws NullPointerException; equals is not overridden, so
		// hash-based collections still match by identity.
		return id.hashCode();
	}
}
