/*
 * Bundles what the player knows about one item in public mutable fields: name, url, ids,
 * positions, date strings and behaviour flags. Being Serializable, the object can be passed whole
 * through Java serialization. Each constructor sets a different subset of fields and leaves the
 * rest at Java defaults.
 */
package com.ixleria.android.player.model;

import java.io.Serializable;

public class Video implements Serializable {
    public String name;
    public String url;
    public long nodeId;//课程节点id
    public String videoId;//课件id 与url 二选一
    public String userId;//用户id
    public int isFinished;
    public long productId;//商品 id
    public long courseId;//课程id
    public int totalPosition;
    public boolean isPlay;
    public String beginDate;
    public String endDate;
    public boolean isIxleria;// 是否koolearn加密界面
    public boolean isRecommend;
    public String kurl;

    public boolean isNativeVideo;// 是否 原生播放
    public String cwCode;// 课程代码
    public long subjectId;// 科目ID
    public long learningSubjectId;// 学习库ID
    public int hlsType;
    public String productInfo;
    public boolean isChuGuo;
    public int currentPosition;
    public boolean isFirstOpen;
    /**
     * isSaveLastLearning is the only field that starts at a non-default value. It is true under
     * every constructor, because field initializers run before each constructor body.
     */
    public boolean isSaveLastLearning = true;//是不是保存学习记录
    public boolean isSave = false;//是不是保存数据库
    /**
     * 课程状态
     */
    public boolean isPrepare;

    public boolean isNotSupport;

    public Video() {
    }

    public Video(String name) {
        this.name = name;
    }

    /**
     * The overloads differ only by parameter types: (String, boolean) sets isNotSupport, (String,
     * boolean, boolean) also sets isPrepare, and (String, long, boolean) sets nodeId and
     * isFirstOpen instead.
     */
    public Video(String name, boolean isNotSupport) {
        this.name = name;
        this.isNotSupport = isNotSupport;
    }

    /**
     * Takes the url directly; videoId stays null here.
     */
    public Video(String name, String url, long nodeId) {
        this.name = name;
        this.url = url;
        this.nodeId = nodeId;
    }

    public Video(String name, boolean isNotSupport, boolean isPrepare) {
        this.name = name;
        this.isNotSupport = isNotSupport;
        this.isPrepare = isPrepare;
    }

    public Video(String name, long nodeId, boolean isFirstOpen) {
        this.name = name;
        this.nodeId = nodeId;
        this.isFirstOpen = isFirstOpen;
    }
}
