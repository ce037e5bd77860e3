/*
 * Describes one download task: its source url, sizes, times, labels, product type, progress
 * counters and a live list of TsSegment pieces, all behind plain getters and setters. It is
 * Parcelable so a task can cross a Binder or Bundle boundary, but only twelve fields are written
 * and read back, in one fixed order shared by writeToParcel and the Parcel constructor. All other
 * fields come back with their defaults after unparceling, and productType travels as its ordinal
 * rather than its code.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.downLoad.m3u8.TsSegment;

import java.util.ArrayList;
import java.util.List;

public class IxleriaDownLoadInfo implements Parcelable {

    private String url;
    private long totalSize;//所有文件的大小
    private long completedSize;//下载完成时的大小
    private long startTime;//开始下载时间
    private long taskId;//下载任务的唯一码
    private long endTime;//完成下载时间
    private String name = "";
    private String subject = "";
    private String category = "";
    private IxleriaDownLoadProductType productType;
    /**
     * Starts as an empty list and getPieces hands out this same list, so callers add segments to
     * it directly; it is not parceled, so it is empty again after unparceling.
     */
    private List<TsSegment> pieces = new ArrayList<>();
    /**
     * selected, timestamp and tag are public and outside the parcel, so on the receiving side they
     * reset to false, 0 and an empty string.
     */
    public boolean selected;
    public long timestamp;
    public String tag = "";
    private int priority;//优先级
    private long downloadedAmount = 0;//已下载的片段数或字节数
    private long totalAmount = 0;//片段总数或总字节数
    private long elapsedTime = 0;//已下载时间
    private long pausedTime = 0;//已暂停时间
    private String remark = "";//备注
    private String extra = "";//备用字段
    private long duration;//视频的播放时长
    private String title;//视频课程名字
    private String localPath;//下载之后的路径
    private int retryCount;
    private boolean elective;
    private String courseType;//附件所属课程类型，不入库


    /**
     * Sets only taskId; productType stays null, and writeToParcel then throws NullPointerException
     * at productType.ordinal() until a type is set.
     */
    public IxleriaDownLoadInfo(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Reads in exactly the order writeToParcel writes; if one changes without the other, every
     * later field is misread. startTime, duration, localPath and the other unparceled fields keep
     * their initial values.
     */
    protected IxleriaDownLoadInfo(Parcel in) {
        url = in.readString();
        totalSize = in.readLong();
        completedSize = in.readLong();
        taskId = in.readLong();
        endTime = in.readLong();
        name = in.readString();
        subject = in.readString();
        category = in.readString();
        // Decodes by ordinal, not by code, to match writeToParcel. Reordering the
        // IxleriaDownLoadProductType constants changes which type comes back. An out-of-range int
        // throws ArrayIndexOutOfBoundsException.
        productType = IxleriaDownLoadProductType.values()[in.readInt()];
        priority = in.readInt();
        downloadedAmount = in.readLong();
        totalAmount = in.readLong();
    }

    /**
     * Leaves productType null, so setProductType must be called before this object can be
     * parceled.
     */
    public IxleriaDownLoadInfo(String url, long totalSize) {
        this.url = url;
        this.totalSize = totalSize;
    }

    public IxleriaDownLoadInfo(String url, long totalSize, long completedSize) {
        this.url = url;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
    }

    /**
     * Full constructor. pieces, priority, downloadedAmount, localPath and the other progress fields keep
     * their defaults.
     */
    public IxleriaDownLoadInfo(String url, long totalSize, long completedSize, long startTime,
                                long taskId, long endTime, String name, String subject, String category, long duration,
                                IxleriaDownLoadProductType productType) {
        this.url = url;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.startTime = startTime;
        this.taskId = taskId;
        this.endTime = endTime;
        this.name = name;
        this.subject = subject;
        this.category = category;
        this.duration = duration;
        this.productType = productType;

    }


    /**
     * Same as the full constructor except that startTime is not taken and stays 0.
     */
    public IxleriaDownLoadInfo(String url, long totalSize, long completedSize, long taskId, long endTime, String name, String subject, String category, long duration,
                                IxleriaDownLoadProductType productType) {
        this.url = url;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.taskId = taskId;
        this.endTime = endTime;
        this.name = name;
        this.subject = subject;
        this.category = category;
        this.duration = duration;
        this.productType = productType;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public IxleriaDownLoadProductType getProductType() {
        return productType;
    }

    public void setProductType(IxleriaDownLoadProductType productType) {
        this.productType = productType;
    }

    /**
     * Returns the internal list itself, not a copy; with no setter, this is the only way to fill
     * it.
     */
    public List<TsSegment> getPieces() {
        return pieces;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getDownloadedAmount() {
        return downloadedAmount;
    }

    public void setDownloadedAmount(long downloadedAmount) {
        this.downloadedAmount = downloadedAmount;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getPausedTime() {
        return pausedTime;
    }

    public void setPausedTime(long pausedTime) {
        this.pausedTime = pausedTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isElective() {
        return elective;
    }

    public void setElective(boolean elective) {
        this.elective = elective;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format; the Parcel constructor must read the same twelve
        // values in the same sequence.
        dest.writeString(url);
        dest.writeLong(totalSize);
        dest.writeLong(completedSize);
        dest.writeLong(taskId);
        dest.writeLong(endTime);
        dest.writeString(name);
        dest.writeString(subject);
        dest.writeString(category);
        // Writes the ordinal: codes and ordinals agree up to CHUGUOBANJIAO and then diverge, for
        // example ZILIAO has code 10 but ordinal 9, so 9 is written.
        dest.writeInt(productType.ordinal());
        dest.writeInt(priority);
        dest.writeLong(downloadedAmount);
        dest.writeLong(totalAmount);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds parceled tasks; it only calls
     * the protected Parcel constructor.
     */
    public static final Creator<IxleriaDownLoadInfo> CREATOR = new Creator<IxleriaDownLoadInfo>() {
        @Override
        public IxleriaDownLoadInfo createFromParcel(Parcel in) {
            return new IxleriaDownLoadInfo(in);
        }

        @Override
        public IxleriaDownLoadInfo[] newArray(int size) {
            return new IxleriaDownLoadInfo[size];
        }
    };
}
