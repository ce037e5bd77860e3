/*
 * Adds a NetOrder payload, held in obj, to BaseResponse; obj is null until set.
 */
package com.ixleria.android.model.type;

import com.ixleria.android.BaseResponse;

public class NetOrderResponse extends BaseResponse {

    private NetOrder obj;

    public NetOrder getObj() {
        return obj;
    }

    public void setObj(NetOrder obj) {
        this.obj = obj;
    }
}
