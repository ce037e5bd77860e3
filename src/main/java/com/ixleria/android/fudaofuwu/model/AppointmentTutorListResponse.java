/*
 * Carries the student's tutoring services as parsed from the service-list answer: obj wraps a list
 * of services, each with its identity, description, status and how many bookings it has used of
 * its total. Every nested bean is Serializable, so a whole answer or one service can go in a
 * Bundle.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The student's tutoring services (/ixleria/coach/student/service/list) with their booking counts.
 */
public class AppointmentTutorListResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * Nothing here creates the list, so it stays null until a parser or setServiceList fills
         * it.
         */
        private List<ServiceListBean> serviceList;

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<ServiceListBean> serviceList) {
            this.serviceList = serviceList;
        }

        public static class ServiceListBean implements Serializable {
            /**
             * A long id, so values beyond the int range are kept whole.
             */
            private long coachOrderId;
            private String serviceName;
            private String instruction;
            /**
             * status is the code and statusDesc its text, and nothing here keeps the two in step;
             * an unset primitive holds 0, so 0 does not tell an absent value from a real zero.
             */
            private int status;
            private String statusDesc;
            /**
             * Both counts are taken as given, with no check that alreadyReserveNum stays at or
             * below totalReserveNum; an answer of 3 and 10 is stored as 3 and 10, and any
             * remaining count such as 7 must be worked out by the caller.
             */
            private int alreadyReserveNum;
            private int totalReserveNum;

            public long getCoachOrderId() {
                return coachOrderId;
            }

            public void setCoachOrderId(long coachOrderId) {
                this.coachOrderId = coachOrderId;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getInstruction() {
                return instruction;
            }

            public void setInstruction(String instruction) {
                this.instruction = instruction;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public void setStatusDesc(String statusDesc) {
                this.statusDesc = statusDesc;
            }

            public int getAlreadyReserveNum() {
                return alreadyReserveNum;
            }

            public void setAlreadyReserveNum(int alreadyReserveNum) {
                this.alreadyReserveNum = alreadyReserveNum;
            }

            public int getTotalReserveNum() {
                return totalReserveNum;
            }

            public void setTotalReserveNum(int totalReserveNum) {
                this.totalReserveNum = totalReserveNum;
            }
        }
    }
}
