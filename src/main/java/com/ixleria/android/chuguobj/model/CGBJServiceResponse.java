package com.ixleria.android.chuguobj.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class services of one CGBJ order (/ixleria/chuguo/{productId}/{orderNo}/services/v1): each
 * entry's kind (type), how it opens (actionType) and whether this client supports it.
 */
public class CGBJServiceResponse extends BaseResponseMode implements Serializable {

    private ArrayList<DataBean> obj;

    public ArrayList<DataBean> getObj() {
        return obj;
    }

    public static class DataBean implements Serializable {
        private int type;
        private int actionType;
        private String name;
        private String wapUrl;
        private boolean support;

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

        public boolean isSupport() {
            return support;
        }
    }
}
