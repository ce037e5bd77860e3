/*
 * Holds a course-list reply: the base response fields from BaseResponseMode plus an ObjBean
 * payload that groups IxleriaModel items, SharkModel items and one K12Product.
 */
package com.ixleria.android.course.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;

import java.util.ArrayList;
import java.util.List;

public class CourseListResponse extends BaseResponseMode {

    /**
     * Starts as an empty ObjBean, so getObj returns null only after setObj has been given null.
     */
    private ObjBean obj = new ObjBean();

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * The ixleria and sharks lists default to empty lists, but k12Product has no default and
     * stays null until it is set.
     */
    public static class ObjBean {

        /**
         * 精品课
         */
        private List<IxleriaModel> ixleria = new ArrayList<IxleriaModel>();

        /**
         * 鲨课
         */
        private List<SharkModel> sharks = new ArrayList<SharkModel>();

        private K12Product k12Product;

        public List<IxleriaModel> getIxleria() {
            return ixleria;
        }

        /**
         * The setters store the given list as is, so passing null replaces the empty default with
         * null and callers of the getters must then check for it.
         */
        public void setIxleria(List<IxleriaModel> ixleria) {
            this.ixleria = ixleria;
        }

        public List<SharkModel> getSharks() {
            return sharks;
        }

        public void setSharks(List<SharkModel> sharks) {
            this.sharks = sharks;
        }

        public K12Product getK12Product() {
            return k12Product;
        }

        public void setK12Product(K12Product k12Product) {
            this.k12Product = k12Product;
        }

    }
}
