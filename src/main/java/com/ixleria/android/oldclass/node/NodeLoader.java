/*
 * Turns a server course tree into flat IxleriaNode rows stamped with an owner, stores them, and
 * later reads them back and rebuilds the parent/child links. On the write path, replaceNodes
 * deletes the account's existing rows. Then, for each course, prepareNodes links every node to its
 * parent through setParentRecursive, and flattenNodes lists the tree breadth-first while stamping
 * userId, accountId and serviceId. On the read path, queryNodes loads the rows that match those
 * three fields, and linkParentChildren re-links the flat list. The three fields are shared state:
 * the constructors set them, replaceNodes overwrites userId and serviceId per course, and
 * queryNodes fixes its filter when it first builds nodeQuery.
 */
package com.ixleria.android.oldclass.node;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.GeneralNodeDao;
import com.ixleria.android.greendao.IxleriaNodeDao;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.utils.AppPrefs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Reads and writes IxleriaNode rows. userId, accountId and serviceId are stamped on every node
 * written and also serve as query filters.
 */
public class NodeLoader {

    /**
     * Stays null when the no-argument constructor is used.
     */
    private String userId;

    private long accountId;

    /**
     * The two-argument constructor leaves this at 0, so queryNodes on such a loader matches only
     * rows whose Service_id is 0.
     */
    private long serviceId;

    /**
     * Built on the first queryNodes call and reused after that, so later changes to userId,
     * accountId or serviceId do not change which rows it selects.
     */
    private org.greenrobot.greendao.query.Query<IxleriaNode> nodeQuery;
    private IxleriaNodeDao nodeDao;

    public NodeLoader(String userId, long accountId) {
        this.userId = userId;
        this.accountId = accountId;
        nodeDao = BaseApplication.getDaoSession().getIxleriaNodeDao();
    }

    public NodeLoader(String userId, long accountId, long serviceId) {
        this.userId = userId;
        this.accountId = accountId;
        this.serviceId = serviceId;
        nodeDao = BaseApplication.getDaoSession().getIxleriaNodeDao();
    }

    public NodeLoader() {
        nodeDao = BaseApplication.getDaoSession().getIxleriaNodeDao();
    }

    /**
     * 准备待写入的nodes
     */
    public List<IxleriaNode> prepareNodes(List<IxleriaNode> nodes) {
        // Stays null when nodes is null, so callers get null rather than an empty list.
        List<IxleriaNode> flatNodes = null;
        if (nodes != null) {
            // Roots get a null parent; each deeper node gets the node whose children list holds
            // it.
            setParentRecursive(null, nodes);
            flatNodes = flattenNodes(nodes);
        }
        return flatNodes;
    }

