/*
 * Read-only response model carrying two progress lists under obj, one grouped by course and one by
 * product. Nothing here assigns any field, so obj, either list or a map may be null, and each
 * level needs a check before use.
 */
package com.ixleria.android.course.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.StudyRecord;

import java.util.List;
import java.util.Map;

/**
 * Learning progress from the server: recorded lessons per course (studyRecordList) and live
 * records per product (liveRecordList, live id to progress).
 */
public class LearningRecordResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<StudyRecordListBean> studyRecordList;
        /**
         * Kept apart from studyRecordList because live progress is grouped by product, not by
         * course.
         */
        private List<StudyLiveRecordListBean> liveRecordList;

        public List<StudyRecordListBean> getStudyRecordList() {
            return studyRecordList;
        }

        public List<StudyLiveRecordListBean> getLiveRecordList() {
            return liveRecordList;
        }

        /**
         * Groups the StudyRecord entries under the courseId they belong to.
         */
        public static class StudyRecordListBean {
            private long courseId;
            private List<StudyRecord> list;

            public long getCourseId() {
                return courseId;
            }

            public List<StudyRecord> getList() {
                return list;
            }
        }

        public static class StudyLiveRecordListBean {
            private long productId;
            private String orderNo;
            private long userProductId;
            /**
             * Keys and values are both strings, so a caller that needs a numeric live id or
             * progress must parse them and handle text that does not parse.
             */
            private Map<String, String> liveRecordMap;

            public long getProductId() {
                return productId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public long getUserProductId() {
                return userProductId;
            }

            public Map<String, String> getLiveRecordMap() {
                return liveRecordMap;
            }
        }
    }
}
