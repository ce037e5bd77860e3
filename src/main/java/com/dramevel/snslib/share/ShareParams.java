/*
 * Holds the content a handler shares: a share type fixed at construction, text fields, an optional
 * bitmap and URLs. Every string defaults to empty rather than null and the bitmap to null, so
 * handlers can read fields that were never set. This class has no setters for summary, bitmap or
 * extra.
 */
package com.dramevel.snslib.share;

import android.graphics.Bitmap;

import com.dramevel.snslib.util.ShareType;

public class ShareParams {
    /**
     * ShareMessageBuilder compares this against the ShareType constants to choose the message
     * kind; QQ params leave it null.
     */
    private ShareType shareType;

    /**
     * 需要分享的标题
     */
    private String title = "";

    /**
     * 需要分享的内容
     */
    private String description = "";

    /**
     * 需要分享的简述
     */
    private String summary = "";

    /**
     * 需要分享的图片Bitmap
     */
    private Bitmap bitmap = null;

    /**
     * 需要分享的图像链接地址
     */
    private String imageUrl = "";

    /**
     * 需要打开的目标链接地址
     */
    private String targetUrl = "";

    private String extra = "";

    /**
     * 需要分享的缩略图像链接地址
     */
    private String thumbUrl = "";

    /**
     * There is no setter, so one params object stays with the message kind chosen here.
     */
    public ShareParams(ShareType shareType){
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        // ShareMessageBuilder reads thumbUrl only as the fallback when the web page thumbnail from
        // imageUrl exceeds 32768 bytes.
        this.thumbUrl = thumbUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getExtra() {
        return extra;
    }
}
