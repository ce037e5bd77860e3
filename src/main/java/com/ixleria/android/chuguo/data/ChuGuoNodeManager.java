/*
 * Stores and reads the ChuGuoNode course trees of one user and product through greenDAO.
 * saveModules replaces the stored nodes for that user and product. For each module it adds copies
 * for unselected options, sets parents, flattens the tree breadth-first, stamps ids and inserts
 * the rows. The load methods read the nodes back as flat lists, linkParentChildren rebuilds the
 * parent links, and the find methods look up single nodes by network id. The id fields are shared
 * state: saveModules overwrites them per module, and flattenNodes stamps them onto nodes.
 */
package com.ixleria.android.chuguo.data;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.ChuGuoNodeDao;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChuGuoNodeManager {
    private ChuGuoNodeDao nodeDao;
    private String userId;
    private long userProductId;
    /**
     * With the two-argument constructor, courseId, moduleId and learningSubjectId stay 0 until
     * saveModules sets them; flattenNodes copies them onto every node.
     */
    private long courseId;
    private long moduleId;
    private long learningSubjectId;

    public ChuGuoNodeManager(String userId, long userProductId) {
        this.userId = userId;
        this.userProductId = userProductId;

        nodeDao = BaseApplication.getDaoSession().getChuGuoNodeDao();
    }

    public ChuGuoNodeManager(String userId, long userProductId, long courseId, long moduleId, long learningSubjectId) {
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.moduleId = moduleId;
        this.learningSubjectId = learningSubjectId;

        nodeDao = BaseApplication.getDaoSession().getChuGuoNodeDao();
    }

    /**
     * Order matters: parents and the inherited isOption flag are set on the tree before it is
     * flattened, since flattening only reads children.
     */
    public List<ChuGuoNode> prepareNodes(List<ChuGuoNode> nodes) {
        setParents(null, nodes);
        nodes = flattenNodes(nodes);
        return nodes;
    }

    private void setParents(ChuGuoNode parent, List<ChuGuoNode> nodes) {
        for (ChuGuoNode node : nodes) {
            node.setParent(parent);
            if (parent != null) {
                // A node below an option copy inherits isOption, so the whole option subtree is
                // excluded by loadNodes.
                node.setIsOption(parent.getIsOption());
            }
            //递归遍历设置树形结构
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                setParents(node, node.getChildren());
            }
        }
    }

    /**
     * Output is level by level: for top nodes A and B, where A has children C and D and C has
     * child E, the result is A, B, C, D, E. The user, course, subject and module ids are always
     * overwritten, but userProductId only when it is 0 or less, which keeps a value the node
     * already carries.
     */
    public List<ChuGuoNode> flattenNodes(List<ChuGuoNode> nodes) {
        //广度优先遍历
        LinkedList<ChuGuoNode> dealList = new LinkedList<>();
        List<ChuGuoNode> ret = new ArrayList<>();
        for (ChuGuoNode node : nodes) {
            dealList.add(node);
        }

        while (!dealList.isEmpty()) {
            ChuGuoNode node = dealList.removeFirst();
            node.setUserId(userId);
            if (node.getUserProductId() <= 0) {
                node.setUserProductId(userProductId);
            }
            node.setCourseId(courseId);
            node.setLearningSubjectId(learningSubjectId);
            node.setModuleId(moduleId);

            ret.add(node);
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                List<ChuGuoNode> children = node.getChildren();
                if (children == null || children.size() == 0)
                    continue;
                for (ChuGuoNode child : children) {
                    dealList.add(child);
                }
            }
        }
        return ret;
    }

    private Query<ChuGuoNode> query;
    private Query<ChuGuoNode> allQuery;

    public List<ChuGuoNode> loadNodes(long courseId) {
        // Detaching clears greenDAO's identity scope, so entities are built fresh from the
        // database instead of reusing cached objects.
        nodeDao.detachAll();
        // The query is built once and reused. Each call binds the current user, product and
        // course id. loadAllNodes keeps its own query.
        if (query == null) {
            QueryBuilder<ChuGuoNode> queryBuilder = nodeDao.queryBuilder();
            queryBuilder.where(
                    ChuGuoNodeDao.Properties.UserId.eq(userId),
                    ChuGuoNodeDao.Properties.UserProductId.eq(userProductId),
                    ChuGuoNodeDao.Properties.CourseId.eq(courseId),
                    ChuGuoNodeDao.Properties.IsOption.notEq(true)
            );
            query = queryBuilder.build();
        }

        // forCurrentThread gives a query instance for this thread. Parameters 0 to 2 follow the
        // order of the where conditions, and the isOption condition keeps its built value.
        Query<ChuGuoNode> q = query.forCurrentThread();
        q.setParameter(0, userId);
        q.setParameter(1, userProductId);
        q.setParameter(2, courseId);
        List<ChuGuoNode> list = q.list();
        for (ChuGuoNode node : list) {
            // nodeType is filled from the stored type on each load.
            node.setNodeType(node.getType());
        }
        return list;
    }

    // 包含选项节点
    public List<ChuGuoNode> loadAllNodes(long courseId) {
        // Same as loadNodes, but without the isOption filter and without filling nodeType.
        nodeDao.detachAll();
        if (allQuery == null) {
            QueryBuilder<ChuGuoNode> queryBuilder = nodeDao.queryBuilder();
            queryBuilder.where(
                    ChuGuoNodeDao.Properties.UserId.eq(userId),
                    ChuGuoNodeDao.Properties.UserProductId.eq(userProductId),
                    ChuGuoNodeDao.Properties.CourseId.eq(courseId)
            );
            allQuery = queryBuilder.build();
        }

        Query<ChuGuoNode> q = allQuery.forCurrentThread();
        q.setParameter(0, userId);
        q.setParameter(1, userProductId);
        q.setParameter(2, courseId);
        return q.list();
    }

    /**
     * Compares every pair once, so n nodes take n(n-1)/2 checks, e.g. 45 for 10. A match is found
     * whichever of parent and child comes first in the list, and a parent id of -1 never matches.
     * The same list is returned.
     */
    public List<ChuGuoNode> linkParentChildren(List<ChuGuoNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            ChuGuoNode node = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                ChuGuoNode r = nodes.get(j);
                if (r.getParentId() == node.getNodeId() && r.getParentId() != -1) {
                    //如果第一个节点是第二个的父亲，将当前节点添加到父亲节点的子集中，并将父亲节点设置给当前节点
                    r.setParentAndChildren(node);
                } else if (r.getNodeId() == node.getParentId() && node.getParentId() != -1) {
                    //如果第二个节点是第一个的父亲，将当前节点添加到父亲节点的子集中，并将父亲节点设置给当前节点
                    node.setParentAndChildren(r);
                }
            }
        }

        return nodes;
    }


    public void saveModules(List<ChuGuoModule> modules) {
        try {
            // Saves that synchronize on the same DAO instance run one after another.
            synchronized (nodeDao) {
                // The delete and the inserts run in one transaction: when an insert fails, the
                // rows saved before stay.
                nodeDao.getDatabase().beginTransaction();
                try {
                    // 删除此课程的node数据
                    String quotedUserId = userId == null ? "null" : "'" + userId.replace("'", "''") + "'";
                    // The delete uses the user and product held before the loop, across all
                    // courses. The inserts below use each module's own ids.
                    nodeDao.getDatabase().execSQL("delete from " + nodeDao.getTablename()
                            + " where USER_ID=" + quotedUserId
                            + "  and USER_PRODUCT_ID=" + userProductId);

                    for (ChuGuoModule m : modules) {
                        if (m.getNodes() == null)
                            continue;
                        // 设置了更新的用户id，产品id，课程id
                        userId = m.getUserId();
                        userProductId = m.getUserProductId();
                        courseId = m.getCourseId();
                        learningSubjectId = m.getLearningSubjectId();
                        moduleId = m.getModuleId();

                        List<ChuGuoNode> nodes = m.getNodes();
                        // Option copies are appended to the module's own node list, so they are
                        // prepared and saved together with it.
                        nodes.addAll(expandOptions(nodes));
                        nodes = prepareNodes(nodes);
                        nodeDao.insertInTx(nodes);
                    }
                    // Without this call, endTransaction rolls the delete and inserts back.
                    nodeDao.getDatabase().setTransactionSuccessful();
                } finally {
                    nodeDao.getDatabase().endTransaction();
                }
            }
        } catch (Exception e) {
            // Any exception is caught and printed, so the method returns normally either way.
            e.printStackTrace();
        }
    }

    /**
     * For each node with an option group, every option that is not selected and has children
     * becomes a copy of the node. The copy carries the option's node id, isOption set to true, the
     * option's name and the option's children. A group of three options, one selected and one
     * without children, yields one copy.
     */
    private List<ChuGuoNode> expandOptions(List<ChuGuoNode> nodes) {
        List<ChuGuoNode> options = new ArrayList<>();
        for (ChuGuoNode node : nodes) {
            OptionGroupModel<ChuGuoNode> group = node.getOptionGroup();
            if (group == null) {
                continue;
            }

            for (OptionGroupModel.OptionsBean option : group.getOptions()) {
                if (option.isSelected()) {
                    continue;
                }
                List children = option.getChildren();
                if (children == null || children.size() == 0) {
                    continue;
                }

                ChuGuoNode n = node.copyObject();
                n.setNodeId(option.getOptionNodeId());
                n.setIsOption(true);
                n.setOptionName(option.getOptionName());
                n.getChildren().clear();
                n.setChildren(option.getChildren());
                options.add(n);
            }
        }
        return options;
    }


    public ChuGuoNode findNodeWithSubject(String userId, long userProductId, long courseId, long networkId) {
        QueryBuilder<ChuGuoNode> queryBuilder = nodeDao.queryBuilder();
        queryBuilder.where(
                ChuGuoNodeDao.Properties.UserId.eq(userId),
                ChuGuoNodeDao.Properties.UserProductId.eq(userProductId),
                ChuGuoNodeDao.Properties.CourseId.eq(courseId),
                ChuGuoNodeDao.Properties.NodeId.eq(networkId)
        );
        // Returns the first match, or null when none is found.
        List<ChuGuoNode> list = queryBuilder.build().forCurrentThread().list();
        if (list == null || list.size() == 0)
            return null;
        return list.get(0);
    }

    public ChuGuoNode findNodeInCourse(String userId, long userProductId, long networkId) {
        // Same lookup as findNodeWithSubject, but without the course id.
        QueryBuilder<ChuGuoNode> queryBuilder = nodeDao.queryBuilder();
        queryBuilder.where(
                ChuGuoNodeDao.Properties.UserId.eq(userId),
                ChuGuoNodeDao.Properties.UserProductId.eq(userProductId),
                ChuGuoNodeDao.Properties.NodeId.eq(networkId)
        );
        List<ChuGuoNode> list = queryBuilder.build().forCurrentThread().list();
        if (list == null || list.size() == 0)
            return null;
        return list.get(0);
    }

    public ChuGuoNode findNodeInModule(String userId, long courseId, long networkId) {
        // Same lookup, but with the course id and without the product id.
        QueryBuilder<ChuGuoNode> queryBuilder = nodeDao.queryBuilder();
        queryBuilder.where(
                ChuGuoNodeDao.Properties.UserId.eq(userId),
                ChuGuoNodeDao.Properties.CourseId.eq(courseId),
                ChuGuoNodeDao.Properties.NodeId.eq(networkId)
        );
        List<ChuGuoNode> list = queryBuilder.build().forCurrentThread().list();
        if (list == null || list.size() == 0)
            return null;
        return list.get(0);
    }
}
