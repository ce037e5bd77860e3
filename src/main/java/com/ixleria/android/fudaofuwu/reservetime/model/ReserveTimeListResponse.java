package com.ixleria.android.fudaofuwu.reservetime.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The bookable dates and teachers' free slots of a service (/ixleria/coach/student/toReserve).
 */
public class ReserveTimeListResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }
}
