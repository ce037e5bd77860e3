/*
 * Parcelable record of one purchased course: name, product and version ids, icon and account
 * strings, an end date as text and as an int, status, life-type and cost codes, study counters,
 * incoming and outgoing amounts and an app-enabled flag. The Parcel constructor and writeToParcel
 * must handle the fields in exactly the same order, because a Parcel stores values without names;
 * strings pass through ParcelUtil and the boolean travels as an int. Equality and the hash both
 * rest on productId alone, so a HashSet keeps one record per productId.
 */
package com.ixleria.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

public class Bought implements Parcelable {

    public static final String TAG = "Bought";
    /**
     * Text fields start as empty strings (accountId as "0"), and studyStatus and boughtType start
     * at -1, so a record from the no-arg constructor holds these values until set.
     */
    private String name = ""; //课程名称
    private int productId; //产品id
    private int versionId; //版本
    private String iconFileUrl = ""; //网址
    private String accountId = "0";
    private String endDateString = "";
    private String activeTime = "";
    private int studyStatus = -1;
    private String accountUrl = "";
    private int boughtType = -1;

    private int endDateInt;
    private int status; //当前课程的状态
    private int usefulLifeType;
    private int costType;
    private int activeDay;
    private int hasStudyedDays;
    private int suspendNum;

    private float incoming; //入账
    private float outPay; //支出

    private boolean appEnabled;

    /**
     * Leaves every field at its declared default.
     */
    public Bought() {
    }

    /**
     * The reads must mirror writeToParcel one for one: activeTime, for example, is read between
     * usefulLifeType and costType because it is written there, and moving any single read shifts
     * every value after it.
     */
    Bought(Parcel in) {
        name = ParcelUtil.readString(in);
        productId = in.readInt();
        versionId = in.readInt();
        iconFileUrl = ParcelUtil.readString(in);
        accountId = ParcelUtil.readString(in);
        endDateString = ParcelUtil.readString(in);
        endDateInt = in.readInt();
        status = in.readInt();
        usefulLifeType = in.readInt();
        activeTime = ParcelUtil.readString(in);
        costType = in.readInt();
        activeDay = in.readInt();
        hasStudyedDays = in.readInt();
        studyStatus = in.readInt();
        suspendNum = in.readInt();
        accountUrl = ParcelUtil.readString(in);
        incoming = in.readFloat();
        outPay = in.readFloat();
        boughtType = in.readInt();
        // Any non-zero int gives true, matching the 1 or 0 written for appEnabled.
        appEnabled = in.readInt() != 0;
    }

    /**
     * The platform calls createFromParcel to rebuild a Bought from parcelled data; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<Bought> CREATOR = new Creator<Bought>() {
        @Override
        public Bought createFromParcel(Parcel in) {
            return new Bought(in);
        }

        @Override
        public Bought[] newArray(int size) {
            return new Bought[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added to the class must be written here and read at the same position in the
        // Parcel constructor, or later fields read back wrong values.
        ParcelUtil.writeString(dest,name);
        dest.writeInt(productId);
        dest.writeInt(versionId);
        ParcelUtil.writeString(dest,iconFileUrl);
        ParcelUtil.writeString(dest,accountId);
        ParcelUtil.writeString(dest,endDateString);
        dest.writeInt(endDateInt);
        dest.writeInt(status);
        dest.writeInt(usefulLifeType);
        ParcelUtil.writeString(dest,activeTime);
        dest.writeInt(costType);
        dest.writeInt(activeDay);
        dest.writeInt(hasStudyedDays);
        dest.writeInt(studyStatus);
        dest.writeInt(suspendNum);
        ParcelUtil.writeString(dest,accountUrl);
        dest.writeFloat(incoming);
        dest.writeFloat(outPay);
        dest.writeInt(boughtType);
        dest.writeInt(appEnabled ? 1 : 0);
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

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public String getIconFileUrl() {
        return iconFileUrl;
    }

    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public int getEndDateInt() {
        return endDateInt;
    }

    public void setEndDateInt(int endDateInt) {
        this.endDateInt = endDateInt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUsefulLifeType() {
        return usefulLifeType;
    }

    public void setUsefulLifeType(int usefulLifeType) {
        this.usefulLifeType = usefulLifeType;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public int getActiveDay() {
        return activeDay;
    }

    public void setActiveDay(int activeDay) {
        this.activeDay = activeDay;
    }

    public int getHasStudyedDays() {
        return hasStudyedDays;
    }

    public void setHasStudyedDays(int hasStudyedDays) {
        this.hasStudyedDays = hasStudyedDays;
    }

    @Override
    public boolean equals(Object other) {
        // Only productId is compared: two records for product 12 are equal even with different
        // versions or dates, and null or a non-Bought argument gives false because instanceof
        // fails.
        return other instanceof Bought && this.productId == ((Bought) other).productId;
    }

    @Override
    public int hashCode() {
        // 17 * 31 is the constant 527, so productId 12 hashes to 539; records equal by productId
        // therefore always share a hash.
        return 17 * 31 + this.productId;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public int getSuspendNum() {
        return suspendNum;
    }

    public void setSuspendNum(int suspendNum) {
        this.suspendNum = suspendNum;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public float getIncoming() {
        return incoming;
    }

    public void setIncoming(float incoming) {
        this.incoming = incoming;
    }

    public float getOutPay() {
        return outPay;
    }

    public void setOutPay(float outPay) {
        this.outPay = outPay;
    }

    public int getBoughtType() {
        return boughtType;
    }

    public void setBoughtType(int boughtType) {
        this.boughtType = boughtType;
    }

    public boolean isAppEnabled() {
        return appEnabled;
    }

    public void setAppEnabled(boolean appEnabled) {
        this.appEnabled = appEnabled;
    }

}
