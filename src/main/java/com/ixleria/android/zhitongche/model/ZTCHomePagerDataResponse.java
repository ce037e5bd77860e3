/*
 * Holds one week's parsed schedule reply: obj lists one WeekData per subject. Each names its
 * subject and carries a LiveInfoBean for the subject's live classes and a LessonInfoBean for its
 * recorded lesson. The outer class and every nested bean are Serializable, so a whole week can be
 * put into a Bundle.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * One week of the schedule (/ixleria/ztc/schedule/week/.../data): per subject, its live task and
 * its recorded-lesson task.
 */
public class ZTCHomePagerDataResponse extends BaseResponseMode implements Serializable {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<WeekData> weekData;

        public List<WeekData> getWeekData() {
            return weekData;
        }
    }

    public static class WeekData implements Serializable {
        private int subjectId;
        private String subjectName;
        /**
         * Either task can be missing from the reply and then reads as null, so both must be
         * checked before use.
         */
        private LiveInfoBean liveInfo;
        private LessonInfoBean lessonInfo;

        public int getSubjectId() {
            return subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public LiveInfoBean getLiveInfo() {
            return liveInfo;
        }

        public LessonInfoBean getLessonInfo() {
            return lessonInfo;
        }

        public static class LiveInfoBean implements Serializable {
            private long liveId;
            private String liveName;
            /**
             * Two counts taken as sent; nothing here keeps attendLiveCount at or below
             * allLiveCount.
             */
            private int allLiveCount;
            private int attendLiveCount;
            /** 1 upcoming, 2 live now, else the last one has passed. */
            private int status;
            /**
             * A string as sent, not parsed into a time here.
             */
            private String nearestLiveTime;

            public long getLiveId() {
                return liveId;
            }

            public String getLiveName() {
                return liveName;
            }

            public int getAllLiveCount() {
                return allLiveCount;
            }

            public int getAttendLiveCount() {
                return attendLiveCount;
            }

            public int getStatus() {
                return status;
            }

            public String getNearestLiveTime() {
                return nearestLiveTime;
            }
        }

        public static class LessonInfoBean implements Serializable {
            private long lcNodeId;
            private String lcNodeName;
            /**
             * Doubles taken as sent; this class applies no range or unit to them.
             */
            private double classHour;
            private double process;

            public long getLcNodeId() {
                return lcNodeId;
            }

            public String getLcNodeName() {
                return lcNodeName;
            }

            public double getClassHour() {
                return classHour;
            }

            public double getProcess() {
                return process;
            }
        }
    }
}
