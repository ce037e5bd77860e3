package com.ixleria.android.model.entry;

import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;
import java.util.ArrayList;
import java.util.List;

/**
 * A node (chapter or video) of a general course: stored fields, its place in the node tree, and the
 * selection, download and study state the lists keep on it.
 */
public class GeneralNode extends GeneralEntry {

    private Long id;
    private long cNodeId;
    private int level;
    private String cwCode;
    @NodeId
    private long nodeId;
    private int hlsType;
    private boolean isRecommend;
    private int isFree;
    private long videoSize;
    private int type;
    private String itemId;
    private boolean isOption;
    private boolean isCurrentSelectOption;
    private String currentSelectOptionName;
    private String optionName;
    @NodeName
    private String name;
    @NodePid
    private long parentId;
    private String remark;
    private Attachment attachments;
    public int downLoadProductType;
    private List<GeneralNode> children = new ArrayList<>();
    private GeneralNode parent;
    private OptionGroupModel<GeneralNode> optionGroup;
    private transient DaoSession daoSession;
    public SelectModel selectModel = new SelectModel();
    public String downloadRootPath = "";
    public int downLoadState = -1;
    public double downloadProcess;
    public String studyProcess = "";
    public int productLine;
    public int seasonId;

    public GeneralNode() {
    }

    public GeneralNode(Long id, String userId, long userProductId, long productId, long courseId, long subjectId, long learningSubjectId, long cNodeId, int level, String cwCode, long nodeId, int hlsType, boolean isRecommend, int isFree, long videoSize, int type, String itemId, boolean isOption, boolean isCurrentSelectOption, String currentSelectOptionName, String optionName, String name, long parentId, String remark, Attachment attachments, int downLoadProductType) {
        super(userId, userProductId, productId, courseId, subjectId, learningSubjectId);
        this.id = id;
        this.cNodeId = cNodeId;
        this.level = level;
        this.cwCode = cwCode;
        this.nodeId = nodeId;
        this.hlsType = hlsType;
        this.isRecommend = isRecommend;
        this.isFree = isFree;
        this.videoSize = videoSize;
        this.type = type;
        this.itemId = itemId;
        this.isOption = isOption;
        this.isCurrentSelectOption = isCurrentSelectOption;
        this.currentSelectOptionName = currentSelectOptionName;
        this.optionName = optionName;
        this.name = name;
        this.parentId = parentId;
        this.remark = remark;
        this.attachments = attachments;
        this.downLoadProductType = downLoadProductType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCNodeId() {
        return cNodeId;
    }

    public void setCNodeId(long cNodeId) {
        this.cNodeId = cNodeId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCwCode() {
        return cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public int getHlsType() {
        return hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean getIsOption() {
        return isOption;
    }

    public void setIsOption(boolean isOption) {
        this.isOption = isOption;
    }

    public boolean getIsCurrentSelectOption() {
        return isCurrentSelectOption;
    }

    public void setIsCurrentSelectOption(boolean isCurrentSelectOption) {
        this.isCurrentSelectOption = isCurrentSelectOption;
    }

    public String getCurrentSelectOptionName() {
        return currentSelectOptionName;
    }

    public void setCurrentSelectOptionName(String currentSelectOptionName) {
        this.currentSelectOptionName = currentSelectOptionName;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Attachment getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachment attachments) {
        this.attachments = attachments;
    }

    public int getDownLoadProductType() {
        return downLoadProductType;
    }

    public void setDownLoadProductType(int downLoadProductType) {
        this.downLoadProductType = downLoadProductType;
    }

    public OptionGroupModel<GeneralNode> getOptionGroup() {
        return optionGroup;
    }

    public void setOptionGroup(OptionGroupModel<GeneralNode> optionGroup) {
        this.optionGroup = optionGroup;
    }

    /** Called by GeneralNodeDao when the entity is loaded. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    public List<GeneralNode> getChildren() {
        return children;
    }

    public void setChildren(List<GeneralNode> children) {
        this.children = children;
    }

    /** Links this node under the parent: added to the parent's children, parentId set to its node id. */
    public void setParentAndChildren(GeneralNode parent) {
        if (parent != null && parent.getChildren() != null) {
            parent.getChildren().add(this);
        }
        this.parent = parent;
        parentId = parent == null ? -1 : parent.getNodeId();
    }

    public void setParentNull() {
        this.parent = null;
    }

    public GeneralNode getParent() {
        return parent;
    }

    public void setParent(GeneralNode parent) {
        this.parent = parent;
    }

    /** Ancestors, nearest first. */
    public List<GeneralNode> getElders() {
        List<GeneralNode> elders = new ArrayList<>();
        if (parent != null) {
            elders.add(parent);
            elders.addAll(parent.getElders());
        }
        return elders;
    }

    /** All descendants in pre-order, not including this one. */
    public List<GeneralNode> getJuniors() {
        List<GeneralNode> juniors = new ArrayList<>();
        if (children != null) {
            for (GeneralNode child : children) {
                juniors.add(child);
                juniors.addAll(child.getJuniors());
            }
        }
        return juniors;
    }

    /** The video of this node: its itemId as a number (0 when it has none). */
    public long getVideoID() {
        String itemId = getItemId();
        return itemId == null || "".equals(itemId) ? 0L : Long.valueOf(itemId);
    }

    /** Deep copy of this node and everything reachable from it; null when it cannot be copied. */
    public GeneralNode copyObject() {
        try {
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(bos);
            oos.writeObject(this);
            oos.close();
            return (GeneralNode) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bos.toByteArray())).readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
