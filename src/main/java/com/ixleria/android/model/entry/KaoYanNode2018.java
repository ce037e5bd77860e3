/*
 * Holds one node of a lesson tree stored through greenDAO, with nodeId, name and parentId carrying
 * the node's tree id, label and parent for the tree annotations, plus public download and
 * selection fields. Only the parent link goes to the database: getParent loads by parentId through
 * the DAO and caches the result against that key. children is a plain in-memory list filled by
 * setChildren or setParentAndChildren, and getElders and getJuniors walk these links. copyObject
 * makes a detached deep copy through Java serialization, and delete, refresh and update need
 * __setDaoSession first.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.greendao.KaoYanNode2018Dao;
import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

@SuppressWarnings("unused")
public class KaoYanNode2018 implements Serializable {

    /**
     * Row key passed to the DAO; nodeId, not this field, is the value that setParent copies into
     * parentId.
     */
    private Long id;
    /**
     * userId and name start empty, but the full constructor overwrites them with whatever it is
     * passed, including null.
     */
    private String userId = "";
    private long userProductId;
    private long courseId;
    private long learningSubjectId;
    private int seasonId;
    private int productLine;
    private String cwCode;
    private int hlsType;
    private int isFree;
    private String itemId;
    @NodeName
    private String name = "";

    @NodeId
    private long nodeId;

    private int type;
    private int level;
    private long videoSize;
    private boolean isRecommend;
    private String remark;

    private boolean isOption;
    private String optionName;
    /**
     * Public and not transient, so copyObject serializes it along with the node.
     */
    public OptionGroupModel<KaoYanNode2018> optionGroup;

    @NodePid
    private long parentId;

    /**
     * Not-persisted field, in-memory child list.
     */
    private List<KaoYanNode2018> children = new ArrayList<>();

    /**
     * Not-persisted field
     */
    public SelectModel selectModel = new SelectModel();


    /**
     * Not-persisted field, 资料路径
     */
    public String downloadRootPath = "";
   
    /**
     * Not-persisted field, 下载状态
     */
    public int downLoadState = -1;

    public double downloadProcess;
    
    public String studyProcess = "";

    /**
     * Starts as an empty Attachment, so getAttachments returns null only after setAttachments is
     * given null.
     */
    private Attachment attachments = new Attachment();

    /**
     * Not-persisted field used only for {@link #getParent()}.
     */
    private transient Long parent__resolvedKey;
    /**
     * Not transient, unlike parent__resolvedKey, so it survives serialization and getParent on a
     * detached copy still returns it.
     */
    private KaoYanNode2018 parent;


    /**
     * Transient, so a deserialized or copied node has no session or myDao until __setDaoSession
     * runs again.
     */
    private transient DaoSession daoSession;

    // KEEP FIELDS - put your custom fields here
    private static final long serialVersionUID = 1L;
    // KEEP FIELDS END

    /**
     * Used for active entity operations.
     */
    private transient KaoYanNode2018Dao myDao;

    public KaoYanNode2018() {
    }

    /**
     * Full-field constructor; children, attachments and the public download fields keep their
     * defaults, and no session is attached.
     */
    public KaoYanNode2018(Long id, String userId, long userProductId, long courseId, long learningSubjectId, int seasonId,
                          int productLine, String cwCode, int hlsType, int isFree, String itemId, String name, long nodeId, int type,
                          int level, long videoSize, boolean isRecommend, String remark, boolean isOption, String optionName,
                          long parentId) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.learningSubjectId = learningSubjectId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.cwCode = cwCode;
        this.hlsType = hlsType;
        this.isFree = isFree;
        this.itemId = itemId;
        this.name = name;
        this.nodeId = nodeId;
        this.type = type;
        this.level = level;
        this.videoSize = videoSize;
        this.isRecommend = isRecommend;
        this.remark = remark;
        this.isOption = isOption;
        this.optionName = optionName;
        this.parentId = parentId;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getLearningSubjectId() {
        return this.learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public String getCwCode() {
        return this.cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public int getHlsType() {
        return this.hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public int getIsFree() {
        return this.isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public boolean getIsRecommend() {
        return this.isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getParentId() {
        return this.parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public KaoYanNode2018 getParent() {
        long __key = this.parentId;
        // Reloads only when no key was resolved yet or parentId has changed; otherwise the cached
        // parent comes back without a query.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Detached: returns whatever parent was last held, even if it was resolved for a
                // different parentId.
                return parent;
            }
            // load treats parentId as the DAO key and yields null when no row has it; the result
            // and its key are then cached together under the lock.
            KaoYanNode2018 parentNew = daoSession.getKaoYanNode2018Dao().load(__key);
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setParent(KaoYanNode2018 parent) {
        synchronized (this) {
            this.parent = parent;
            // With a parent whose nodeId is 7, parentId and the cache key both become 7; passing
            // null gives -1.
            parentId = (parent == null) ? -1 : parent.getNodeId();
            parent__resolvedKey = parentId;
        }
    }

    public void setParentAndChildren(KaoYanNode2018 parent) {
        synchronized (this) {
            if (parent != null) {
                // Adds this node to the parent's in-memory list only. Nothing is written and there
                // is no duplicate check, and a parent whose list was reset to null gets nothing
                // added.
                if (parent.getChildren() != null) {
                    parent.getChildren().add(this);
                }
            }
            this.parent = parent;
            parentId = (parent == null) ? -1 : parent.getNodeId();
            parent__resolvedKey = parentId;
        }
    }

    /**
     * Returns the in-memory child list.
     */
    public List<KaoYanNode2018> getChildren() {
        // Never queries; returns null after resetChildren until setChildren supplies a new list.
        return children;
    }

    public void setChildren(List<KaoYanNode2018> children) {
        this.children = children;
    }

    /**
     * Clears the child list.
     */
    public synchronized void resetChildren() {
        // Nulls the list rather than emptying it, so setParentAndChildren then skips adding to it
        // and getJuniors treats the node as a leaf.
        children = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an
     * entity context.
     */
    public void delete() {
        // A copy from copyObject or a deserialized node ends up here, because myDao is transient.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an
     * entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an
     * entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the node; after that getParent falls back to the cached parent and
        // the DAO calls throw.
        myDao = daoSession != null ? daoSession.getKaoYanNode2018Dao() : null;
    }

    // KEEP METHODS - put your custom methods here

    public long getVideoID() {
        // Parses itemId as a number: null or empty gives 0, "123" gives 123, and a non-numeric
        // value throws NumberFormatException.
        String id = getItemId();
        return Long.valueOf(id == null || "".equals(id) ? 0 : Long
                .valueOf(id));
    }

    /**
     * Depth-first list of all descendants, each child before its own subtree: children A (with A1)
     * and B give [A, A1, B].
     */
    public List<KaoYanNode2018> getJuniors() {
        List<KaoYanNode2018> juniors = new ArrayList<>();

        List<KaoYanNode2018> children = getChildren();

        if (children != null) {
            for (int i = 0, len = children.size(); i < len; i++) {
                KaoYanNode2018 node = children.get(i);
                juniors.add(node);
                juniors.addAll(node.getJuniors());
            }
        }

        return juniors;
    }

    /**
     * Nearest first up to the root, so a node under B, which is under A, gives [B, A]; each step
     * goes through getParent and may load from the DAO.
     */
    public List<KaoYanNode2018> getElders() {
        List<KaoYanNode2018> elders = new ArrayList<>();
        KaoYanNode2018 parent = getParent();
        if (parent != null) {
            elders.add(parent);
            elders.addAll(parent.getElders());
        }
        return elders;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public boolean getIsOption() {
        return isOption;
    }

    public void setIsOption(boolean isOption) {
        this.isOption = isOption;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    /**
     * Deep copy made by writing this node to a byte array and reading it back. Every non-transient
     * field is copied, including parent, children, optionGroup and attachments with everything
     * they reach. daoSession, myDao and parent__resolvedKey come back null, so the copy is
     * detached.
     */
    public KaoYanNode2018 copyObject() {
        ByteArrayOutputStream byteOut = null;
        ObjectOutputStream objOut = null;
        ByteArrayInputStream byteIn = null;
        ObjectInputStream objIn = null;
        KaoYanNode2018 obj = null;
        try {
            // 用流输出拷贝对象
            byteOut = new ByteArrayOutputStream();
            objOut = new ObjectOutputStream(byteOut);
            // 将原创对象写入流中
            objOut.writeObject(this);

            // 创建流入读取对象
            byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            objIn = new ObjectInputStream(byteIn);
            // 将流中的数据读取到新对象中
            obj = (KaoYanNode2018) objIn.readObject();
        } catch (Exception ex) {
            // Any failure, such as a reachable field whose type is not serializable, is only
            // printed and leaves obj null, so the caller gets null instead of an exception.
            ex.printStackTrace();
        } finally {
            try {
                // 关闭流
                if (objIn != null) {
                    objIn.close();
                }
                if (objOut != null) {
                    // Closing the object stream also closes byteOut; the later byteOut.close() has
                    // no effect on a ByteArrayOutputStream, and byteOut is always assigned by this
                    // point.
                    objOut.close();
                }
                byteOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when copying failed.
        return obj;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public Attachment getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachment attachments) {
        this.attachments = attachments;
    }

    // KEEP METHODS END


}
