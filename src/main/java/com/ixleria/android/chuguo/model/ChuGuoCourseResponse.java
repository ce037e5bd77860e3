/*
 * Carries a course-list response: the base response plus an ObjBean holding the module list, a map
 * of leaf-node URL definitions, product and progress identifiers, services and the nearest live
 * item. copyObject makes a deep copy by pushing the whole object graph through Java serialization
 * into a byte array and reading it back. For that copy to work, every object reachable from obj,
 * including the module, service and live models, must be Serializable. On any failure copyObject
 * prints the stack trace and returns null rather than throwing, so callers must check the result.
 */
package com.ixleria.android.chuguo.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.entry.ChuGuoModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Description:出国课程列表
 */
public class ChuGuoCourseResponse extends BaseResponseMode implements Serializable {

    /**
     * Public flag that starts false. It is not transient, so copyObject carries its current value
     * into the copy.
     */
    public boolean isServerCallBack=false;


    /**
     * Starts as an empty ObjBean, so getObj returns a usable object until setObj is called with
     * null.
     */
    private ObjBean obj=new ObjBean();

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Mutable holder: the getters hand back the stored list and map references themselves, so
     * changes made through them alter this instance. It is Serializable so copyObject can write it
     * out along with the outer response.
     */
    public static class ObjBean implements Serializable {

        private List<ChuGuoModule> modules ;

        /**
         * Keys and values are both plain strings; the field stays null until setLeafNodeUrlDefs is
         * called.
         */
        private Map<String,String> leafNodeUrlDefs ;

        private String productName ;

        private long lastModuleId ;

        private String ts ;

        private long lastNodeId ;

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        private String wapUrl ; //营销H5

        private List<CourseServiceModel> services;

        private long userProductId ;

        private int totalProcess ;

        private NearestLiveModel nearestLive ;

        private boolean isExpress ;

        private int productId ;

        /**
         * The accessors are named isExpress and setExpress, so by JavaBeans naming the property is
         * "express" even though the field is isExpress.
         */
        public boolean isExpress() {
            return isExpress;
        }

        public void setExpress(boolean express) {
            isExpress = express;
        }

        public long getLastModuleId() {
            return lastModuleId;
        }

        public void setLastModuleId(long lastModuleId) {
            this.lastModuleId = lastModuleId;
        }

        public long getLastNodeId() {
            return lastNodeId;
        }

        public void setLastNodeId(long lastNodeId) {
            this.lastNodeId = lastNodeId;
        }

        public long getUserProductId() {
            return userProductId;
        }

        public void setUserProductId(long userProductId) {
            this.userProductId = userProductId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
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

        public int getTotalProcess() {
            return totalProcess;
        }

        public void setTotalProcess(int totalProcess) {
            this.totalProcess = totalProcess;
        }

        public List<ChuGuoModule> getModules() {
            return modules;
        }

        public void setModules(List<ChuGuoModule> modules) {
            this.modules = modules;
        }

        public Map<String, String> getLeafNodeUrlDefs() {
            return leafNodeUrlDefs;
        }

        public void setLeafNodeUrlDefs(Map<String, String> leafNodeUrlDefs) {
            this.leafNodeUrlDefs = leafNodeUrlDefs;
        }

        public List<CourseServiceModel> getServices() {
            return services;
        }

        public void setServices(List<CourseServiceModel> services) {
            this.services = services;
        }

        public NearestLiveModel getNearestLive() {
            return nearestLive;
        }

        public void setNearestLive(NearestLiveModel nearestLive) {
            this.nearestLive = nearestLive;
        }
    }

    /**
     * The returned copy shares no mutable objects with this one, because readObject builds fresh
     * instances of everything that was written.
     */
    public ChuGuoCourseResponse copyObject(){

        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try{
            bos = new ByteArrayOutputStream();

            oos = new ObjectOutputStream(bos);
            // Serializes this object and everything reachable from it. The first object that is
            // not Serializable throws here and lands in the catch block.
            oos.writeObject(this);
            ByteArrayInputStream bp = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bp);
            return (ChuGuoCourseResponse)ois.readObject();
        }catch(Exception e){
            // The exception is swallowed here, so control falls through the finally block to the
            // null return at the end.
            e.printStackTrace();
        }finally {
            // Closes the streams in reverse order of creation. Closing a ByteArrayOutputStream has
            // no effect, so only the object streams matter here.
            try {
                // streams may still be null if serialization failed early
                if (ois != null) ois.close();
                if (oos != null) oos.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
