/*
 * Holds the extra data of a leaf node as a plain mutable bean: fourteen private fields, each read
 * by one getter and written by one setter, plus an empty constructor and one that fills every
 * field in a single call. No method checks, trims or converts a value on its way in or out, so
 * what a caller sets is exactly what later readers get. The class implements Serializable, so a
 * whole instance can be written to and read back from a Java object stream.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * What a leaf node carries besides its video: a live lesson (id, times, type), a link, a WeChat
 * number or QR code, and the like. Stored as JSON in the node tables (AttachmentConvert).
 */
public class Attachment implements Serializable {

    /**
     * Numeric id of the attached item; it stays 0 when the empty constructor is used and nothing
     * sets it.
     */
    private int id;
    private String androidKey;
    private int consumerType;
    private String customName;
    /**
     * Start and end are plain longs with no ordering rule enforced here, so an end before the
     * start is stored as given.
     */
    private long startTime;
    private long endTime;
    private String link;
    private String number;
    private String qrCodeImg;
    private String remark;
    /**
     * Kept as text rather than a number, so any formatting of the length is carried through
     * unchanged and nothing here parses it.
     */
    private String videoLength;
    private int lType;
    /**
     * The two flags are independent: support and supportReplay can each be true or false
     * regardless of the other or of the times.
     */
    private boolean support;
    private boolean supportReplay;

    /**
     * Leaves ints and longs at 0, booleans at false and every String at null until setters fill
     * them.
     */
    public Attachment() {
    }

    /**
     * Arguments go straight into the fields in declaration order; startTime and endTime are both
     * long and most others are Strings, so swapped arguments of the same type compile without
     * error and are stored swapped.
     */
    public Attachment(int id, String androidKey, int consumerType, String customName, long startTime, long endTime, String link, String number, String qrCodeImg, String remark, String videoLength, int lType, boolean support, boolean supportReplay) {
        this.id = id;
        this.androidKey = androidKey;
        this.consumerType = consumerType;
        this.customName = customName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.link = link;
        this.number = number;
        this.qrCodeImg = qrCodeImg;
        this.remark = remark;
        this.videoLength = videoLength;
        this.lType = lType;
        this.support = support;
        this.supportReplay = supportReplay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAndroidKey() {
        return androidKey;
    }

    public void setAndroidKey(String androidKey) {
        this.androidKey = androidKey;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getQrCodeImg() {
        return qrCodeImg;
    }

    public void setQrCodeImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * The accessor keeps the field's lowercase first letter, giving getlType rather than getLType;
     * renaming it changes the method every caller uses.
     */
    public int getlType() {
        return lType;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isSupportReplay() {
        return supportReplay;
    }

    public void setSupportReplay(boolean supportReplay) {
        this.supportReplay = supportReplay;
    }

}
