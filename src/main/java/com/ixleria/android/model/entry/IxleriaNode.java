/*
 * Holds one node of a course-unit tree along with its playback, progress and download fields.
 * Nodes link both ways: through a parent reference keyed by parent_id, which takes the parent's
 * cu_id, and through a mutable list of children. getParent resolves the parent lazily through the
 * DaoSession given by __setDaoSession and caches it against the key it was loaded for. setParent
 * and setParentAndChildren set that link directly and mark it resolved. getJuniors and getElders
 * walk the tree down and up from these links, delete, refresh and update work only once a session
 * is attached, and copyObject makes a detached deep copy through Java serialization.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.greendao.IxleriaNodeDao;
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

/**
 * Node of a course-unit tree: each node keeps a parent link and a child list, and can be persisted
 * through IxleriaNodeDao. It is Serializable so that copyObject can make a deep copy.
 */
public class IxleriaNode implements Serializable {
	
	/**
	 * Fixed stream version for Java serialization; bytes written under one value can't be read
	 * back by a class declaring another.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 数据库里面的id
     */
    private java.lang.Long id;

    /**
     * 用户Id
     */
    private String userId;
	/**
     * 账户ID
     */
    private long accountId;
    /**
     * 服务ID
     */
    private long service_id;
    /**
     * cu_id
     */
    @NodeId
    private long cu_id;
    /**
     * cu_name
     */
    @NodeName
    private String cu_name;
    /**
     * cu_isFree
     * 对户允不允许看
     */
    private int cu_isFree;
    /**
     * cu_status
     * 课时状态
     */
    private int cu_status;

    /***
     * video_type
     */
    private int video_type;
    
    /***
     * Node_type
     */
    private int cu_type = -1;
    
    /***
     * allProgressNums
     *总学习进度
     */
    private long allProgressNums;
    
    private long progressCurrent;
    
    /***
    * is_not_unit
    *是否有课时
    */
    private boolean is_not_unit;
    /***
    * isVideo
    *是否是叶子
    */
    private boolean isVideo;
    /***
    * knowledgeId
    *知识点id
    */
    private long knowledgeId;
    
    private boolean cu_isLock;
    /***
    * recordId
    *播放到哪里记录
    */
    private int recordId;
    /***
    * course_name
    *课程名字
    */
    private String course_name;
    
    /***
    * cu_course_id
    *所属课程id
    */
    private long cu_course_id;
    
    /***
    * knowledge_type
    *资源类型
    */
    private int knowledge_type;
    
    /***
    * sequence_num
    *指代排序
    */
    private int sequence_num;
    
    /***
    * video_number
    *视频个数
    */
    private int video_number;
    
    /***
    * parent_id
    *父节点
    */
    @NodePid
    private long parent_id;
    
    /***
    * url
    *播放地址
    */
    private String url = "";
    
    /**
     * Public and not transient, so copyObject serializes it with the node; when set, the object it
     * holds must be serializable or copyObject returns null.
     */
    public OptionGroupModel<IxleriaNode> optionGroup;
    //当前Unit子选项group万能Model
	/***
    * is_support
    *PDF是否支持
    */
    private boolean is_support = true;
    
    
    
    /***
    * videoId
    *videoId 用于播放
    */
    private long videoId;
    
    /***
    * hlsType
    */
    private int hlsType;
    
    /***
    * remark
    *预留字段
    */
    private String remark;


    
    /**
     * 当前节点的子节点
     */
    private List<IxleriaNode> courseUnitChildren = new ArrayList<IxleriaNode>();

    /*
     * 只关注叶子节点的选中
     */
    public SelectModel selectModel = new SelectModel();
    
    /**
     * The public download fields are serialized with the node by copyObject, and downLoadState
     * starts at -1 until something sets it.
     */
    public String downloadRootPath = "";

    public int downLoadState = -1;
    
    public double downloadProcess;
    /*
     * 当前node的父节点
     */
    private IxleriaNode parent;

    /**
     * Key the cached parent was last loaded or set for; null means never resolved. getParent
     * reloads whenever this differs from parent_id, so a change made with setParent_id forces a
     * fresh load on the next call when a session is attached. Being transient, it is not kept by
     * copyObject, so a copy starts unresolved.
     */
    private transient Long parent__resolvedKey;
    
    /** Used for active entity operations. */
    private transient IxleriaNodeDao myDao;

