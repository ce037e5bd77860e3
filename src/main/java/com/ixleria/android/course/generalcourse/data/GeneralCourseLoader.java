/*
 * Loads a course's subject list, first from the local store and then, when asked, from the remote
 * source. Both results go to the same callback, so a caller can receive success twice. Remote
 * results are processed in a ThreadUtils task. The course tree is flattened breadth-first into one
 * list stamped with user, product and course ids, and option-group nodes are rewritten to their
 * selected option. A copy is then saved locally, and unchosen courses are dropped before delivery.
 * applyNodeSelection edits the cached tree after an option is picked and writes it back through a
 * store.
 */
package com.ixleria.android.course.generalcourse.data;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.PageLoader;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * 课程数据加载器，先读本地缓存，再按需请求远程数据
 */
public class GeneralCourseLoader implements PageLoader<GeneralCourseResponse> {

    /**
     * Public and only read here; flattenCourses copies it onto every course.
     */
    public long subjectId;
    /**
     * When false, load skips the local store, and only the remote request can produce a result.
     */
    public boolean useLocalCache = true;
    private String userId;
    private long productId;
    private long courseId;
    private int courseType;
    private GeneralCourseLoader2 remoteDataSource;
    private GeneralCourseLocalStore localDataSource;

    public GeneralCourseLoader() {

    }

    /**
     * The store is keyed by productId and courseType; that store constructor takes the user id
     * from AppPrefs.
     */
    public GeneralCourseLoader(int courseType, String userId, long productId, long userProductId, String sessionId) {
        this.courseType = courseType;
        this.userId = userId;
        remoteDataSource = new GeneralCourseLoader2(courseType, userProductId, sessionId);
        localDataSource = new GeneralCourseLocalStore(productId, courseType);
    }

    /**
     * The productId field receives userProductId, and the remote source is built from the
     * productId argument. courseType is not set here, so the store receives 0.
     */
    public GeneralCourseLoader(String userId, long userProductId, long courseId, long productId) {
        this.userId = userId;
        this.productId = userProductId;
        this.courseId = courseId;
        remoteDataSource = new GeneralCourseLoader2(productId);
        localDataSource = new GeneralCourseLocalStore(userId, userProductId, productId, courseType);
    }

