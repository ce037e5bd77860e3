/*
 * Holds an order's pay info in obj, which is created eagerly; the order id, the fee still to pay
 * and the order amount are kept as text.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

import java.io.Serializable;

/** The pay info of an order: its id, the fee still to pay and the amount of the order. */
public class PayOrderInfo extends BaseResponse implements Serializable {

    /**
     * Non-null after construction, but setObj accepts null, after which getObj returns null.
     */
    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity implements Serializable {
        private String orderId;
        /**
         * Fee and amount are Strings, so they are passed on as sent and never parsed or compared
         * here.
         */
        private String totalFee;
        private String amount;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