    /**
     * 初始化nodeQuery,查询课程列表
     */
    public List<IxleriaNode> queryNodes() {
        // Detaching clears greenDAO's identity scope, so the list holds newly loaded entities
        // rather than cached ones that earlier linking may have changed.
        nodeDao.detachAll();
        final List<IxleriaNode> nodes = new ArrayList<IxleriaNode>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (nodeQuery == null) {
                    QueryBuilder<IxleriaNode> queryBuilder = nodeDao.queryBuilder();
                    queryBuilder.where(IxleriaNodeDao.Properties.UserId.eq(userId),
                            IxleriaNodeDao.Properties.AccountId.eq(accountId), IxleriaNodeDao.Properties.Service_id.eq(serviceId));

                    nodeQuery = queryBuilder.build();
                }
                // forCurrentThread gives a copy bound to the running thread, because greenDAO
                // queries may only run on the thread that owns them; this lets the cached
                // nodeQuery be used from different threads.
                org.greenrobot.greendao.query.Query<IxleriaNode> query = nodeQuery.forCurrentThread();

                nodes.addAll(query.list());
            }
        });

        return nodes;
    }

    /**
     * children和parents双向绑定
     */
    public List<IxleriaNode> linkParentChildren(List<IxleriaNode> nodes) {
        // Children lists are emptied first so they hold only the links made by the loop below.
        for (IxleriaNode node : nodes) {
            node.getCourseUnitChildren().clear();
        }
        /*
         * 整理节点为双向链表
		 */
        for (int i = 0; i < nodes.size(); i++) {
            IxleriaNode parent, child;
            child = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                parent = nodes.get(j);// 两个节点的关系:subling,子节点,父节点,没有关系
                if ((parent.getParent_id() == child.getCu_id())
                        && (parent.getParent_id() != -1)) {// parent的父节点是child,child为父节点
                    parent.setParentAndChildren(child);
                } else if ((parent.getCu_id() == child.getParent_id())
                        && (child.getParent_id() != -1)) {// parent为child的父节点,parent为父节点
                    child.setParentAndChildren(parent);
                }
            }
        }
        return nodes;
    }

    /**
     * 链接父节点和子节点
     */
    private void setParentRecursive(IxleriaNode parent, List<IxleriaNode> nodes) {
        // Recurses once per nesting level; a node with a null or empty children list ends that
        // branch.
        for (IxleriaNode courseUnitNode : nodes) {
            courseUnitNode.setParent(parent);
            if (courseUnitNode.getCourseUnitChildren() != null && courseUnitNode.getCourseUnitChildren().size() > 0) {
                setParentRecursive(courseUnitNode, courseUnitNode.getCourseUnitChildren());
            }
        }
    }

    /**
     *   扁平化列表,并设置userId,accountId,service_id
     */
    public List<IxleriaNode> flattenNodes(List<IxleriaNode> nodes) {
        // Used as a FIFO queue, so the output is breadth-first with each parent before its
        // children: roots [A, B], with A holding [A1], come out as A, B, A1.
        LinkedList<IxleriaNode> children = new LinkedList<IxleriaNode>();
        List<IxleriaNode> input = new ArrayList<IxleriaNode>();
        for (IxleriaNode node : nodes) {
            children.add(node);
        }
        while (!children.isEmpty()) {
            IxleriaNode node = children.removeFirst();
            // Every node in the tree, not just the roots, gets the loader's current owner fields.
            node.setUserId(userId);
            node.setAccountId(accountId);
            node.setService_id(serviceId);
            input.add(node);
            List<IxleriaNode> subChildren = node.getCourseUnitChildren();
            if (subChildren != null && subChildren.size() != 0) {
                for (IxleriaNode subNode : subChildren) {
                    children.add(subNode);
                }
            }
        }
        return input;
    }

    //写入本地数据库
    public void replaceNodes(IxleriaResponse obj) {
        // Nothing is deleted when the response, its obj or its category list is null.
        if (obj == null || obj.getObj() == null || obj.getObj().getCategoryList() == null)
            return;
        // The lock on GeneralNodeDao.class serializes this delete-and-insert with any other code
        // that locks the same class.
        synchronized (GeneralNodeDao.class) {
            org.greenrobot.greendao.database.Database db = nodeDao.getDatabase();

            // Removes every row for this account and user, whatever the service. It uses the
            // fields as they are on entry, before any course overwrites userId.
            db.execSQL("delete from IXLERIA_NODE where ACCOUNT_ID=? and USER_ID=?",
                    new Object[]{accountId, userId});

            for (IxleriaCourse course : obj.getObj().getCategoryList()) {
                // Courses without units add no rows, although their old rows were already deleted
                // above.
                if (course.getCourseUnitList() == null || course.getCourseUnitList().size() == 0)
                    continue;
                // These assignments remain after the call, so later queryNodes or flattenNodes
                // calls on this loader use the last course's user and service.
                userId = course.getUserId();
                serviceId = course.getServiceId();
                List<IxleriaNode> flatNodes = prepareNodes(course.getCourseUnitList());
                // insertOrReplace overwrites any existing row with the same key.
                this.nodeDao.insertOrReplaceInTx(flatNodes);
            }
        }
    }

    /**
     * 查询数据库中的课程节点
     *
     * @param accountId 产品id
     * @param kpoint_id 知识点id
     */
    public IxleriaNode findNode(final String userId, final long accountId, final long kpoint_id) {
        QueryBuilder<IxleriaNode> queryBuilder = nodeDao.queryBuilder();
        queryBuilder.where(IxleriaNodeDao.Properties.UserId.eq(userId), IxleriaNodeDao.Properties.AccountId.eq(accountId),
                IxleriaNodeDao.Properties.KnowledgeId.eq(kpoint_id));
        List<IxleriaNode> queryResults = queryBuilder.build().forCurrentThread().list();
        // Returns the first match, or null when there is none.
        return queryResults == null || queryResults.size() == 0 ? null : queryResults.get(0);
    }

    public IxleriaNode findNodeWithPosition(final String userId, final long accountId, final long nodeId, final long kpoint_id) {
        QueryBuilder<IxleriaNode> queryBuilder = nodeDao.queryBuilder();
        // The nodeId argument is matched against the Service_id column.
        queryBuilder.where(IxleriaNodeDao.Properties.UserId.eq(userId), IxleriaNodeDao.Properties.AccountId.eq(accountId),
                IxleriaNodeDao.Properties.Service_id.eq(nodeId), IxleriaNodeDao.Properties.KnowledgeId.eq(kpoint_id));
        List<IxleriaNode> queryResults = queryBuilder.build().forCurrentThread().list();
        return queryResults == null || queryResults.size() == 0 ? null : queryResults.get(0);
    }

    public IxleriaNode findNodeByKey(final long id) {
        QueryBuilder<IxleriaNode> queryBuilder = nodeDao.queryBuilder();
        // The user comes from AppPrefs, not from this loader's userId field.
        queryBuilder.where(IxleriaNodeDao.Properties.UserId.eq( AppPrefs.getUserId()),
                IxleriaNodeDao.Properties.Id.eq(id));
        List<IxleriaNode> queryResults = queryBuilder.build().forCurrentThread().list();
        return queryResults == null || queryResults.size() == 0 ? null : queryResults.get(0);
    }
}
