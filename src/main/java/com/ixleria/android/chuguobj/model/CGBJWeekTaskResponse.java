/*
 * Response for the week-task data that CGBJHomeCacheData stores as type 4 and rebuilds from cached
 * JSON with Gson. Its obj DataBean carries node and module lists from the model.entry package, a
 * string-to-string map, a course id, a last node id and a subject flag.
 */
package com.ixleria.android.chuguobj.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class CGBJWeekTaskResponse extends BaseResponseMode implements Serializable {

    private DataBean obj;

    public DataBean getObj() {
        return obj;
    }

    public void setObj(DataBean obj) {
        this.obj = obj;
    }

    public static class DataBean {
        private long lastNodeId;
        /**
         * Gson matches the JSON key "isBySubject" to this field name; the accessors drop the
         * prefix.
         */
        private boolean isBySubject;
        /**
         * Gson fills this from a JSON array of CGBJNode objects. It stays null if the key is
         * absent.
         */
        private ArrayList<CGBJNode> children;
        private ArrayList<CGBJModule> subjectList;
        /**
         * Gson fills this from a JSON object whose values must be strings.
         */
        private Map<String, String> leafNodeUrlDefs;
        private long courseId;

        public long getLastNodeId() {
            return lastNodeId;
        }

        public void setLastNodeId(long lastNodeId) {
            this.lastNodeId = lastNodeId;
        }

        public boolean isBySubject() {
            return isBySubject;
        }

        public void setBySubject(boolean bySubject) {
            isBySubject = bySubject;
        }

        public ArrayList<CGBJModule> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(ArrayList<CGBJModule> subjectList) {
            this.subjectList = subjectList;
        }

        public ArrayList<CGBJNode> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<CGBJNode> children) {
            this.children = children;
        }

        public Map<String, String> getLeafNodeUrlDefs() {
            return leafNodeUrlDefs;
        }

        public void setLeafNodeUrlDefs(Map<String, String> leafNodeUrlDefs) {
            this.leafNodeUrlDefs = leafNodeUrlDefs;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }
    }
}
