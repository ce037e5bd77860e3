/*
 * Loads course data for the page from the local cache and from the server, and keeps the cache in
 * step. load can deliver twice to one callback: first the cached response, flagged as not coming
 * from the server, then the server response, flagged as coming from it. A server response is
 * prepared, saved through the fetch task and only then delivered. replaceNode rewrites a cached
 * course by swapping one option-group node in a module's tree and saving the result.
 */
package com.ixleria.android.chuguo.data;

import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.PageLoader;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.utils.ThreadUtils;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class ChuGuoCourseLoader implements PageLoader<ChuGuoCourseResponse> {
    /**
     * When true, load delivers the cached response before any server request starts.
     */
    public boolean loadFromCache = true;
    private ChuGuoCourseRemote remote;
    private ChuGuoCourseFetchTask cache;
    private String userId;

    public ChuGuoCourseLoader(String userId, long productId, long courseId, String learningSubjectId) {
        this.userId = userId;
        remote = new ChuGuoCourseRemote(courseId, learningSubjectId);
        cache = new ChuGuoCourseFetchTask(userId, productId);
    }

    /**
     * Leaves userId, remote and cache unset. replaceNode builds its own fetch task from its
     * arguments, so it does not need them.
     */
    public ChuGuoCourseLoader() {
    }

    @Override
    public void load(final LoadCallback<ChuGuoCourseResponse> callback, boolean loadRemote) {
        // The cache path is synchronous: cache.load calls back before this method moves on to the
        // remote request.
        if (loadFromCache) {
            cache.load(new LoadCallback<ChuGuoCourseResponse>() {
                @Override
                public void onLoadSuccess(ChuGuoCourseResponse response) {
                    deliverCached(response);
                }

                void deliverCached(ChuGuoCourseResponse response) {
                    if (callback != null) {
                        // The flag lets the receiver tell cached data from server data, since both
                        // arrive through the same onLoadSuccess.
                        response.isServerCallBack = false;
                        callback.onLoadSuccess(response);
                    }
                }

                @Override
                public void onLoadFail(IxleriaException error) {
                    if (callback != null)
                        callback.onLoadFail(error);
                }
            });
        }
        if (loadRemote) {
            remote.load(new LoadCallback<ChuGuoCourseResponse>() {
                @Override
                public void onLoadSuccess(ChuGuoCourseResponse response) {
                    deliverRemote(response);
                }

                void deliverRemote(final ChuGuoCourseResponse response) {
                    // When callback is null, the server response is neither prepared nor saved; it
                    // is simply dropped.
                    if (callback != null) {
                        response.isServerCallBack = true;
                        // Preparing, saving and delivering run inside the Runnable given to
                        // ThreadUtils.execute, not on this method's thread.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Preparing before saving means the stored copy already carries
                                // the user ids and the selected options. The caller gets the
                                // prepared response after the save finishes.
                                prepareResponse(response);
                                cache.saveResponse(response.copyObject());
                                callback.onLoadSuccess(response);
                            }
                        });

                    }
                }

                @Override
                public void onLoadFail(IxleriaException error) {
                    if (callback != null)
                        callback.onLoadFail(error);
                }
            });
        }
    }

    /**
     * Stamps userId and the response's product id on every module, so the rows the fetch task
     * writes match the user and product filter that its loadModules query uses.
     */
    public void prepareResponse(ChuGuoCourseResponse response) {
        if (response == null
                || response.getObj() == null
                || response.getObj().getModules() == null)
            return;
        List<ChuGuoModule> modules = response.getObj().getModules();
        for (ChuGuoModule module : modules) {
            module.setUserId(userId);
            module.setUserProductId(response.getObj().getUserProductId());
            if (module.getNodes() == null)
                continue;
            List<ChuGuoNode> nodes = module.getNodes();
            prepareNodes(nodes);
        }
    }

    /**
     * For each node with an option group, renames the node to the group name and takes the id,
     * option name and children of the first selected option, then recurses into its children. A
     * group with no options keeps its own name, and one with no selected option keeps its own id
     * and children. Nodes without an option group are left alone, and their children are not
     * visited. For example, group G with options A and B, where B is selected with option node id
     * 42, becomes node 42 named G with option name B and B's children.
     */
    private void prepareNodes(List<ChuGuoNode> list) {
        for (int i = 0; i < list.size(); i++) {
            ChuGuoNode node = list.get(i);
            if (node.getOptionGroup() != null) {
                OptionGroupModel<ChuGuoNode> optionGroup = (OptionGroupModel) node.getOptionGroup();
                for (int j = 0; j < optionGroup.getOptions().size(); j++) {
                    node.setName(optionGroup.getGroupName());
                    OptionGroupModel.OptionsBean bean = optionGroup.getOptions().get(j);
                    if (bean.isSelected()) {
                        node.setNodeId(bean.getOptionNodeId());
                        node.setOptionName(bean.getOptionName());
                        node.setChildren(bean.getChildren());
                        list.set(i, node);
                        break;
                    }
                }
                if (node.getChildren() != null)
                    prepareNodes(node.getChildren());
            }

        }
    }

    /**
     * Loads the cached course for the given user and product and clears parent links in the new
     * node's subtree and in each option's children. It then puts the node in place of the option
     * node with id curNodeId inside the module whose id matches moduleId. Only the course JSON and
     * the node manager are written back; module table rows are not rewritten. Returns without
     * changes when the cached response has no obj or no modules.
     */
    public void replaceNode(String userId, long productId, long moduleId, ChuGuoNode node, long curNodeId) {
        ChuGuoCourseFetchTask cacheTask = new ChuGuoCourseFetchTask(userId, productId);
        ChuGuoCourseResponse response = cacheTask.loadCachedCourse();
        if (response == null
                || response.getObj() == null
                || response.getObj().getModules() == null)
            return;
        List<ChuGuoModule> modules = response.getObj().getModules();
        // Dropping parent references leaves only downward links in the tree before saveCourseJson
        // serializes the response to JSON.
        clearParent(node);
        if (node.getOptionGroup() != null && node.getOptionGroup().getOptions() != null) {
            for (OptionGroupModel.OptionsBean bean : node.getOptionGroup().getOptions()) {
                if (bean.getChildren() != null)
                    clearParents(bean.getChildren());
            }
        }
        for (ChuGuoModule module : modules) {
            if (moduleId == module.getModuleId()) {
                if (module.getNodes() != null) {
                    List<ChuGuoNode> list = module.getNodes();
                    replaceOption(list, node, curNodeId);
                }
            }
        }
        cacheTask.saveCourseJson(response);
        cacheTask.persistModules(response.getObj().getModules());
    }

    private void clearParent(ChuGuoNode node) {
        node.setParent(null);
        if (node.getChildren() == null) {
            return;
        }
        for (ChuGuoNode child : node.getChildren()) {
            clearParent(child);
        }
    }

    private void clearParents(List<ChuGuoNode> list) {
        for (ChuGuoNode node : list) {
            node.setParent(null);
            if (node.getChildren() == null) {
                continue;
            } else {
                clearParents(node.getChildren());
            }

        }
    }

    /**
     * Searches depth first, but only through nodes that have an option group. The first such node
     * whose id equals curNodeId is replaced by node at the same index. The return ends only the
     * current level, so outer levels keep scanning their remaining siblings. For example, with
     * curNodeId 7 and a top-level option node 3 whose child option node is 7, node 3 is entered
     * and its child 7 is replaced.
     */
    public void replaceOption(List<ChuGuoNode> list, ChuGuoNode node, long curNodeId) {
        for (int i = 0; i < list.size(); i++) {
            ChuGuoNode chuGuoNode = list.get(i);
            if (chuGuoNode.getOptionGroup() != null) {
                if (chuGuoNode.getNodeId() == curNodeId) {
                    chuGuoNode.setOptionName(node.getOptionName());
                    list.set(i, node);
                    return;
                } else if (chuGuoNode.getChildren() != null){
                    replaceOption(chuGuoNode.getChildren(), node, curNodeId);
                }
            }
        }
    }


}
