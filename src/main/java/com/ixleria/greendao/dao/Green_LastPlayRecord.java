/*
 * Bean holding a last-play record, made of a cu_id, a knowledge id and a last position, all
 * nullable wrappers, so any of them can be left unset.
 */
package com.ixleria.greendao.dao;

import java.io.Serializable;

/**
 * Serializable, so it can be copied or stored through Java serialization.
 */
public class Green_LastPlayRecord implements Serializable {

    private Long cu_id;

    private String knowledgeId;

    private Integer lastPos;

    public Green_LastPlayRecord() {
    }

    public Green_LastPlayRecord(Long cu_id, String knowledgeId, Integer lastPos) {
        this.cu_id = cu_id;
        this.knowledgeId = knowledgeId;
        this.lastPos = lastPos;
    }


    public Long getCu_id() {
        return cu_id;
    }

    public void setCu_id(Long cu_id) {
        this.cu_id = cu_id;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public Integer getLastPos() {
        return lastPos;
    }

    public void setLastPos(Integer lastPos) {
        this.lastPos = lastPos;
    }



}
