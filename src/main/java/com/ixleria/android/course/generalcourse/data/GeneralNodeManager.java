/*
 * Turns course responses into flat lists of GeneralNode rows stored through greenDAO, and reads
 * them back. saveCourses deletes the stored nodes for the manager's user, user product and course.
 * For each course that has nodes, it copies that course's ids into fields, adds a separate root
 * for each unselected option with children, links children to parents recursively and flattens the
 * tree breadth-first, stamping those ids onto every node before inserting. The query methods
 * filter by user, user product and subject, and optionally by course or cNodeId, and two of them
 * exclude option nodes. Writes and findNode lock on the GeneralNodeDao class, and the list queries
 * run inside a session transaction after detaching cached entities.
 */
package com.ixleria.android.course.generalcourse.data;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.greendao.GeneralNodeDao;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class GeneralNodeManager {

    private GeneralNodeDao nodeDao;

    private String userId;
    private long courseId;
    private long userProductId;
    private long learningSubjectId;
    /**
     * flatten stamps a download product type on each node when this is 20006 or 20002; any other
     * value leaves that field untouched.
     */
    private int productType;
    /**
     * saveCourses sets this from the response; flatten copies it to nodes only when it is nonzero.
     */
    private long productId;


    /**
     * Leaves every id field at its default, so flatten would stamp zeros and a null user id unless
     * saveCourses fills them first.
     */
    public GeneralNodeManager() {
        nodeDao = BaseApplication.getDaoSession().getGeneralNodeDao();
    }

    public GeneralNodeManager(String userId, long userProductId, long courseId) {
        this.userId = userId;
        this.courseId = courseId;
        this.userProductId = userProductId;
        nodeDao = BaseApplication.getDaoSession().getGeneralNodeDao();
    }

    public GeneralNodeManager(String userId, long userProductId, long courseId, int productType) {
        this.userId = userId;
        this.courseId = courseId;
        this.userProductId = userProductId;
        this.productType = productType;
        nodeDao = BaseApplication.getDaoSession().getGeneralNodeDao();
    }

    public GeneralNodeManager(String userId, long userProductId, long courseId, long learningSubjectId) {
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.learningSubjectId = learningSubjectId;
        nodeDao = BaseApplication.getDaoSession().getGeneralNodeDao();
    }

    /**
     * Compares each pair once (j > i) and links whichever node names the other as its parent,
     * ignoring parent id -1. For example, A(node 1, parent -1) at index 0 and B(node 2, parent 1)
     * at index 1: B's parent id equals A's node id, so B.setParentAndChildren(A) runs and continue
     * skips the reverse test. The cost grows with the square of the list size, and the same list
     * instance is returned.
     */
    public List<GeneralNode> linkParentChild(List<GeneralNode> nodeList){
        GeneralNode generalNode;
        GeneralNode recordNode;

        for (int i = 0;i < nodeList.size() ;i++) {
            generalNode = nodeList.get(i);
            for (int j = i + 1;j < nodeList.size() ;j++){
                recordNode = nodeList.get(j);
                if(recordNode.getParentId() == generalNode.getNodeId() && recordNode.getParentId() !=-1){
                    recordNode.setParentAndChildren(generalNode);
                    continue;
                }
                if(recordNode.getNodeId() == generalNode.getParentId() && generalNode.getParentId() !=-1){
                    generalNode.setParentAndChildren(recordNode);
                }
            }
        }
        return nodeList;
    }

    /**
     * Returns null for null roots; otherwise it returns a new breadth-first list of every node
     * reachable through getChildren, with each parent placed before its children.
     */
    public List<GeneralNode> buildTree(List<GeneralNode> roots) {
        List<GeneralNode> nodeList = null;
        if (roots != null) {
            assignParents(null, roots);
            nodeList = flatten(roots);
        }

        return nodeList;
    }


    /**
     * Top-level nodes get a null parent and keep their own isOption flag. Every descendant
     * inherits isOption from its parent, so everything under an option root becomes an option. The
     * method recurses only into non-empty child lists.
     */
    private void assignParents(GeneralNode parent,
                               List<GeneralNode> children) {
        for (GeneralNode child : children) {
            child.setParent(parent);
            if (parent != null) {
                child.setIsOption(parent.getIsOption());
            }
            if (child.getChildren() != null && child.getChildren().size() > 0) {
                assignParents(child, child.getChildren());
            }

        }

    }

    /**
     * Breadth-first walk: each node taken from the queue gets the manager's current userId,
     * courseId, learningSubjectId, cNodeId and subjectId, is appended to the list, and then its
     * children are queued. For roots [R1, R2], where R1 has child C, the order is R1, R2, C. Nodes
     * are changed in place.
     */
    public List<GeneralNode> flatten(List<GeneralNode> roots) {
        LinkedList<GeneralNode> queue = new LinkedList<>();
        List<GeneralNode> list = new ArrayList<>();
        for (GeneralNode current : roots) {
            queue.add(current);
        }

        while (!queue.isEmpty()) {
            GeneralNode head = queue.removeFirst();
            head.setUserId(userId);
            head.setCourseId(courseId);
            head.setLearningSubjectId(learningSubjectId);
            head.setCNodeId(cNodeId);
            head.setSubjectId(subjectId);
            if (productType == 20006) {
                head.downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2020.code;
            }else if (productType == 20002) {
                head.downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2019.code;
            }
            // A zero id leaves the node's own value as it is.
            if (userProductId != 0) {
                head.setUserProductId(userProductId);
            }

            if (productId != 0) {
                head.setProductId(productId);
            }

            list.add(head);

            List<GeneralNode> children = head.getChildren();
            if (children != null && children.size() != 0) {
                for (GeneralNode node : children) {
                    queue.add(node);
                }
            }
        }
        return list;
    }

    /**
     * Matches the user id from AppPrefs, not the manager's userId field. Returns the first match,
     * or a newly constructed GeneralNode when nothing matches.
     */
    public GeneralNode findNode(long userProductId, long courseId, long nodeId) {
        synchronized (GeneralNodeDao.class) {
            Query<GeneralNode> query;
            {
                QueryBuilder<GeneralNode> builder = nodeDao.queryBuilder();
                builder.where(
                        GeneralNodeDao.Properties.userId.eq(AppPrefs.getUserId()),
                        GeneralNodeDao.Properties.userProductId.eq(userProductId),
                        GeneralNodeDao.Properties.courseId.eq(courseId),
                        GeneralNodeDao.Properties.nodeId.eq(nodeId));
                query =   builder.build();
            }
            // greenDAO binds a built Query to its creating thread; forCurrentThread gives an
            // instance the calling thread may use.
            List<GeneralNode> list = query.forCurrentThread().list();
            if (list != null && list.size() != 0) {
                return list.get(0);
            } else {
                return new GeneralNode();
            }
        }
    }


    /**
     * Unlike findNode, this returns null when no row matches.
     */
    public GeneralNode findNodeOfUser(long courseId, long nodeId) {
        // Clearing the identity scope first makes the rows come back as freshly loaded entities
        // rather than cached instances.
        nodeDao.detachAll();
        synchronized (GeneralNodeDao.class) {
            QueryBuilder<GeneralNode> builder = nodeDao.queryBuilder();
            builder.where(GeneralNodeDao.Properties.userId.eq(AppPrefs.getUserId()),
                    GeneralNodeDao.Properties.courseId.eq(courseId),
                    GeneralNodeDao.Properties.nodeId.eq(nodeId));
            List<GeneralNode> list = builder.build().forCurrentThread().list();
            if (list != null && list.size() != 0) {
                return list.get(0);
            }
        }
        return null;

    }


    /**
     * Returns every stored node for the user, user product and subject that is not flagged as an
     * option. No parent condition is applied, so nested nodes are included as well.
     */
    public List<GeneralNode> queryRootNodes(final String userId, final long userProductId, final long learningSubjectId) {
        nodeDao.detachAll();
        final List<GeneralNode> result = new ArrayList<>();
        // runInTx runs the Runnable before returning, so result is filled by the time it is
        // returned.
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                Query<GeneralNode> query;
                {
                    QueryBuilder<GeneralNode> builder = nodeDao.queryBuilder();
                    builder.where(
                            GeneralNodeDao.Properties.userId.eq(userId),
                            GeneralNodeDao.Properties.userProductId.eq(userProductId),
                            GeneralNodeDao.Properties.learningSubjectId.eq(learningSubjectId),
                            GeneralNodeDao.Properties.isOption.notEq(true));

                    query = builder.build();
                }
                Query<GeneralNode> queryBuilder = query.forCurrentThread();
                result.addAll(queryBuilder.list());
            }
        }
        );

        return result;
    }

    /**
     * Same filters as queryRootNodes without the isOption condition, so option nodes are included.
     */
    public List<GeneralNode> queryNodes(final String userId, final long userProductId, final long learningSubjectId) {
        nodeDao.detachAll();
        final List<GeneralNode> result = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                Query<GeneralNode> query;
                {
                    QueryBuilder<GeneralNode> builder = nodeDao.queryBuilder();
                    builder.where(
                            GeneralNodeDao.Properties.userId.eq(userId),
                            GeneralNodeDao.Properties.userProductId.eq(userProductId),
                            GeneralNodeDao.Properties.learningSubjectId.eq(learningSubjectId));

                    query = builder.build();
                }
                Query<GeneralNode> queryBuilder = query.forCurrentThread();
                result.addAll(queryBuilder.list());
            }
        }
        );
        return result;
    }

    /**
     * Adds a courseId condition to the filters of queryNodes; option nodes are still included.
     */
    public List<GeneralNode> queryNodesByCourse(final String userId, final long userProductId,
                                                final long courseId, final long learningSubjectId) {
        nodeDao.detachAll();
        final List<GeneralNode> result = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                Query<GeneralNode> query;
                {
                    QueryBuilder<GeneralNode> builder = nodeDao.queryBuilder();
                    builder.where(
                            GeneralNodeDao.Properties.userId.eq(userId),
                            GeneralNodeDao.Properties.userProductId.eq(userProductId),
                            GeneralNodeDao.Properties.courseId.eq(courseId),
                            GeneralNodeDao.Properties.learningSubjectId.eq(learningSubjectId));

                    query = builder.build();
                }
                Query<GeneralNode> queryBuilder = query.forCurrentThread();

                result.addAll(queryBuilder.list());
            }
        }
        );
        return result;
    }

    /**
     * Narrows queryRootNodes to nodes whose cNodeId matches; saveCourses sets that field to the id
     * of the course each node came from.
     */
    public List<GeneralNode> queryNodesByCourseAndIndex(final String userId, final long userProductId,
                                                        final long learningSubjectId, final long cNodeId) {
        nodeDao.detachAll();
        final List<GeneralNode> result = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                Query<GeneralNode> query;
                {
                    QueryBuilder<GeneralNode> builder = nodeDao.queryBuilder();
                    builder.where(
                            GeneralNodeDao.Properties.userId.eq(userId),
                            GeneralNodeDao.Properties.userProductId.eq(userProductId),
                            GeneralNodeDao.Properties.learningSubjectId.eq(learningSubjectId),
                            GeneralNodeDao.Properties.cNodeId.eq(cNodeId),
                            GeneralNodeDao.Properties.isOption.notEq(true));

                    query = builder.build();
                }
                Query<GeneralNode> queryBuilder = query.forCurrentThread();
                result.addAll(queryBuilder.list());
            }
        }
        );
        return result;
    }


    /**
     * saveCourses writes these per course and flatten reads them; they hold the values of the last
     * course processed, or zero before any save.
     */
    private long cNodeId;
    private long subjectId;

    public void saveCourses(GeneralCourseResponse response) {
        // Nothing is deleted when the response, its obj or its course list is null.
        if (response == null || response.getObj() == null || response.getObj().getCourses() == null) {
            return;
        }
        // Overwritten by each course's own product id inside the loop.
        productId = response.getObj().getProductId();
        synchronized (GeneralNodeDao.class) {
            // The delete uses the ids the manager holds on entry; the loop then replaces them with
            // each course's values.
            Database database = nodeDao.getDatabase();
            // Remove the previously stored nodes of this course before saving the new ones
            database.execSQL("delete from GENERAL_NODE where USER_PRODUCT_ID=" + userProductId + " and COURSE_ID=" + courseId
                    + " and USER_ID=" + sqlLiteral(userId));
            for (GeneralCourse generalCourse : response.getObj().getCourses()) {
                // A course without nodes is skipped and leaves the id fields as the previous
                // course set them.
                if (generalCourse.getNodes() == null || generalCourse.getNodes().size() == 0) {
                    continue;
                }
                // These assignments must come before buildTree because flatten copies the fields
                // onto each node.
                userId = generalCourse.getUserId();
                userProductId = generalCourse.getUserProductId();
                courseId = generalCourse.getCourseId();
                learningSubjectId = generalCourse.getLearningSubjectId();
                cNodeId = generalCourse.getId();
                subjectId = generalCourse.getSubjectId();
                productId = generalCourse.getProductId();
                List<GeneralNode> nodeList = generalCourse.getNodes();

                // Option roots are appended to the course's own node list. buildTree therefore
                // treats them as extra top-level nodes, and assignParents marks all their
                // descendants as options.
                List<GeneralNode> optionRoots = expandOptionNodes(nodeList);
                nodeList.addAll(optionRoots);
                List<GeneralNode> allNodes = buildTree(nodeList);
                // Rows whose key is already stored are replaced instead of causing an insert
                // failure.
                nodeDao.insertOrReplaceInTx(allNodes);
            }
        }
    }


    /**
     * A null id becomes the bare word null, and in SQL the test USER_ID=null matches no row. Any
     * other value becomes a quoted, escaped string.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
    }


    // Each unselected option with children becomes a separate option root node
    private List<GeneralNode> expandOptionNodes(List<GeneralNode> generalNos) {
        // Only the entries of the given list are examined, not their descendants. A selected
        // option only marks the node and records the option's name, while each unselected option
        // with children yields one copy of the node.
        List<GeneralNode> optionRoots = new ArrayList<>();
        for (GeneralNode tree : generalNos) {
            OptionGroupModel group = tree.getOptionGroup();
            if (group == null) {
                continue;
            }
            for (OptionGroupModel.OptionsBean option : (List<OptionGroupModel.OptionsBean>) group.getOptions()) {
                if (option.isSelected()) {
                    tree.setIsCurrentSelectOption(true);
                    tree.setCurrentSelectOptionName(option.getOptionName());
                    continue;
                }

                List<GeneralNode> children = option.getChildren();
                if (children == null || children.size() == 0) {
                    continue;
                }

                // The parent link, the children and the option group are removed before copyObject
                // runs, so the copy is made from a bare node. The original children are then put
                // back on the source node.
                tree.setParentNull();
                List<GeneralNode> treeChildren = new ArrayList<>();
                treeChildren.addAll(tree.getChildren());
                tree.getChildren().clear();
                tree.setOptionGroup(null);
                GeneralNode optionRoot = tree.copyObject();
                tree.setChildren(treeChildren);

                // The copy takes the option's node id and children and is flagged as an option
                // that is not the current selection. For example, a node with one selected option
                // and two unselected options that both have children yields two copies.
                optionRoot.setNodeId(option.getOptionNodeId());
                optionRoot.setIsOption(true);
                optionRoot.setOptionName(option.getOptionName());
                optionRoot.getChildren().clear();
                optionRoot.setChildren(option.getChildren());
                optionRoot.setIsCurrentSelectOption(false);

                optionRoots.add(optionRoot);
            }
        }

        return optionRoots;
    }
}
