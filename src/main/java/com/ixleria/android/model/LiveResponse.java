/*
 * Response model for class live listings. Its obj holds one list of LiveCourse and one of
 * LiveShark, and obj starts as an empty ObjEntity, so getObj is non-null unless setObj is given
 * null.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;
import com.ixleria.android.model.entry.LiveCourse;

import java.util.List;

/**
 * 课堂直播
 */
public class LiveResponse extends BaseResponse {
    public static final int LIVE_TYPE_IXLERIA = 1;
    public static final int LIVE_TYPE_SHARK = 7;

    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return this.obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        /**
         * Both lists stay null until they are set, since nothing here creates them.
         */
        private List<LiveCourse> ixleria;
        private List<LiveShark> sharks;

        public List<LiveCourse> getIxleria() {
            return this.ixleria;
        }

        public void setIxleria(List<LiveCourse> ixleria) {
            this.ixleria = ixleria;
        }

        public List<LiveShark> getSharks() {
            return sharks;
        }

        public void setSharks(List<LiveShark> sharks) {
            this.sharks = sharks;
        }
    }
}
