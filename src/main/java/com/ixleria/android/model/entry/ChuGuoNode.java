/*
 * Holds one course-tree node that greenDAO can persist, plus the in-memory tree around it:
 * children lists the child nodes, parent and parentId point upward, and getJuniors and getElders
 * walk down and up. Once __setDaoSession attaches a session, getParent loads the parent by
 * parentId through the DAO and caches it against parentResolvedKey, and delete, refresh and update
 * run through that DAO. Without a session those three throw DaoException, and getParent returns
 * the parent field as it is. setParentAndChildren links a child only under a parent of type
 * CourseNodeTypeEnum.JIEDIAN. copyObject clones the node through Java serialization.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.greendao.ChuGuoNodeDao;
import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.annotation.NodeExPand;
import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;
import com.ixleria.android.model.annotation.NodeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 课程节点表
 */
public class ChuGuoNode implements Serializable
{

    /**
     * Java serialization, and therefore copyObject, checks this fixed value when reading the
     * object back.
     */
    private static final long serialVersionUID = 1L;

    //id
    private Long id;

    /**
     * Starts true; isExpand/getIsExpand and setExpand/setIsExpand are two accessor pairs for this
     * one field.
     */
    @NodeExPand
    private boolean isExpand = true;

    /**
     * userId
     */
    private String userId = "";

    /**
     * productId
     */
    private long userProductId;

    /**
     * 大课堂Id
     */
    private long courseId;

    /*
     * 课程模块Id
     */
    private long moduleId;

    /*
     * 大课堂学习科目
     */
    private long learningSubjectId;

    /*
     * 课件代号
     */
    private String cwCode;

    /**
     * hls等级
     */
    private int hlsType;

    /**
     * 是否免费
     */
    private int isFree;

    /*
     * 视频资源下载id
     */
    private String itemId;

    //视频名字，课程名字
    @NodeName
    private String name = "";
    /**
     * Has no accessors and no constructor parameter, so it is read and written directly.
     */
    public String productName;

    /**
     * setParentAndChildren compares the parent's type with CourseNodeTypeEnum.JIEDIAN.value; only
     * a node of that type gains children there.
     */
    private int type;

    /**
     * Holds the parent's nodeId. setParent(null) sets it to -1, and getParent uses it as the key
     * when loading the parent.
     */
    @NodePid
    private long parentId;

    /**
     * 节点id
     */
    @NodeId
    private long nodeId;

    private int level;

    /*
     * 视频大小
     */
    private long videoSize;

    /**
     * 是否推荐观看
     */
    private boolean recommend;
    /**
     * 备注
     */
    private String remark;
    /**
     * Starts as an empty list, but setChildren and resetChildren can make it null, so code reading
     * getChildren must allow for null, as getJuniors does.
     */
    private List<ChuGuoNode> children = new ArrayList<ChuGuoNode>();
    /**
     * 父节点，通过getParent()获取
     */
    private ChuGuoNode parent;

    /*
     * 选项组实体对象
     */
    private OptionGroupModel<ChuGuoNode> optionGroup;

    private boolean isOption;
    private String optionName;

    public ChuGuoNode()
    {

    }

