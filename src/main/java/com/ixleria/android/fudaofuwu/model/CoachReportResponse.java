/*
 * Holds the answer with a teacher's report on a lesson. Its ObjBean carries the score, the
 * question and advice text, the subject, annexName and the contact fields. Both classes are
 * Serializable without a serialVersionUID, so changing the fields changes the computed one and
 * older serialized copies fail to read.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The teacher's report on a lesson (/ixleria/coach/student/report/record).
 */
public class CoachReportResponse extends BaseResponseMode implements Serializable {
    /**
     * Null when not set; check it before reading the report.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * An int, so an unscored report also reads 0 here; isScore() is what tells the two cases
         * apart.
         */
        private int score;
        /** Whether the teacher scored the lesson. */
        private boolean isScore;
        private int coachType;
        private String phone;
        private String skype;
        private String qQ;
        private String question;
        private String advice;
        private String subjectName;
        private String annexName;

        /**
         * isScore has a getter but no setter. Only deserialization or reflective field access can
         * make it true; otherwise it stays false.
         */
        public boolean isScore() {
            return isScore;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getCoachType() {
            return coachType;
        }

        public void setCoachType(int coachType) {
            this.coachType = coachType;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSkype() {
            return skype;
        }

        public void setSkype(String skype) {
            this.skype = skype;
        }

        /**
         * Named getQQ and setQQ, as in CoachFailResponse.
         */
        public String getQQ() {
            return qQ;
        }

        public void setQQ(String qQ) {
            this.qQ = qQ;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getAnnexName() {
            return annexName;
        }

        public void setAnnexName(String annexName) {
            this.annexName = annexName;
        }
    }
}
