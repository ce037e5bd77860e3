/*
 * Represents one course unit with its ids, name, type codes, free, lock and video flags and nested
 * child units, and travels between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor walk the same field order, and CREATOR rebuilds instances, including each
 * child, from that stream.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

import java.util.ArrayList;

public class CourseUnit implements Parcelable, IxleriaType{



    /** 此课节服务id */
    private int service_id;

    /** 此课节学习进度记录id */
    private int recordId;

    /** 课节所对应课程id */
    private int cu_course_id;

    /** 视频类型 */
    private int video_type;

    private int knowledgeId;

    /** 此课节是否加锁 */
    private boolean cu_isLock;

    /** 此课节id */
    private int cu_id;

    /** 此课节是否为视频类型 */
    private boolean isVideo;

    /** 是否为免费课节 */
    private int cu_isFree;

    /** 任务类型 */
    private int cu_type;

    /** 此课节名称 */
    private String cu_name;

    /**
     * Child units; in a parcel they appear as a count followed by one parcelable per child.
     */
    private ArrayList<CourseUnit> courseUnitChildren;
    
    /** 此课节状态 */
    private int cu_status;

	public ArrayList<CourseUnit> getCourseUnitChildren() {
		return courseUnitChildren;
	}

	public int getCu_course_id() {
		return cu_course_id;
	}

	public int getCu_id() {
		return cu_id;
	}

	public int getCu_isFree() {
		return cu_isFree;
	}

	public String getCu_name() {
		return cu_name;
	}

	public int getCu_status() {
		return cu_status;
	}

	public int getCu_type() {
		return cu_type;
	}

	public int getKnowledgeId() {
		return knowledgeId;
	}

	public int getRecordId() {
		return recordId;
	}

	public int getService_id() {
		return service_id;
	}

	public int getVideo_type() {
		return video_type;
	}

	public boolean isCu_isLock() {
		return cu_isLock;
	}

	public boolean isVideo() {
		return isVideo;
	}

	public void setCourseUnitChildren(ArrayList<CourseUnit> courseUnitChildren) {
		this.courseUnitChildren = courseUnitChildren;
	}

	public void setCu_course_id(int cu_course_id) {
		this.cu_course_id = cu_course_id;
	}

	public void setCu_id(int cu_id) {
		this.cu_id = cu_id;
	}

	public void setCu_isFree(int cu_isFree) {
		this.cu_isFree = cu_isFree;
	}

	public void setCu_isLock(boolean cu_isLock) {
		this.cu_isLock = cu_isLock;
	}

	public void setCu_name(String cu_name) {
		this.cu_name = cu_name;
	}

	public void setCu_status(int cu_status) {
		this.cu_status = cu_status;
	}

	public void setCu_type(int cu_type) {
		this.cu_type = cu_type;
	}

	public void setKnowledgeId(int knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public void setService_id(int service_id) {
		this.service_id = service_id;
	}

	public void setVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}

	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes below must stay identical to the reads in CourseUnit(Parcel);
		// inserting or moving one field shifts every value after it.
		dest.writeInt(cu_id);
		ParcelUtil.writeString(dest, cu_name);
		dest.writeInt(cu_isFree);
		dest.writeInt(video_type);
		// A null list is written as count 0, so the reader gets an empty list, not null, after a
		// round trip.
		if (null != courseUnitChildren) {
			dest.writeInt(courseUnitChildren.size());
			for (int i = 0; i < courseUnitChildren.size(); i++) {
				// writeParcelable records the class and then calls this method on the child, so
				// nesting of any depth is written recursively.
				dest.writeParcelable(courseUnitChildren.get(i), flags);
			}
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(cu_type);
		// Booleans take one byte each, 1 for true and 0 for false, and are read back as != 0.
		dest.writeByte((byte) (isVideo ? 1 : 0));
		dest.writeInt(knowledgeId);
		dest.writeByte((byte) (cu_isLock ? 1 : 0));

		dest.writeInt(recordId);
		dest.writeInt(cu_course_id);
		dest.writeInt(service_id);
	}

	public CourseUnit() {
		super();
	}

	/**
	 * Package-private; reached through CREATOR when Android rebuilds a unit from a parcel.
	 */
	CourseUnit(Parcel parcel) {
		cu_id = parcel.readInt();
		cu_name = ParcelUtil.readString(parcel);
		cu_isFree = parcel.readInt();
		video_type = parcel.readInt();
		// Always allocated, so the children list is never null after unparceling, even when the
		// count is 0.
		courseUnitChildren = new ArrayList<CourseUnit>();
		int len = parcel.readInt();
		for (int i = 0; i < len; i++) {
			// The loader of this class lets the recorded class name resolve. The count read above
			// fixes how many children follow.
			CourseUnit c = parcel.readParcelable(CourseUnit.class.getClassLoader());
			courseUnitChildren.add(c);
		}
		cu_type = parcel.readInt();
		isVideo = parcel.readByte() != 0;
		knowledgeId = parcel.readInt();
		cu_isLock = parcel.readByte() != 0;

		recordId = parcel.readInt();
		cu_course_id = parcel.readInt();
		service_id = parcel.readInt();
	}

	/**
	 * Android finds this static field by the name CREATOR; newArray only allocates an empty typed
	 * array.
	 */
	public static final Parcelable.Creator<CourseUnit> CREATOR = new Parcelable.Creator<CourseUnit>() {
		@Override
		public CourseUnit createFromParcel(Parcel parcel) {
			return new CourseUnit(parcel);
		}

		@Override
		public CourseUnit[] newArray(int size) {
			return new CourseUnit[size];
		}
	};
}
