/*
 * Holds the parsed class-services reply: obj wraps a list of services, each with its level, type,
 * actionType, name and wapUrl, plus classData entries that pair a className with an androidKey.
 * The beans expose only getters, and every nested bean is Serializable, so the service tree can
 * travel in a Bundle.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The class services of a ZTC product (/ixleria/kaoyan/ztc/.../services/v3): blocks by level
 * (classes, subject services, materials), each service opened by its actionType.
 */
public class ZTCClassServeResponse extends BaseResponseMode {

    /**
     * Null when the reply carries no obj, as services and classData are when they are absent.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<ServicesBean> services;

        public List<ServicesBean> getServices() {
            return services;
        }
    }

    public static class ServicesBean implements Serializable {
        /**
         * Numeric fields missing from the reply stay 0.
         */
        private int level;
        private int type;
        private int actionType;
        private String name;
        private String wapUrl;
        private List<ClassDataBean> classData;

        public int getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }

        public int getActionType() {
            return actionType;
        }

        public String getName() {
            return name;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        public List<ClassDataBean> getClassData() {
            return classData;
        }

        public static class ClassDataBean implements Serializable {
            private String className;
            private String androidKey;

            public String getClassName() {
                return className;
            }

            public String getAndroidKey() {
                return androidKey;
            }
        }
    }
}