    @Override
    public void load(final LoadCallback<GeneralCourseResponse> callback, boolean isGetRemote) {
        // loadCached delivers any cached result on the calling thread before the remote request is
        // started.
        if (useLocalCache) {
            localDataSource.loadCached(new LoadCallback<GeneralCourseResponse>() {
                @Override
                public void onLoadSuccess(GeneralCourseResponse response) {
                    // Because the null check sits inside the callback, pruning is skipped when
                    // there is nothing to deliver to.
                    if (callback != null) {
                        removeUnchosenCourses(response);
                        callback.onLoadSuccess(response);
                    }
                }

                @Override
                public void onLoadFail(IxleriaException error) {
                    if (callback != null) {
                        callback.onLoadFail(error);
                    }
                }
            });
        }

        if (isGetRemote) {
            remoteDataSource.loadCourse(new LoadCallback<GeneralCourseResponse>() {
                @Override
                public void onLoadSuccess(final GeneralCourseResponse response) {
                    if (callback != null) {
                        // Processing and delivery both run inside the ThreadUtils task, so remote
                        // success is reported from that task rather than from the remote callback
                        // directly.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Order matters. Flattening first lets normalizeCourseNodes reach
                                // the nodes of nested courses. Saving happens before
                                // removeUnchosenCourses prunes the response in place, and the
                                // store receives the copyObject result rather than the response
                                // itself.
                                flattenCourses(response);
                                normalizeCourseNodes(response);
                                localDataSource.saveResponse(response.copyObject());
                                removeUnchosenCourses(response);
                                callback.onLoadSuccess(response);
                            }
                        });
                    }
                }

                @Override
                public void onLoadFail(IxleriaException error) {
                    if (callback != null) {
                        callback.onLoadFail(error);
                    }

                }
            });
        }
    }

    /**
     * Removes courses in place through the iterator; a course is kept only when getIsChoosed is
     * true.
     */
    private void removeUnchosenCourses(GeneralCourseResponse response) {
        if (response != null && response.getObj() != null && response.getObj().getCourses() != null) {
            List<GeneralCourse> cous = response.getObj().getCourses();
            Iterator<GeneralCourse> it = cous.iterator();
            while (it.hasNext()) {
                GeneralCourse cou = it.next();
                if (!cou.getIsChoosed()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Replaces the response's course list with every course in the tree, roots first. For example,
     * roots [A, B], where A has child A1 and A1 has child X, become [A, B, A1, X]; children also
     * stay in each course's cNode list.
     */
    public void flattenCourses(GeneralCourseResponse response) {
        if (response == null || response.getObj() == null || response.getObj().getCourses() == null ||
                response.getObj().getCourses().size() == 0) {
            return;
        }

        // A zero user product id from the response is replaced by this loader's productId field
        // before it is copied onto the courses.
        if (response.getObj().getUserProductId() == 0) {
            response.getObj().setUserProductId(productId);
        }
        LinkedList<GeneralCourse> list = new LinkedList<>();
        List<GeneralCourse> generalCourseList = new ArrayList<>();

        for (GeneralCourse course : response.getObj().getCourses()) {
            list.add(course);
        }

        // 广度优先展开课程树
        while (!list.isEmpty()) {
            GeneralCourse course = list.removeFirst();
            course.setUserId(userId);
            // Only course types 20006 and 20002 set a download product type; other types leave the
            // field unchanged.
            if (courseType == 20006) {
                course.downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2020.code;
            } else if (courseType == 20002) {
                course.downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2019.code;
            }
            course.setSubjectId(subjectId);
            course.setProductId(response.getObj().getProductId());
            course.setCourseId(response.getObj().getCourseId());
            course.setUserProductId(response.getObj().getUserProductId());
            generalCourseList.add(course);
            // Children are queued at the tail, which keeps the order breadth-first.
            if (course.getCNode() != null && course.getCNode().size() != 0) {
                for (GeneralCourse child : course.getCNode()) {
                    list.add(child);
                }
            }
        }
        response.getObj().setCourses(generalCourseList);
    }

    /**
     * Walks the flattened list, so courses at every depth get their nodes normalized, but only
     * after flattenCourses has run.
     */
    public void normalizeCourseNodes(GeneralCourseResponse response) {
        if (response == null || response.getObj() == null || response.getObj().getCourses() == null ||
                response.getObj().getCourses().size() == 0) {
            return;
        }

        for (GeneralCourse course : response.getObj().getCourses()) {
            if (course.getNodes() != null) {
                normalizeNodes(course.getNodes());
            }
        }
    }


    // 选项组节点取选中选项的节点id、名称和子节点
    public void normalizeNodes(List<GeneralNode> list) {
        for (int i = 0; i < list.size(); i++) {
            GeneralNode node = list.get(i);

            if (node.getOptionGroup() != null) {
                OptionGroupModel<GeneralNode> optionGroupModel = node.getOptionGroup();
                // getOptions must be non-null here. The name becomes the group name even when no
                // option is selected. The id, option name and children change only for the first
                // selected option.
                for (int j = 0; j < optionGroupModel.getOptions().size(); j++) {
                    node.setName(optionGroupModel.getGroupName());
                    OptionGroupModel.OptionsBean optionsBean = optionGroupModel.getOptions().get(j);
                    if (optionsBean.isSelected()) {
                        node.setNodeId(optionsBean.getOptionNodeId());
                        node.setOptionName(optionsBean.getOptionName());
                        node.setChildren(optionsBean.getChildren());
                        list.set(i, node);
                        break;
                    }
                }
                // Recursion descends into the children lists of each child, reaching option groups
                // two levels below this node.
                if (node.getChildren() != null) {
                    for (GeneralNode child : node.getChildren()) {
                        if (child.getChildren() != null) {
                            normalizeNodes(child.getChildren());
                        }
                    }
                }
            }
        }
    }


    /**
     * The cache is read through a store built from userProductId and courseType. That store's user
     * id comes from AppPrefs and its course id is 0. Subjects are matched by learningSubjectId
     * against the courseId argument.
     */
    public void applyNodeSelection(String userId, long userProductId, long courseId, GeneralNode selectedOption, long optionNodeId) {
        GeneralCourseLocalStore store = new GeneralCourseLocalStore(userProductId, courseType);
        GeneralCourseResponse response = store.getCachedResponse();

        if (response == null || response.getObj() == null || response.getObj().getCourses() == null) {
            return;
        }

        // Parent links are cleared on the selected node's subtree and on every option's children,
        // so the tree passed to Gson in cacheResponse carries no links back to parent nodes. Each
        // option's children list must be non-null.
        clearParent(selectedOption);
        if (selectedOption.getOptionGroup() != null && selectedOption.getOptionGroup().getOptions() != null) {
            for (OptionGroupModel.OptionsBean ob : selectedOption.getOptionGroup().getOptions()) {
                clearParents(ob.getChildren());
            }
        }

        // The replacement is tried in every subject whose learningSubjectId equals courseId and
        // that has nodes.
        for (GeneralCourse subject : response.getObj().getCourses()) {
            if (courseId != subject.getLearningSubjectId()) {
                continue;
            }
            if (subject.getNodes() == null) {
                continue;
            }
            replaceOptionNode(subject.getNodes(), selectedOption, optionNodeId);
        }

        // Writes both the compressed JSON row and the node rows. This store has no callback, so
        // storage failures here reach no caller.
        store.cacheResponse(response);
        store.saveNodes(response);
    }

    /**
     * Recursive; a null children list ends the descent.
     */
    private void clearParent(GeneralNode node) {
        node.setParent(null);
        if (node.getChildren() == null) return;

        for (GeneralNode child : node.getChildren()) {
            clearParent(child);
        }
    }

    private void clearParents(List<GeneralNode> nodes) {
        for (GeneralNode child : nodes) {
            child.setParent(null);
            if (child.getChildren() != null) {
                clearParents(child.getChildren());
            }
        }
    }

    /**
     * Replaces, in place, the first option-group node whose id equals optionNodeId with
     * selectedOption, then stops scanning that list. Other option groups are searched through
     * their children's children, and nodes without an option group are not descended into.
     */
    public void replaceOptionNode(List<GeneralNode> generalNodeList, GeneralNode selectedOption, long optionNodeId) {
        for (int i = 0; i < generalNodeList.size(); i++) {
            GeneralNode currentNode = generalNodeList.get(i);
            if (currentNode.getOptionGroup() != null) {
                if (currentNode.getNodeId() == optionNodeId) {
                    // The option name is written onto the node being displaced, not onto
                    // selectedOption.
                    currentNode.setOptionName(selectedOption.getOptionName());
                    generalNodeList.set(i, selectedOption);
                    break;
                } else {
                    if (currentNode.getChildren() != null) {
                        for (GeneralNode node : currentNode.getChildren()) {
                            if (node.getChildren() != null) {
                                replaceOptionNode(node.getChildren(), selectedOption, optionNodeId);
                            }
                        }
                    }
                }
            }
        }
    }
}
