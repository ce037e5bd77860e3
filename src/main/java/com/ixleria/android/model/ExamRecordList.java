/*
 * Holds a server response, extending BaseResponse, whose obj lists a user's exam attempts along
 * with a retest URL and a test id. Each ExamListEntity describes one attempt: its id, attempt
 * count, time consumed, status, start time, test id, two float scores and two URLs. No member
 * computes anything; values arrive through setters and leave through getters.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ExamRecordList extends BaseResponse {
    /**
     * Starts non-null so getObj never returns null unless setObj was given null.
     */
    private ObjEntity obj = new ObjEntity();
    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }
    public static class ObjEntity {
        /**
         * Starts as an empty list, so an empty exam history reads as size 0; setExamList can still
         * put null here.
         */
        private List<ExamListEntity> examList = new ArrayList<>();
        /**
         * Defaults to the empty string rather than null.
         */
        private String testAgainUrl = "";
        private int testId;
        public void setTestAgainUrl(String testAgainUrl) {
            this.testAgainUrl = testAgainUrl;
        }
        public void setExamList(List<ExamListEntity> examList) {
            this.examList = examList;
        }

        public void setTestId(int testId) {
            this.testId = testId;
        }

        public String getTestAgainUrl() {
            return testAgainUrl;
        }
        public List<ExamListEntity> getExamList() {
            return examList;
        }

        public int getTestId() {
            return testId;
        }
    }
    /**
     * A static nested class, so it is created without an ExamRecordList instance and can be used
     * apart from one.
     */
    public static class ExamListEntity {
        private int id;
        private int testCount;
        private int timeConsumed;
        private int status;
        /**
         * Held as a long while timeConsumed is an int; the class does no conversion between the
         * two.
         */
        private long startTime;
        /**
         * Both URL fields default to the empty string rather than null.
         */
        private String goonTestUrl = "";
        private int testId;
        /**
         * score and papersScore are stored separately as floats; nothing here compares them or
         * derives one from the other.
         */
        private float score;
        private float papersScore;

        private String analyseUrl = "";

        public float getPapersScore() {
            return papersScore;
        }

        public void setPapersScore(float papersScore) {
            this.papersScore = papersScore;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setGoonTestUrl(String goonTestUrl) {
            this.goonTestUrl = goonTestUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTestCount(int testCount) {
            this.testCount = testCount;
        }

        public void setTestId(int testId) {
            this.testId = testId;
        }

        public void setTimeConsumed(int timeConsumed) {
            this.timeConsumed = timeConsumed;
        }

        public String getGoonTestUrl() {
            return goonTestUrl;
        }

        public int getId() {
            return id;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getTestCount() {
            return testCount;
        }

        public int getTestId() {
            return testId;
        }

        public int getTimeConsumed() {
            return timeConsumed;
        }

        public String getAnalyseUrl() {
            return analyseUrl;
        }

        public void setAnalyseUrl(String analyseUrl) {
            this.analyseUrl = analyseUrl;
        }
    }
}
