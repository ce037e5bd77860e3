package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the student's booking records (/ixleria/coach/student/reserve/list), by record kind.
 */
public class TutorRecordsListResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        public static class RecordListBean implements Serializable {
            private long lessonRecordId;
            private long startTime;
            private long endTime;
            private String subjectName;
            private String teacherName;
            private int coachType;
            private int coachStatus;
            private int dataStatus;
            private boolean remedy;
            private String phone;
            private String skype;
            private String qQ;
            private String weekDesc;
            private boolean showWeek;

            public long getLessonRecordId() {
                return lessonRecordId;
            }

            public void setLessonRecordId(long lessonRecordId) {
                this.lessonRecordId = lessonRecordId;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public int getCoachType() {
                return coachType;
            }

            public void setCoachType(int coachType) {
                this.coachType = coachType;
            }

            public int getCoachStatus() {
                return coachStatus;
            }

            public void setCoachStatus(int coachStatus) {
                this.coachStatus = coachStatus;
            }

            public int getDataStatus() {
                return dataStatus;
            }

            public void setDataStatus(int dataStatus) {
                this.dataStatus = dataStatus;
            }

            public boolean isRemedy() {
                return remedy;
            }

            public void setRemedy(boolean remedy) {
                this.remedy = remedy;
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

            public String getqQ() {
                return qQ;
            }

            public void setqQ(String qQ) {
                this.qQ = qQ;
            }

            public String getWeekDesc() {
                return weekDesc;
            }

            public void setWeekDesc(String weekDesc) {
                this.weekDesc = weekDesc;
            }

            public boolean isShowWeek() {
                return showWeek;
            }

            public void setShowWeek(boolean showWeek) {
                this.showWeek = showWeek;
            }
        }
    }
}
