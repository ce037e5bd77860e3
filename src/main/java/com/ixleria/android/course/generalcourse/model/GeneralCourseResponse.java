/*
 * Holds the course-detail payload for a general course and can deep-copy it. GeneralCourseResponse
 * wraps one ObjBean. The ObjBean carries the course list, services, nearest live, choose and wap
 * URLs, progress, and the last-learned subject and node ids. GeneralCourseBaseActivity reads these
 * when a response arrives, and GeneralCourseFragment takes the course list and leaf-node URL map
 * from it. copyObject builds an independent copy by serializing the whole object graph to a byte
 * array and reading it back.
 */
package com.ixleria.android.course.generalcourse.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.entry.GeneralCourse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeneralCourseResponse extends BaseResponseMode implements Serializable {
    /**
     * Starts as an empty ObjBean, so getObj is non-null on a fresh instance; only setObj(null) can
     * make it null.
     */
    private ObjBean obj = new ObjBean();
    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Deep copy through an in-memory Java serialization round trip: every object reachable from
     * this instance, including the course and service lists and the URL map, is written and
     * rebuilt, so the copy shares no objects with the original. Returns null when any step throws,
     * for example when a reachable object is not Serializable and writeObject throws
     * NotSerializableException.
     */
    public  GeneralCourseResponse copyObject(){
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(this);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // readObject builds new instances, and the cast holds because the bytes were just
            // written from this object.
            return (GeneralCourseResponse) objectInputStream.readObject();
        } catch (Exception e) {
            e.toString();
        } finally {
            // Closing runs on both the success and the failure path; a return inside the try block
            // still takes effect after this block.
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the try block threw.
        return null;
    }

    public static class ObjBean implements Serializable {
        /**
         * GeneralCourseBaseActivity gives mustChoose priority over canReChoose: the first opens
         * course selection, while the second only shows the select-course layout.
         */
        private boolean canReChoose;
        private String chooseUrl;
        private int courseId;
        /**
         * Read by GeneralCourseBaseActivity, which shows confirmLayout when this is true.
         */
        private boolean isExpress;
        private boolean isHasChoose;
        private long lastLearningSubjectId;
        private long lastNodeId;
        /**
         * Null until set, unlike the two lists below. The activity and the fragment pass it on as
         * a Serializable extra, and a null map goes through that cast unchanged.
         */
        private Map<String, String> leafNodeUrlDefs;
        private boolean mustChoose;
        private NearestLiveModel nearestLive;
        private int productId;
        private String productName;
        private int totalProcess;
        private String ts;
        private long userProductId;
        private String wapUrl;
        /**
         * Both lists start empty, but their setters accept null, which
         * GeneralCourseFragment.refushData treats like an empty course list.
         */
        private List<GeneralCourse> courses = new ArrayList<>();
        private List<CourseServiceModel> services = new ArrayList<>();

        public long getLastNodeId() {
            return lastNodeId;
        }

        public void setLastNodeId(long lastNodeId) {
            this.lastNodeId = lastNodeId;
        }

        public long getLastLearningSubjectId() {
            return lastLearningSubjectId;
        }

        public void setLastLearningSubjectId(long lastLearningSubjectId) {
            this.lastLearningSubjectId = lastLearningSubjectId;
        }

        public boolean isMustChoose() {
            return mustChoose;
        }

        public void setMustChoose(boolean mustChoose) {
            this.mustChoose = mustChoose;
        }

        public boolean isIsHasChoose() {
            return isHasChoose;
        }

        public void setIsHasChoose(boolean isHasChoose) {
            this.isHasChoose = isHasChoose;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public long getUserProductId() {
            return userProductId;
        }

        public void setUserProductId(long userProductId) {
            this.userProductId = userProductId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getChooseUrl() {
            return chooseUrl;
        }

        public void setChooseUrl(String chooseUrl) {
            this.chooseUrl = chooseUrl;
        }

        public int getTotalProcess() {
            return totalProcess;
        }

        public void setTotalProcess(int totalProcess) {
            this.totalProcess = totalProcess;
        }

        public boolean isCanReChoose() {
            return canReChoose;
        }

        public void setCanReChoose(boolean canReChoose) {
            this.canReChoose = canReChoose;
        }

        public List<GeneralCourse> getCourses() {
            return courses;
        }

        public void setCourses(List<GeneralCourse> courses) {
            this.courses = courses;
        }

        public List<CourseServiceModel> getServices() {
            return services;
        }

        public void setServices(List<CourseServiceModel> services) {
            this.services = services;
        }

        public Map<String, String> getLeafNodeUrlDefs() {
            return leafNodeUrlDefs;
        }

        public void setLeafNodeUrlDefs(Map<String, String> leafNodeUrlDefs) {
            this.leafNodeUrlDefs = leafNodeUrlDefs;
        }

        public NearestLiveModel getNearestLive() {
            return nearestLive;
        }

        public void setNearestLive(NearestLiveModel nearestLive) {
            this.nearestLive = nearestLive;
        }

        public boolean isExpress() {
            return isExpress;
        }

        public void setExpress(boolean isExpress) {
            this.isExpress = isExpress;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }
    }
}