    /**
     * Sets the stored columns only. parent, children, optionGroup, nodeType, productName,
     * isExpand, attachments and the download fields keep their declared defaults, so a node built
     * here has no parent link until setParent or setParentAndChildren is called.
     */
    public ChuGuoNode(Long id, String userId, long userProductId, long courseId, long moduleId,
            long learningSubjectId, String cwCode, int hlsType, int isFree, String itemId, String name, long nodeId,
            int type, int level, long videoSize, boolean recommend, String remark, boolean isOption, String optionName,
            long parentId)
    {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.moduleId = moduleId;
        this.learningSubjectId = learningSubjectId;
        this.cwCode = cwCode;
        this.hlsType = hlsType;
        this.isFree = isFree;
        this.itemId = itemId;
        this.name = name;
        this.nodeId = nodeId;
        this.type = type;
        this.level = level;
        this.videoSize = videoSize;
        this.recommend = recommend;
        this.remark = remark;
        this.isOption = isOption;
        this.optionName = optionName;
        this.parentId = parentId;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public long getCourseId()
    {
        return courseId;
    }

    public void setCourseId(long courseId)
    {
        this.courseId = courseId;
    }

    public long getModuleId()
    {
        return moduleId;
    }

    public void setModuleId(long moduleId)
    {
        this.moduleId = moduleId;
    }

    public long getLearningSubjectId()
    {
        return learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId)
    {
        this.learningSubjectId = learningSubjectId;
    }

    public String getCwCode()
    {
        return cwCode;
    }

    public void setCwCode(String cwCode)
    {
        this.cwCode = cwCode;
    }

    public int getHlsType()
    {
        return hlsType;
    }

    public void setHlsType(int hlsType)
    {
        this.hlsType = hlsType;
    }

    public int getIsFree()
    {
        return isFree;
    }

    public void setIsFree(int isFree)
    {
        this.isFree = isFree;
    }

    public String getItemId()
    {
        return itemId;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public long getVideoSize()
    {
        return videoSize;
    }

    public void setVideoSize(long videoSize)
    {
        this.videoSize = videoSize;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public long getParentId()
    {
        return parentId;
    }

    public void setParentId(long parentId)
    {
        this.parentId = parentId;
    }

    public OptionGroupModel<ChuGuoNode> getOptionGroup()
    {
        return optionGroup;
    }

    public void setOptionGroup(OptionGroupModel<ChuGuoNode> optionGroup)
    {
        this.optionGroup = optionGroup;
    }

    public long getVideoID()
    {
        String itemId = getItemId();
        // Parses itemId as a long: null or "" gives 0, and "1024" gives 1024. Text that
        // Long.valueOf cannot parse, such as "abc", throws NumberFormatException, which is not
        // caught here.
        Long videoPid = (itemId == null || "".equals(itemId) ? 0l : Long.valueOf(itemId));
        return videoPid;
    }

    /**
     * Transient, so neither Java serialization nor copyObject carries the session; a copy stays
     * detached until __setDaoSession is called on it.
     */
    private transient DaoSession daoSession;
    private transient ChuGuoNodeDao myDao;
    /**
     * The parentId value for which parent was last loaded or set; null means nothing has been
     * resolved yet.
     */
    private transient Long parentResolvedKey;

    public ChuGuoNode getParent()
    {
        long __key = this.parentId;
        // Reloads only when parentId has changed since the last resolve. Example: with parentId 7
        // and parentResolvedKey null, node 7 is loaded and key 7 is cached; later calls return
        // that cached node until setParentId(9) makes the keys differ and triggers a new load.
        if (parentResolvedKey == null || !parentResolvedKey.equals(__key))
        {
            final DaoSession daoSession = this.daoSession;
            // A detached node skips loading and caching and returns whatever setParent or
            // setParentAndChildren stored, which may be null.
            if (daoSession == null)
            {
                return parent;
            }
            // A key with no row yields null. That null is cached with the key, so the row is not
            // looked up again until parentId changes.
            ChuGuoNode parentNew = daoSession.getChuGuoNodeDao().load(__key);
            synchronized (this)
            {
                parent = parentNew;
                parentResolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(ChuGuoNode parent)
    {
        synchronized (this)
        {
            this.parent = parent;
            // A null parent records -1 as parentId. Setting parentResolvedKey to the same value
            // stops the next getParent from replacing this object with a DAO load.
            parentId = parent == null ? -1l : parent.getNodeId();
            parentResolvedKey = parentId;
        }
    }

    public void setParentAndChildren(ChuGuoNode parent)
    {
        synchronized (this)
        {
            // Both steps need a non-null parent of type JIEDIAN; for any other parent the call
            // changes nothing. The add also needs the parent's children list, so after
            // resetChildren on the parent only the upward link is made.
            if (parent != null && parent.getChildren() != null && parent.getType() == CourseNodeTypeEnum.JIEDIAN.value)
            {
                // The list is not checked for this node, so calling twice with the same parent
                // adds it twice, and a previous parent's list is left unchanged.
                parent.getChildren().add(this);
            }
            if (parent != null && parent.getType() == CourseNodeTypeEnum.JIEDIAN.value)
            {
                this.parent = parent;
                parentId = parent == null ? -1l : parent.getNodeId();
                parentResolvedKey = parentId;
            }
        }
    }

    public List<ChuGuoNode> getChildren()
    {
        return children;
    }

    public void setChildren(List<ChuGuoNode> children)
    {
        this.children = children;
    }

    /** Resets the children list to null. */
    public synchronized void resetChildren()
    {
        // After this, getJuniors finds no descendants, and setParentAndChildren with this node as
        // parent no longer adds the child to any list.
        children = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete()
    {
        // myDao is set only by __setDaoSession; a constructed or copied node has none, so this
        // throws instead of deleting.
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh()
    {
        // Has the same precondition as delete: a detached node throws DaoException before any DAO
        // call is made.
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * 解析课程树的辅助方法
     */

    /*
     * 获取当前节点下的所有子孙节点
     */
    public List<ChuGuoNode> getJuniors()
    {
        ArrayList<ChuGuoNode> nodeSet = new ArrayList<ChuGuoNode>();
        List<ChuGuoNode> juniors = getChildren();
        int subLength = juniors == null ? 0 : juniors.size();
        // Walks depth-first in pre-order, so each child comes before its own descendants. Example:
        // A with children [B, C], where B has child D, returns [B, D, C]. The recursion assumes
        // children form a tree; a node reachable from itself would recurse without end.
        for (int i = 0; i < subLength; i++)
        {
            ChuGuoNode node = juniors.get(i);
            nodeSet.add(node);
            nodeSet.addAll(node.getJuniors());
        }

        return nodeSet;
    }

    /*
    *获取当前节点的所有祖先节点，由近及远
     */
    public List<ChuGuoNode> getElders()
    {
        List<ChuGuoNode> nodeSet = new ArrayList<>();
        // Uses getParent, so an attached node may load each ancestor from the DAO. Example: D
        // under B under A returns [B, A]; the walk stops when getParent returns null.
        ChuGuoNode parent = getParent();
        if (null != parent)
        {
            nodeSet.add(parent);
            nodeSet.addAll(parent.getElders());
        }

        return nodeSet;
    }

    public long getNodeId()
    {
        return nodeId;
    }

    public void setNodeId(long nodeId)
    {
        this.nodeId = nodeId;
    }

    public boolean isRecommend()
    {
        return recommend;
    }

    public void setRecommend(boolean recommend)
    {
        this.recommend = recommend;
    }

    public boolean getRecommend()
    {
        return this.recommend;
    }
    public boolean getIsOption()
    {
        return this.isOption;
    }

    public void setIsOption(boolean isOption)
    {
        this.isOption = isOption;
    }

    public String getOptionName()
    {
        return optionName;
    }

    public void setOptionName(String optionName)
    {
        this.optionName = optionName;
    }

    /**
     * 利用序列化和反序列化实现——克隆对象
     *
     * @return 克隆出的对象，失败时为null
     */
    public ChuGuoNode copyObject()
    {
        ChuGuoNode copy = null;
        ByteArrayOutputStream outputBuffer = null;
        ObjectOutputStream outpustStream = null;
        ObjectInputStream ois = null;
        try
        {
            outputBuffer = new ByteArrayOutputStream();
            outpustStream = new ObjectOutputStream(outputBuffer);
            // Serializes the whole graph reachable from this node, including parent, children,
            // optionGroup, selectModel and attachments. The copy is therefore deep and also
            // duplicates the ancestors and the rest of the tree, while the transient DAO fields
            // come back null.
            outpustStream.writeObject(this);
            ByteArrayInputStream inputBuffer = new ByteArrayInputStream(outputBuffer.toByteArray());
            ois = new ObjectInputStream(inputBuffer);
            copy = (ChuGuoNode) ois.readObject();
        }
        catch (Exception e)
        {
            // Catches NotSerializableException from any referenced object as well as
            // ClassNotFoundException on read; the stack trace is printed and nothing is rethrown.
            e.printStackTrace();
            copy = null;
        }
        finally
        {
            try
            {
                if (ois != null)
                {
                    ois.close();
                }
                if (outpustStream != null)
                {
                    outpustStream.close();
                }
                outputBuffer.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        return copy;
    }

    //保存选择记录的数据结构
    public SelectModel selectModel = new SelectModel();

    /**
     * Stays -1 until setNodeType is called, because no constructor parameter sets it.
     */
    @NodeType
    private long nodeType = -1L;

    //下载才用的
    //下载的路径
    public String downloadRootPath = "";
    //下载的状态
    public int downLoadState = -1;
    //下载的百分比
    public double downloadProcess;
    //学习进度
    public String studyProcess = "";

    public long getNodeType()
    {
        return nodeType;
    }

    public void setNodeType(long nodeType)
    {
        this.nodeType = nodeType;
    }

    public long getUserProductId()
    {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId)
    {
        this.userProductId = userProductId;
    }

    public Attachment getAttachments()
    {
        // attachments is created eagerly, so this is non-null unless setAttachments stored null.
        return this.attachments;
    }

    /*叶子节点资料*/
    private Attachment attachments = new Attachment();

    public void setAttachments(Attachment attachments)
    {
        this.attachments = attachments;
    }

    public boolean isExpand()
    {
        return this.isExpand;
    }

    public void setExpand(boolean isExpand)
    {
        this.isExpand = isExpand;
    }

    public boolean getIsExpand()
    {
        return this.isExpand;
    }

    public void setIsExpand(boolean isExpand)
    {
        this.isExpand = isExpand;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession)
    {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, refresh and update throw and
        // getParent stops loading.
        myDao = daoSession != null ? daoSession.getChuGuoNodeDao() : null;
    }
}
