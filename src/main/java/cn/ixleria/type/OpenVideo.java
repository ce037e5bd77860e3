/*
 * Parcelable entity for one open-class video: category, hit count, id, image and page links, text
 * fields, score and teachers. The Parcel constructor and writeToParcel move the thirteen fields in
 * one fixed order, and CREATOR is what the platform calls to rebuild instances, so an OpenVideo
 * can pass between Android components. String fields go through ParcelUtil on both sides, while
 * numbers use the Parcel's own int and double calls.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

/**
 * 公开课视频数据 实体
 */
public class OpenVideo implements Parcelable, IxleriaType {
    public static final String TAG = "OpenVideo";

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling; createFromParcel
     * delegates to the Parcel constructor, and newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<OpenVideo> CREATOR = new Parcelable.Creator<OpenVideo>() {
        @Override
        public OpenVideo createFromParcel(Parcel in) {
            return new OpenVideo(in);
        }

        @Override
        public OpenVideo[] newArray(int size) {
            return new OpenVideo[size];
        }
    };
    private int cateId;
    private String cateName;
    private int hitNumber;
    private int id;
    private String imageUrl;
    private String introduction;
    private String playTime; // 播放用时
    private String pubTime; // 发布时间
    private double score; // 分数
    // 老师名称
    private String teachers;
    private String title; // 标题
    private String url;
    private String videoUrl;

    public OpenVideo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so adding, removing or swapping a line here without the same change there shifts
     * every later value.
     */
    OpenVideo(Parcel in) {
        cateId = in.readInt();
        cateName = ParcelUtil.readString(in);
        hitNumber = in.readInt();
        id = in.readInt();
        imageUrl = ParcelUtil.readString(in);
        introduction = ParcelUtil.readString(in);
        playTime = ParcelUtil.readString(in);
        pubTime = ParcelUtil.readString(in);
        // score is the ninth value and the only double; reading it with any other call would
        // misalign every string that follows.
        score = in.readDouble();
        teachers = ParcelUtil.readString(in);
        title = ParcelUtil.readString(in);
        url = ParcelUtil.readString(in);
        videoUrl = ParcelUtil.readString(in);
    }

    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public int getHitNumber() {
        return hitNumber;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getPubTime() {
        return pubTime;
    }

    public double getScore() {
        return score;
    }

    /**
     * The teacher-name accessors read and write the field named teachers.
     */
    public String getTeacherName() {
        return teachers;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setHitNumber(int hitNumber) {
        this.hitNumber = hitNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTeacherName(String mTeacherName) {
        this.teachers = mTeacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: int cateId first, then
        // cateName, and so on to videoUrl last.
        dest.writeInt(cateId);
        ParcelUtil.writeString(dest, cateName);
        dest.writeInt(hitNumber);
        dest.writeInt(id);
        ParcelUtil.writeString(dest, imageUrl);
        ParcelUtil.writeString(dest, introduction);
        ParcelUtil.writeString(dest, playTime);
        ParcelUtil.writeString(dest, pubTime);
        dest.writeDouble(score);
        ParcelUtil.writeString(dest, teachers);
        ParcelUtil.writeString(dest, title);
        ParcelUtil.writeString(dest, url);
        ParcelUtil.writeString(dest, videoUrl);
    }
}
