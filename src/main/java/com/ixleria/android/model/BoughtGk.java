/*
 * Parcelable record of one bought course keyed by courseId, with icon, end date, season, name,
 * product, product line and version fields. writeToParcel and the Parcel constructor handle the
 * nine fields in the same order, passing strings through ParcelUtil, and equals and hashCode both
 * use courseId alone.
 */
package com.ixleria.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

public class BoughtGk implements Parcelable {

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    int courseId;
    String appIconUrl;
    int courseInfoId;
    String endDateString;
    int seasonId;
    String name;
    int productId;
    int productLine;
    int versionId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: the constructor must read int, string, int, string,
        // int, string, then three ints, exactly as written here.
        dest.writeInt(courseId);
        ParcelUtil.writeString(dest,appIconUrl);
        dest.writeInt(courseInfoId);
        ParcelUtil.writeString(dest,endDateString);
        dest.writeInt(seasonId);
        ParcelUtil.writeString(dest,name);
        dest.writeInt(productId);
        dest.writeInt(productLine);
        dest.writeInt(versionId);
    }

    /**
     * Leaves strings null and ints 0.
     */
    public BoughtGk() {
    }

    BoughtGk(Parcel in) {
        courseId = in.readInt();
        appIconUrl = ParcelUtil.readString(in);
        courseInfoId = in.readInt();
        endDateString = ParcelUtil.readString(in);
        seasonId = in.readInt();
        name = ParcelUtil.readString(in);
        productId = in.readInt();
        productLine = in.readInt();
        versionId = in.readInt();
    }

    /**
     * createFromParcel rebuilds an instance through the Parcel constructor; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<BoughtGk> CREATOR = new Creator<BoughtGk>() {
        @Override
        public BoughtGk createFromParcel(Parcel in) {
            return new BoughtGk(in);
        }

        @Override
        public BoughtGk[] newArray(int size) {
            return new BoughtGk[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        // Two records with courseId 7 are equal even if productId or versionId differ; null or
        // another type is never equal.
        return other instanceof BoughtGk && this.courseId == ((BoughtGk) other).courseId;
    }

    @Override
    public int hashCode() {
        // 527 plus courseId, so courseId 7 hashes to 534, consistent with equals.
        return 17 * 31 + this.courseId;
    }


    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public int getCourseInfoId() {
        return courseInfoId;
    }

    public void setCourseInfoId(int courseInfoId) {
        this.courseInfoId = courseInfoId;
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
}
