/*
 * Describes one course unit as a tree node: courseUnitChildren holds child units, and isLeaf
 * treats a node without a child list as a leaf. Besides naming and status fields it carries
 * progress counters, download type and state, a learned flag, lock and free markers, and ids that
 * tie it to a parent, a course, a product, an account and a service. It implements Serializable
 * and its children are CourseUnit objects too, so serializing a node also serializes the whole
 * subtree beneath it. All members are getters and setters, except isLeaf.
 */
package com.ixleria.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseUnit implements Serializable {

    private long cu_id;
    private String cu_name;

    private int cu_isFree;
    private int cu_status;
    /**
     * Null marks a leaf; isLeaf checks only for null, so an empty list still counts as having
     * children.
     */
    private ArrayList<CourseUnit> courseUnitChildren;

    /**
     * This counter and progressCurrent are stored exactly as set; the class computes no ratio from
     * them, and both are 0 until set.
     */
    private long allProgressNums;
    private long progressCurrent;

    private long product_id;

    /**
     * Defaults to false until set.
     */
    private boolean is_not_unit;

    private long parent_id;
    private int recordId;
    /**
     * Defaults to the empty string, whereas cu_name stays null until set.
     */
    private String url = "";
    private int cu_type;
    private boolean isVideo;
    private int knowledgeId;
    private int video_type;
    private boolean cu_isLock;
    /**
     * The field is spelled knowledge_tpye, and its getter and setter use the same spelling.
     */
    private int knowledge_tpye;

    private long cu_course_id;

    private long accountId;

    /**
     * Stored as given; nothing in this class sorts children by it.
     */
    private int sequene_num;

    private long service_id;

    public void setKnowledge_tpye(int knowledge_tpye) {
        this.knowledge_tpye = knowledge_tpye;
    }

    public int getKnowledge_tpye() {
        return knowledge_tpye;
    }

    public long getCu_id() {
        return cu_id;
    }

    public void setCu_id(long cu_id) {
        this.cu_id = cu_id;
    }

    public String getCu_name() {
        return cu_name;
    }

    public void setCu_name(String cu_name) {
        this.cu_name = cu_name;
    }

    public int getCu_isFree() {
        return cu_isFree;
    }

    public void setCu_isFree(int cu_isFree) {
        this.cu_isFree = cu_isFree;
    }

    public int getCu_status() {
        return cu_status;
    }

    public void setCu_status(int cu_status) {
        this.cu_status = cu_status;
    }

    public ArrayList<CourseUnit> getCourseUnitChildren() {
        return courseUnitChildren;
    }

    public void setCourseUnitChildren(ArrayList<CourseUnit> courseUnitChildren) {
        this.courseUnitChildren = courseUnitChildren;
    }

    public int getCu_type() {
        return cu_type;
    }

    public void setCu_type(int cu_type) {
        this.cu_type = cu_type;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public boolean isCu_isLock() {
        return cu_isLock;
    }

    public void setCu_isLock(boolean cu_isLock) {
        this.cu_isLock = cu_isLock;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public long getCu_course_id() {
        return cu_course_id;
    }

    public void setCu_course_id(long cu_course_id) {
        this.cu_course_id = cu_course_id;
    }

    public long getService_id() {
        return service_id;
    }

    public void setService_id(long service_id) {
        this.service_id = service_id;
    }

    /**
     * Declared among the methods, and like downloadState and is_learned it holds the Java default
     * (0 or false) until set.
     */
    private int download_type;

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    public int getDownload_type() {
        return download_type;
    }

    private boolean is_learned;

    public void setIs_learned(boolean is_learned) {
        this.is_learned = is_learned;
    }

    public boolean isIs_learned() {
        return is_learned;
    }


    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public boolean isLeaf() {
        // Example: a node whose courseUnitChildren was never set returns true, while a node given
        // new ArrayList<>() returns false even though it has no children.
        return courseUnitChildren == null ? true : false;
    }

    /**
     * Kept separate from download_type; the two are set and read independently.
     */
    private int downloadState;

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setAllProgressNums(long allProgressNums) {
        this.allProgressNums = allProgressNums;
    }

    public long getAllProgressNums() {
        return allProgressNums;
    }

    public void setProgressCurrent(long progressCurrent) {
        this.progressCurrent = progressCurrent;
    }

    public long getProgressCurrent() {
        return progressCurrent;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public int getSequene_num() {
        return sequene_num;
    }

    public void setSequene_num(int sequene_num) {
        this.sequene_num = sequene_num;
    }

    public boolean isIs_not_unit() {
        return is_not_unit;
    }

    public void setIs_not_unit(boolean is_not_unit) {
        this.is_not_unit = is_not_unit;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
