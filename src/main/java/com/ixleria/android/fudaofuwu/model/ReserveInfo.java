/*
 * Holds the choices a booking may offer. Its ObjBean carries a list of coach types, each with an
 * int code and two text fields, and a list of subjects with their ids. Both lists are null until
 * set. Every class here is Serializable without a serialVersionUID, so field changes stop older
 * serialized copies from reading back.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * What a booking may choose (/ixleria/coach/student/reserve/info): the ways of taking the lesson and the subjects.
 */
public class ReserveInfo extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * Either list may be null or empty, so anything built from them must handle having nothing
         * to offer.
         */
        private List<CoachTypesBean> coachTypes;
        private List<SubjectListBean> subjectList;

        public List<CoachTypesBean> getCoachTypes() {
            return coachTypes;
        }

        public void setCoachTypes(List<CoachTypesBean> coachTypes) {
            this.coachTypes = coachTypes;
        }

        public List<SubjectListBean> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<SubjectListBean> subjectList) {
            this.subjectList = subjectList;
        }

        public static class CoachTypesBean implements Serializable {
            /**
             * The int code has the same name and type as the coachType field of the lesson and
             * report beans. coachTypeName and coachTypeValue are separate text fields.
             */
            private int coachType;
            private String coachTypeName;
            private String coachTypeValue;

            public int getCoachType() {
                return coachType;
            }

            public void setCoachType(int coachType) {
                this.coachType = coachType;
            }

            public String getCoachTypeName() {
                return coachTypeName;
            }

            public void setCoachTypeName(String coachTypeName) {
                this.coachTypeName = coachTypeName;
            }

            public String getCoachTypeValue() {
                return coachTypeValue;
            }

            public void setCoachTypeValue(String coachTypeValue) {
                this.coachTypeValue = coachTypeValue;
            }
        }

        public static class SubjectListBean implements Serializable {
            /**
             * A long id that reads 0 when unset.
             */
            private long subjectId;
            private String subjectName;

            public long getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(long subjectId) {
                this.subjectId = subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }
        }
    }
}