    /**
     * Sets every persisted column in one call, in this argument order, which differs from field
     * declaration order: userProductId comes third and videoSize last. The child list starts
     * empty, and parent, daoSession and myDao stay unset until a setter or __setDaoSession runs.
     */
    public IxleriaNode(Long id, String userId, long userProductId, long accountId, long service_id, long cu_id,
            String cu_name, int cu_isFree, int cu_status, int video_type, int cu_type, long allProgressNums,
            long progressCurrent, boolean is_not_unit, boolean isVideo, long knowledgeId, boolean cu_isLock,
            int recordId, String course_name, long cu_course_id, int knowledge_type, int sequence_num,
            int video_number, long parent_id, String url, boolean is_support, long videoId, int hlsType,
            String remark, long videoSize) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.accountId = accountId;
        this.service_id = service_id;
        this.cu_id = cu_id;
        this.cu_name = cu_name;
        this.cu_isFree = cu_isFree;
        this.cu_status = cu_status;
        this.video_type = video_type;
        this.cu_type = cu_type;
        this.allProgressNums = allProgressNums;
        this.progressCurrent = progressCurrent;
        this.is_not_unit = is_not_unit;
        this.isVideo = isVideo;
        this.knowledgeId = knowledgeId;
        this.cu_isLock = cu_isLock;
        this.recordId = recordId;
        this.course_name = course_name;
        this.cu_course_id = cu_course_id;
        this.knowledge_type = knowledge_type;
        this.sequence_num = sequence_num;
        this.video_number = video_number;
        this.parent_id = parent_id;
        this.url = url;
        this.is_support = is_support;
        this.videoId = videoId;
        this.hlsType = hlsType;
        this.remark = remark;
        this.videoSize = videoSize;
    }
    /**
     * Keeps the field defaults: id null, cu_type -1, is_support true and an empty child list.
     */
    public IxleriaNode() {
    }
    
    public java.lang.Long getId() {
        return this.id;
    }
    public void setId(java.lang.Long id) {
        this.id = id;
    }
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public long getAccountId() {
        return this.accountId;
    }
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
    public long getService_id() {
        return this.service_id;
    }
    public void setService_id(long service_id) {
        this.service_id = service_id;
    }
    public long getCu_id() {
        return this.cu_id;
    }
    public void setCu_id(long cu_id) {
        this.cu_id = cu_id;
    }
    public String getCu_name() {
        return this.cu_name;
    }
    public void setCu_name(String cu_name) {
        this.cu_name = cu_name;
    }
    public int getCu_isFree() {
        return this.cu_isFree;
    }
    public void setCu_isFree(int cu_isFree) {
        this.cu_isFree = cu_isFree;
    }
    public int getCu_status() {
        return this.cu_status;
    }
    public void setCu_status(int cu_status) {
        this.cu_status = cu_status;
    }
    public int getVideo_type() {
        return this.video_type;
    }
    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }
    public int getCu_type() {
        return this.cu_type;
    }
    public void setCu_type(int cu_type) {
        this.cu_type = cu_type;
    }
    public long getAllProgressNums() {
        return this.allProgressNums;
    }
    public void setAllProgressNums(long allProgressNums) {
        this.allProgressNums = allProgressNums;
    }
    public long getProgressCurrent() {
        return this.progressCurrent;
    }
    public void setProgressCurrent(long progressCurrent) {
        this.progressCurrent = progressCurrent;
    }
    public boolean getIs_not_unit() {
        return this.is_not_unit;
    }
    public void setIs_not_unit(boolean is_not_unit) {
        this.is_not_unit = is_not_unit;
    }
    public boolean getIsVideo() {
        return this.isVideo;
    }
    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
    public long getKnowledgeId() {
        return this.knowledgeId;
    }
    public void setKnowledgeId(long knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
    public boolean getCu_isLock() {
        return this.cu_isLock;
    }
    public void setCu_isLock(boolean cu_isLock) {
        this.cu_isLock = cu_isLock;
    }
    public int getRecordId() {
        return this.recordId;
    }
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
    public String getCourse_name() {
        return this.course_name;
    }
    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
    public long getCu_course_id() {
        return this.cu_course_id;
    }
    public void setCu_course_id(long cu_course_id) {
        this.cu_course_id = cu_course_id;
    }
    public int getKnowledge_type() {
        return this.knowledge_type;
    }
    public void setKnowledge_type(int knowledge_type) {
        this.knowledge_type = knowledge_type;
    }
    public int getSequence_num() {
        return this.sequence_num;
    }
    public void setSequence_num(int sequence_num) {
        this.sequence_num = sequence_num;
    }
    public int getVideo_number() {
        return this.video_number;
    }
    public void setVideo_number(int video_number) {
        this.video_number = video_number;
    }
    public long getParent_id() {
        return this.parent_id;
    }
    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public boolean getIs_support() {
        return this.is_support;
    }
    public void setIs_support(boolean is_support) {
        this.is_support = is_support;
    }
    public long getVideoId() {
        return this.videoId;
    }
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
    public int getHlsType() {
        return this.hlsType;
    }
    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }
    public String getRemark() {
        return this.remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * Returns the parent, loading it by parent_id through the attached session only when the
     * cached key differs from parent_id. Without a session it returns whatever parent field is
     * held, which may be null or an object set earlier. Example: after setParent(p) with
     * p.getCu_id() 7, parent_id and the cached key are both 7, so no load happens; after
     * setParent_id(9) the key differs and the DAO is asked for key 9, giving null if no such row
     * exists.
     */
    public IxleriaNode getParent() {
        long __key = this.parent_id;
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            // Reads the session into a local so the null check and the lookup below use the same
            // reference.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return parent;
            }
            IxleriaNodeDao targetDao = daoSession.getIxleriaNodeDao();
            IxleriaNode parentNew = targetDao.load(__key);
            // Parent and key are written together under the node's lock, which setParent also
            // takes, so the two can't interleave and pair a parent with another key.
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }
    public void setParent(IxleriaNode parent) {
        synchronized (this) {
            this.parent = parent;
            // -1 marks no parent; otherwise the parent's cu_id becomes this node's parent_id.
            // Recording it as the resolved key keeps getParent from replacing the given object
            // with a database load.
            parent_id = parent == null ? -1 : parent.getCu_id();
            parent__resolvedKey = parent_id;
        }
    }
    /**
     * Returns the live list, not a copy, so adding to it changes the tree; it is null after
     * resetCourseUnitChildren.
     */
    public List<IxleriaNode> getCourseUnitChildren() {
        return this.courseUnitChildren;
    }
    /**
     * Afterwards getJuniors treats this node as a leaf and setParentAndChildren stops appending to
     * it; nothing here recreates the list.
     */
    public synchronized void resetCourseUnitChildren() {
        courseUnitChildren = null;
    }
    /**
     * delete, refresh and update each need a DAO attached by __setDaoSession with a non-null
     * session and otherwise throw DaoException; a copy from copyObject is always detached because
     * myDao is transient.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    /**
     * 视频大小
     */
    private long videoSize;
    public long getVideoSize() {
        return this.videoSize;
    }
    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    /*
     * 获得当前节点的所有后代节点
     */
    public List<IxleriaNode> getJuniors(){
    	// Collects descendants depth first, with each child directly followed by its own
    	// descendants. Example: children B and C with D under B yield [B, D, C]. A null child list
    	// gives an empty result.
    	List<IxleriaNode> juniors = new ArrayList<IxleriaNode>();
    	List<IxleriaNode> list = this.getCourseUnitChildren();
    	if( list != null ){
			for(int i = 0; i < list.size(); i++){
				IxleriaNode coukoolearnNode = list.get(i);
				juniors.add(coukoolearnNode);
    			juniors.addAll(coukoolearnNode.getJuniors());
    		}
    	}
    	return juniors;
    }
    /*
     * 获得当前节点的所有前辈节点
     */
    public List<IxleriaNode> getElders(){
		// Walks up through getParent, nearest parent first and root last; each step may load from
		// the database when a session is attached, and the walk stops at the first null parent.
		List<IxleriaNode> elders = new ArrayList<IxleriaNode>();
		IxleriaNode parentCourseUnitModel = this.getParent();
		if(parentCourseUnitModel!=null){
			elders.add(parentCourseUnitModel);
			elders.addAll(parentCourseUnitModel.getElders());
		}
		return elders;
    }

    /**
     * 设置当前节点的父节点
     */
    public void setParentAndChildren( IxleriaNode parent ) {
        synchronized (this) {
        	// Appends this node to the parent's child list before linking upward, so calling twice
        	// with the same parent adds it twice. A parent whose list was reset to null still gets
        	// linked but gets no child entry. parent_id and the resolved key are set just as in
        	// setParent.
        	if( parent != null && parent.getCourseUnitChildren() != null){
        		parent.getCourseUnitChildren().add(this);
        	}
            this.parent = parent;
            parent_id = parent == null ? -1 : parent.getCu_id();
            parent__resolvedKey = parent_id;
        }
     }
    private long userProductId;
    
    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }
    
    /**
     * Transient like myDao, so neither is serialized; both are set only through __setDaoSession.
     */
    transient private DaoSession daoSession;
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the node, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getIxleriaNodeDao() : null;
    }
    
	/**
	 * Writes the node to an in-memory stream and reads it back. That copies everything reachable
	 * through non-transient fields, including the parent, the child lists and their nodes, not
	 * just this node. The copy has no session or DAO and an unresolved parent key. Any failure,
	 * such as a non-serializable object in the graph, is printed and null is returned.
	 */
	public IxleriaNode copyObject() {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
        	IxleriaNode object = null;
        	// 序列化
        	 bos = new ByteArrayOutputStream();
        	 oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            // 反序列化
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray()); 
            ois = new ObjectInputStream(bis);
            object = (IxleriaNode) ois.readObject();
            return object;
        } catch (Exception e) {
			e.printStackTrace();

		}
		finally{
			try {
				if (ois != null) {
					ois.close();
				}
				if (oos != null) {
					oos.close();
				}
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        return null;
    }
}
