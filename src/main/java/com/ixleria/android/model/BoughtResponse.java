/*
 * Wraps a BaseResponse whose payload obj carries one BoughtSharks group and one list of Bought,
 * each read and written through plain accessors.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

import java.util.List;

public class BoughtResponse extends BaseResponse {
    /**
     * Null until setObj runs, so calling getObj().getSharks() on an unset response throws a
     * NullPointerException.
     */
    private ObjEntity obj;

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    /**
     * Both sharks and ixleria stay null until set.
     */
    public static class ObjEntity {
        private BoughtSharks sharks;
        private List<Bought> ixleria;


        public BoughtSharks getSharks() {
            return sharks;
        }

        public void setSharks(BoughtSharks sharks) {
            this.sharks = sharks;
        }


        public List<Bought> getIxleria() {
            return ixleria;
        }

        public void setIxleria(List<Bought> ixleria) {
            this.ixleria = ixleria;
        }
    }
}
