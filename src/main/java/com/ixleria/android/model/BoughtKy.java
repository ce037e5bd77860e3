/*
 * Record of one bought course that can be passed both as a Parcel and through Java serialization.
 * writeToParcel and the Parcel constructor move the same eleven fields in a fixed order, strings
 * through ParcelUtil and needSign as an int, while Serializable relies on the field names and
 * types. equals and hashCode use courseId alone.
 */
package com.ixleria.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

import java.io.Serializable;

/**
 * The two formats are independent: a new field must be added to both parcel methods at the same
 * position to travel in a Parcel, while serialization picks it up unless it is transient or
 * static.
 */
public class BoughtKy implements Parcelable , Serializable{

    /**
     * Fields are package-private, so classes in this package may set them directly, skipping the
     * setters.
     */
    int courseId;
    String appIconUrl;
    String endDateString;
    int seasonId;
    String name;
    int productId;
    int productLine;
    int versionId;
    boolean needSign;
    String signName;
    String signURL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.courseId);
        ParcelUtil.writeString(dest,appIconUrl);
        ParcelUtil.writeString(dest,endDateString);
        dest.writeInt(seasonId);
        ParcelUtil.writeString(dest,name);
        dest.writeInt(productId);
        dest.writeInt(productLine);
        dest.writeInt(versionId);
        // true is written as 1 and false as 0; the constructor reads any non-zero value back as
        // true.
        dest.writeInt(this.needSign ? 1 : 0);
        ParcelUtil.writeString(dest,signName);
        ParcelUtil.writeString(dest,signURL);
    }

    /**
     * Leaves strings null, ints 0 and needSign false.
     */
    public BoughtKy() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, ending with the signName and signURL strings.
     */
    BoughtKy(Parcel in) {
        this.courseId = in.readInt();
        this.appIconUrl = ParcelUtil.readString(in);
        this.endDateString = ParcelUtil.readString(in);
        this.seasonId = in.readInt();
        this.name = ParcelUtil.readString(in);
        this.productId = in.readInt();
        this.productLine = in.readInt();
        this.versionId = in.readInt();
        this.needSign = in.readInt() != 0;
        this.signName = ParcelUtil.readString(in);
        this.signURL = ParcelUtil.readString(in);
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<BoughtKy> CREATOR = new Creator<BoughtKy>() {
        @Override
        public BoughtKy createFromParcel(Parcel source) {
            return new BoughtKy(source);
        }

        @Override
        public BoughtKy[] newArray(int size) {
            return new BoughtKy[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        // Records with courseId 5 are equal even if their product or signing fields differ; null
        // or another type gives false.
        return other instanceof BoughtKy && this.courseId == ((BoughtKy) other).courseId;
    }

    @Override
    public int hashCode() {
        // 527 plus courseId, so courseId 5 hashes to 532 and equal records share a hash.
        return 17 * 31 + this.courseId;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getSignURL() {
        return signURL;
    }

    public void setSignURL(String signURL) {
        this.signURL = signURL;
    }
}
