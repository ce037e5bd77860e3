/*
 * Loads the week's LuBo course response for a page. It first delivers LuBoCourseCache's stored
 * copy and then, when refresh is true, fetches from LuBoCourseRemote. Remote results with a
 * non-null obj are saved, and each remote result is delivered as a second onLoadSuccess. It also
 * turns a nested course tree into a flat list: prepareCourses first links each child to its
 * parent's node id. It then walks the tree level by level, stamping subject, user product and
 * course ids on every node.
 */
package com.ixleria.android.zhitongche.weektask.loader;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.PageLoader;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.zhitongche.model.ZTCLuBoCourseResponse;
import com.ixleria.android.zhitongche.model.ZTCWeekLuBoCourse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class LuBoCourseLoader implements PageLoader<ZTCLuBoCourseResponse> {
    private LuBoCourseCache cache;
    private LuBoCourseRemote remote;
    /**
     * Kept to be stamped onto every node in flattenCourses.
     */
    private long subjectId;

    /**
     * The same five values build both the cache key and the remote request, so they describe one
     * query.
     */
    public LuBoCourseLoader(long productId, String orderNo,long subjectId, String beginDate,String endDate) {
        this.subjectId = subjectId;
        cache = new LuBoCourseCache(productId, orderNo,subjectId, beginDate,endDate);
        remote = new LuBoCourseRemote(productId, orderNo,subjectId, beginDate,endDate);
    }

    /**
     * The cached result is delivered synchronously before the remote request starts.
     */
    @Override
    public void load(final LoadCallback<ZTCLuBoCourseResponse> callback, boolean refresh) {
        //cache
        cache.load(new LoadCallback() {
            @Override
            public void onLoadSuccess(Object result) {
                deliver((ZTCLuBoCourseResponse) result);
            }

            public void deliver(ZTCLuBoCourseResponse result) {
                if (callback != null) {
                    callback.onLoadSuccess(result);
                }
            }

            @Override
            public void onLoadFail(IxleriaException e) {
                if (callback != null) {
                    callback.onLoadFail(e);
                }
            }
        });
        //net data result
        if (refresh) {
            remote.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object result) {
                    deliver((ZTCLuBoCourseResponse) result);
                }


                public void deliver(final ZTCLuBoCourseResponse courseResponse) {

                    if ( callback != null) {
                        // The save and the second callback run in the Runnable passed to
                        // ThreadUtils.execute; with a null callback nothing is saved.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Only responses with a non-null obj are cached, but every
                                // response, null included, is delivered.
                                if (courseResponse != null && courseResponse.getObj() != null) {
                                    cache.save(courseResponse);
                                }
                                callback.onLoadSuccess(courseResponse);
                            }
                        });
                    }
                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    if (callback != null) {
                        callback.onLoadFail(e);
                    }
                }
            });
        }
    }


    /**
     * Returns a new empty list for null input. Otherwise the tree's nodes are changed in place and
     * the same objects come back in the flat list.
     */
    public List<ZTCWeekLuBoCourse> prepareCourses(List<ZTCWeekLuBoCourse> courses, long userProductID, long courseId) {
        if (courses == null) {
            return new ArrayList<>();
        }
        //prepare all node id for every course include children course
        setParentIds(null, courses);

        // Parent ids must be set first, because flattenCourses only reads children and never
        // assigns parent ids.
        return flattenCourses(courses,userProductID, courseId);
    }

    /**
     * Walks the tree depth-first. Top-level nodes are visited with a null parent and keep their
     * parent id. Each deeper node takes its parent's nodeId.
     */
    private void setParentIds(ZTCWeekLuBoCourse parentNode, List<ZTCWeekLuBoCourse> courses) {
        for (ZTCWeekLuBoCourse childWeekLuboNode : courses) {
            if (parentNode != null) {
                childWeekLuboNode.setParentId(parentNode.getNodeId());
            }
            //has children node
            if (childWeekLuboNode.getChildren() != null && childWeekLuboNode.getChildren().size() > 0) {
                //set all node id
                setParentIds(childWeekLuboNode, childWeekLuboNode.getChildren());
            }
        }
    }

    /**
     * 遍历所有节点 将每个节点都添加到返回列表中
     *
     * @param courses 树形结构集合
     * @return 无树型结构的集合
     */
    public List<ZTCWeekLuBoCourse> flattenCourses(List<ZTCWeekLuBoCourse> courses, long userProductID, long courseId) {
        List<ZTCWeekLuBoCourse> lessonList = new ArrayList<ZTCWeekLuBoCourse>();
        // nodeList works as a FIFO queue, so the output is breadth-first. For roots A (children
        // A1, A2) and B (child B1) the order is A, B, A1, A2, B1.
        LinkedList<ZTCWeekLuBoCourse> nodeList = new LinkedList<>();
        //add all course to one level
        for (ZTCWeekLuBoCourse weekLuBoCourse : courses) {
            nodeList.add(weekLuBoCourse);
        }

        while (!nodeList.isEmpty()) {
            //take the first node
            ZTCWeekLuBoCourse luBoCourse = nodeList.removeFirst();
            //attach subject, user product and course ids
            luBoCourse.setSubjectId(subjectId);
            luBoCourse.setUserProductId(userProductID);
            luBoCourse.setCourseId(courseId);

            // Inner nodes are listed as well as leaves, and their children lists stay attached.
            lessonList.add(luBoCourse);
            List<ZTCWeekLuBoCourse> topicList = luBoCourse.getChildren();
            if (topicList == null || topicList.size() == 0) {
                //leaf node
                continue;
            }
            //add all children course
            for (ZTCWeekLuBoCourse c : topicList) {
                // Children go to the back of the queue, after all nodes already waiting at the
                // current level.
                nodeList.add(c);
            }
        }
        return lessonList;
    }

}
