package com.ixleria.android.model.entry;

import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;
import java.util.ArrayList;
import java.util.List;

/**
 * A course (or sub-course) of a general product: stored fields, its child courses (cNode), its
 * nodes, and the selection and download state the lists keep on it.
 */
public class GeneralCourse extends GeneralEntry {

    private Long keyId;
    private boolean isChoosed;
    private int type;
    @NodePid
    private long pId;
    private int totalNum;
    @NodeName
    private String name;
    @NodeId
    private long id;
    private List<GeneralCourse> cNode = new ArrayList<>();
    private List<GeneralNode> nodes = new ArrayList<>();
    private GeneralCourse parent;
    private transient DaoSession daoSession;
    public SelectModel selectModel = new SelectModel();
    public int downLoadProductType = -1;
    public int downLoadedCount;
    private int productLine;
    private int seasonId;
    private String orderNo;

    public GeneralCourse() {
    }

    public GeneralCourse(Long keyId, String userId, long userProductId, long productId, long courseId, long subjectId, boolean isChoosed, long learningSubjectId, int type, long pId, int totalNum, String name, long id) {
        super(userId, userProductId, productId, courseId, subjectId, learningSubjectId);
        this.keyId = keyId;
        this.isChoosed = isChoosed;
        this.type = type;
        this.pId = pId;
        this.totalNum = totalNum;
        this.name = name;
        this.id = id;
    }

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public boolean getIsChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPId() {
        return pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<GeneralCourse> getCNode() {
        return cNode;
    }

    public void setCNode(List<GeneralCourse> cNode) {
        this.cNode = cNode;
    }

    public List<GeneralNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<GeneralNode> nodes) {
        this.nodes = nodes;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /** Called by GeneralCourseDao when the entity is loaded. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The child courses: the same list as getCNode. */
    public List<GeneralCourse> getChildren() {
        return cNode;
    }

    /** Links this course under the parent: added to the parent's child courses, pId set to its id. */
    public void setParentAndChildren(GeneralCourse parent) {
        if (parent != null && parent.getCNode() != null) {
            parent.getCNode().add(this);
        }
        this.parent = parent;
        pId = parent == null ? -1 : parent.getId();
    }

    public GeneralCourse getParent() {
        return parent;
    }

    public void setParent(GeneralCourse parent) {
        this.parent = parent;
    }

    /** Ancestors, nearest first. */
    public List<GeneralCourse> getElders() {
        List<GeneralCourse> elders = new ArrayList<>();
        if (parent != null) {
            elders.add(parent);
            elders.addAll(parent.getElders());
        }
        return elders;
    }

    /** All descendants in pre-order, not including this one. */
    public List<GeneralCourse> getJuniors() {
        List<GeneralCourse> juniors = new ArrayList<>();
        if (cNode != null) {
            for (GeneralCourse child : cNode) {
                juniors.add(child);
                juniors.addAll(child.getJuniors());
            }
        }
        return juniors;
    }

}
