/*
 * Carries an offered survey in obj: a status code, its title, amount, detail, survey page, product
 * id, order number and survey id. Both the answer and its ObjBean are Serializable, so the whole
 * object can be passed in a serialized form. The bean has a getter and setter per field and checks
 * no value.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;
import java.io.Serializable;

/**
 * A survey offered for a product: status 0 means there is one to show.
 */
public class SurveyModel extends BaseResponseMode implements Serializable {
    /**
     * Null until set, so status should be read only after a null check.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * ObjBean must be Serializable because the outer class is: writing a SurveyModel whose obj is
     * non-null would otherwise fail with NotSerializableException.
     */
    public static class ObjBean implements Serializable {
        private int status;
        private String title;
        /**
         * Amount is text and is kept as sent, never parsed.
         */
        private String amount;
        private String detail;
        /**
         * The field keeps its underscore form, so its accessors are getSurvey_url and
         * setSurvey_url.
         */
        private String survey_url;
        private long productId;
        private String orderNo;
        /**
         * An int that is 0 when not supplied.
         */
        private int surveyId;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getSurvey_url() {
            return survey_url;
        }

        public void setSurvey_url(String survey_url) {
            this.survey_url = survey_url;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getSurveyId() {
            return surveyId;
        }

        public void setSurveyId(int surveyId) {
            this.surveyId = surveyId;
        }

    }
}
