package com.ixleria.android.course.kaoyan.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.entry.KaoYanNode2018;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lessons of one KaoYan 2018 course: its node tree, the web page templates of its leaf node
 * types and the node learned last.
 */
public class KaoYan2018NodeResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj = new ObjBean();

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Deep copy by a Java serialization round trip, so the copy's nodes can be changed apart from
     * these; null if a reachable object is not Serializable.
     */
    public KaoYan2018NodeResponse copyObject() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return (KaoYan2018NodeResponse) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static class ObjBean implements Serializable {
        private long courseId;
        private long userProductId;
        private long lastNodeId;
        private List<KaoYanNode2018> nodes = new ArrayList<>();
        private Map<String, String> leafNodeUrlDefs;

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public long getUserProductId() {
            return userProductId;
        }

        public void setUserProductId(long userProductId) {
            this.userProductId = userProductId;
        }

        public long getLastNodeId() {
            return lastNodeId;
        }

        public void setLastNodeId(long lastNodeId) {
            this.lastNodeId = lastNodeId;
        }

        public List<KaoYanNode2018> getNodes() {
            return nodes;
        }

        public void setNodes(List<KaoYanNode2018> nodes) {
            this.nodes = nodes;
        }

        public Map<String, String> getLeafNodeUrlDefs() {
            return leafNodeUrlDefs;
        }

        public void setLeafNodeUrlDefs(Map<String, String> leafNodeUrlDefs) {
            this.leafNodeUrlDefs = leafNodeUrlDefs;
        }
    }
}
