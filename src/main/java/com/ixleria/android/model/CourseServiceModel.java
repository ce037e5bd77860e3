package com.ixleria.android.model;

import java.io.Serializable;

/**
 * One service tile of a course (type: live, electives, fan group, spoken practice, web page...).
 * actionType tells how a tile opens (web page, mini program, ...); attachments carry its details.
 */
public class CourseServiceModel implements Serializable {
    private int type;
    private String name;
    private String wapUrl;
    private int actionType;
    private boolean support;
    private boolean member;
    private Attachment attachments;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public boolean isSupport() {
        return support;
    }

    public boolean isMember() {
        return member;
    }

    public Attachment getAttachments() {
        return attachments;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
