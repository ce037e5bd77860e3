package net.ixleria.koolearnvideolib;

import android.os.Parcel;
import android.os.Parcelable;

import net.ixleria.koolearnvideolib.common.UrlChecker;

/**
 * The video handed to the library's players as the extra "VIDEOLIB_VideoInfo": its title, its
 * address (a served URL or a local file), whether it starts at once, and the position to resume
 * from.
 */
public class VideoInfo implements Parcelable {
	public String title = "";
	public String videoUrl = "";
	public boolean autoPlay = true;
	public boolean keepEnabled = false;
	private String keepStatus = "0";
	private int historyTime = 0;

	public VideoInfo() {
	}

	public VideoInfo(String title, String videoUrl, boolean autoPlay, boolean keepEnabled) {
		this.title = title;
		this.videoUrl = videoUrl;
		this.autoPlay = autoPlay;
		this.keepEnabled = keepEnabled;
	}

	VideoInfo(Parcel in) {
		title = in.readString();
		videoUrl = in.readString();
		autoPlay = in.readInt() == 1;
		keepEnabled = in.readInt() == 1;
		keepStatus = in.readString();
		historyTime = in.readInt();
	}

	/** A served address (http, https, rtmp...) rather than a file on the device. */
	public boolean isOnline() {
		return UrlChecker.isNetworkUrl(videoUrl);
	}

	public String getPlayUrl() {
		return videoUrl;
	}

	public void setVideoPath(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getHistoryTime() {
		return historyTime;
	}

	public void setHistoryTime(int historyTime) {
		this.historyTime = historyTime;
	}

	public String getKeepStatus() {
		return keepStatus;
	}

	public void setKeepStatus(String keepStatus) {
		this.keepStatus = keepStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(videoUrl);
		dest.writeInt(autoPlay ? 1 : 0);
		dest.writeInt(keepEnabled ? 1 : 0);
		dest.writeString(keepStatus);
		dest.writeInt(historyTime);
	}

	public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
		@Override
		public VideoInfo createFromParcel(Parcel in) {
			return new VideoInfo(in);
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};
}
