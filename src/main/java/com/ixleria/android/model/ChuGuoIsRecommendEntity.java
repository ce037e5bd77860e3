/*
 * Parses a response whose payload only says whether a recommendation exists; obj starts as an
 * empty ObjEntity, so hasRecommend reads false until set.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

public class ChuGuoIsRecommendEntity extends BaseResponse {

    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity{
        private boolean hasRecommend;

        public boolean isHasRecommend() {
            return hasRecommend;
        }

        public void setHasRecommend(boolean hasRecommend) {
            this.hasRecommend = hasRecommend;
        }
    }
}
