/*
 * Read-only response model whose services are reached as getObj().getServiceList().
 */
package com.ixleria.android.course.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.CourseServiceModel;

import java.util.List;

/**
 * All services of one product: obj.serviceList.
 */
public class IxleriaServiceList extends BaseResponseMode {

    /**
     * Nothing here assigns obj or serviceList, so either may be null; check both before iterating.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<CourseServiceModel> serviceList;

        public List<CourseServiceModel> getServiceList() {
            return serviceList;
        }
    }
}
