/*
 * Lists the courses of one product for batch download and tracks which video nodes the user
 * picked. onCreate reads ids from the intent and asks a presenter to load courses; event 10002
 * delivers the list, video counts are stored in each course's selectModel and the adapter is
 * rebuilt. Check-all and per-course checks first set the selectModel flags and counts, then
 * selectedNodes is rebuilt from those flags, stamping course ids onto each added video node. On
 * confirm, seasonId and productLine are copied onto every selected node before the base class
 * handles the click. courseList, selectedNodes and checkAll are shared by all these steps.
 */
package com.ixleria.android.download.batchdownload.qiujiban.course;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.batchdownload.CourseDownLoadBaseActivity;
import com.ixleria.android.download.batchdownload.qiujiban.QiuJiBanCoursDownLoadPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class QiuJiBanCoursDownLoadActivity extends CourseDownLoadBaseActivity<GeneralCourse, GeneralNode> {

    /**
     * These three values are not sent with the course request; they are only written onto the
     * selected nodes when the confirm button is pressed.
     */
    protected long productId;
    protected int seasonId;
    protected int productLine;

    private long courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle getters return 0 for a missing key, so absent extras leave these ids at 0.
        productId = getIntent().getExtras().getLong("product_id");
        courseId = getIntent().getExtras().getLong("course_id");
        seasonId = getIntent().getExtras().getInt("seasonId");
        productLine = getIntent().getExtras().getInt("productLine");

        presenter = new QiuJiBanCoursDownLoadPresenter();
        presenter.attachView(this);

        // A bare query object: only userProductId from the base class and courseId are set before
        // it goes to the presenter.
        GeneralCourse course = new GeneralCourse();
        course.setUserProductId(userProductId);
        course.setCourseId(courseId);

        presenter.loadCourses(course);
    }

    private void resetAdapter() {
        // Counts must be in place before the adapter shows them; selectedNodes is then cleared so
        // a fresh list starts with nothing picked.
        computeCounts();

        adapter = new QiuJiBanCourseAdapter(this, courseList);
        adapter.setSelectListener(this);
        setupRecyclerView();
        selectedNodes.clear();
    }

    /**
     * Two passes in a fixed order: the first gives each course with nodes its own video count, the
     * second gives each top-level course (pId 0) without nodes the sum of its direct children's
     * counts. The second pass reads selectModels made in the first, e.g. a parent with children of
     * 3 and 4 videos gets allCount 7. A course with no nodes and a nonzero pId keeps whatever
     * selectModel it already had.
     */
    private void computeCounts() {
        for (GeneralCourse course : courseList) {
            if (course.getNodes() == null || course.getNodes().size() == 0) {
                continue;
            }
            SelectModel selectModel = new SelectModel();
            selectModel.allCount = countVideos(course.getNodes());
            course.selectModel = selectModel;
        }
        //没有节点的顶层课程，汇总其子课程的视频数
        for (GeneralCourse course : courseList) {
            if (course.getNodes() != null && course.getNodes().size() > 0) {
                continue;
            }
            if (course.getPId() != 0) {
                continue;
            }
            SelectModel selectModel = new SelectModel();
            selectModel.allCount = sumAllCount(course.getId());
            course.selectModel = selectModel;
        }
    }

    /**
     * Sums one level only: courses whose pId equals the given id, not their descendants.
     */
    private int sumAllCount(long cNodeId) {
        int allCount = 0;
        for (GeneralCourse course : courseList) {
            if (course.getPId() == cNodeId) {
                allCount += course.selectModel.allCount;
            }
        }
        return allCount;
    }

    /**
     * Breadth-first walk over a copied queue, so the caller's list is not changed; each node of
     * VIDEO type counts once at any depth. A chapter holding two videos gives 2, and the chapter
     * counts only if its own type is VIDEO.
     */
    private int countVideos(List<GeneralNode> nodes) {
        int allSum = 0;
        if (nodes != null) {
            LinkedList<GeneralNode> generalNodes = new LinkedList<>();
            for (GeneralNode node : nodes) {
                generalNodes.add(node);
            }
            while (!generalNodes.isEmpty()) {
                GeneralNode gnode = generalNodes.removeFirst();
                if (gnode.getType() == CourseNodeTypeEnum.VIDEO.value) {
                    allSum++;
                }
                List<GeneralNode> children = gnode.getChildren();
                if (children == null || children.size() == 0) {
                    continue;
                }
                for (GeneralNode child : children) {
                    generalNodes.add(child);
                }
            }
        }
        return allSum;
    }

    /**
     * Same breadth-first walk as countVideos. On select each video node is stamped with the
     * course's user, product, course and subject ids and with the course id as cNodeId, then
     * added; on deselect it is removed.
     */
    private void selectNodes(GeneralCourse course, List<GeneralNode> juniors, boolean select) {
        if (juniors == null || juniors.size() == 0) {
            return;
        }
        LinkedList<GeneralNode> generalNodes = new LinkedList<>();
        for (GeneralNode node : juniors) {
            generalNodes.add(node);
        }
        while (!generalNodes.isEmpty()) {
            GeneralNode gnode = generalNodes.removeFirst();
            if (gnode.getType() == CourseNodeTypeEnum.VIDEO.value) {
                if (select) {
                    gnode.setUserId(course.getUserId());
                    gnode.setUserProductId(course.getUserProductId());
                    gnode.setCourseId(course.getCourseId());
                    gnode.setLearningSubjectId(course.getLearningSubjectId());
                    gnode.setCNodeId(course.getId());
                    selectedNodes.add(gnode);
                } else {
                    selectedNodes.remove(gnode);
                }
            }

            if (gnode.getChildren() == null || gnode.getChildren().size() == 0) {
                continue;
            }
            for (GeneralNode ggnode : gnode.getChildren()) {
                generalNodes.add(ggnode);
            }
        }
    }


    /**
     * Rebuilds the count from direct children only; the course counts as selected if any child has
     * a count above zero, e.g. children at 0 and 3 give 3 and selected.
     */
    private void updateSelectCount(GeneralCourse elder) {
        elder.selectModel.selectCount = 0;
        for (GeneralCourse course : courseList) {
            if (course.getPId() == elder.getId()) {
                elder.selectModel.selectCount += course.selectModel.selectCount;
            }
        }
        elder.selectModel.isSelect = elder.selectModel.selectCount > 0;
    }

    private void removeNodesOf(GeneralCourse elder) {
        Iterator<GeneralNode> iterator = selectedNodes.iterator();
        while (iterator.hasNext()) {
            GeneralNode node = iterator.next();
            // This matches by the course id stamped onto the node when it was selected, so only
            // this course's nodes are dropped.
            if (node.getCNodeId() == elder.getId()) {
                iterator.remove();
            }
        }

    }

    @Override
    public void handleMessage(EventMessage event) {
        switch (event.what) {
            //课程列表加载完成
            case 10002:
                // Unchecked cast: the event object is taken to be a List of GeneralCourse.
                courseList = (List<GeneralCourse>) event.obj;
                // The adapter is rebuilt even for an empty list; only then are the list and bottom
                // bar hidden and the empty view shown.
                resetAdapter();
                if (courseList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Stamping happens before super.onClick, so the values are already on the nodes when the
        // base class handles the same click.
        if (view.getId() == R.id.btnConfim) {
            List<GeneralNode> nodes = selectedNodes;
            for (GeneralNode node : nodes) {

                node.seasonId = seasonId;
                node.productLine = productLine;

            }
        }
        super.onClick(view);
        switch (view.getId()) {
            //点击文字先切换全选框，再按全选处理
            case R.id.txt:
                checkAll.setChecked(!checkAll.isChecked());
            // With no break, the txt case falls into this branch; selectedNodes is cleared first,
            // so turning check-all off leaves it empty and turning it on refills it from every
            // course.
            case R.id.check_all:
                selectedNodes.clear();
                selectAll(checkAll.isChecked());
                adapter.notifyDataSetChanged();
                updateSelectCount();
                break;
            default:
                break;
        }
    }

    @Override
    public long getNodeSize(GeneralNode node) {
        return node.getVideoSize();
    }

    /**
     * Every course gets the same flag and a count of all or zero; the node walk reads checkAll
     * directly, which matches select in the one caller.
     */
    private void selectAll(boolean select) {
        for (GeneralCourse ele : courseList) {
            ele.selectModel.isSelect = select;
            if (select) {
                ele.selectModel.selectCount = ele.selectModel.allCount;
            } else {
                ele.selectModel.selectCount = 0;
            }
            selectNodes(ele, ele.getNodes(), checkAll.isChecked());
        }
    }

    @Override
    public void onCheckChanged(boolean select, GeneralCourse middle) {
        bottomLayout.setVisibility(View.VISIBLE);
        if (!select) {
            checkAll.setChecked(false);
        }
        if (middle.getCNode() != null && middle.getCNode().size() > 0) {
            setJuniorsSelected(middle, select);
            updateSelectCount(middle);
        } else {
            setCourseSelected(middle, select);
        }
        if (!select) {
            updateElders(middle, select);
        }
        if (allSiblingsSelected(middle)) {
            updateElders(middle, select);
        }
        updateCheckAll();
        adapter.setItems(courseList);
        refreshSelection();
        updateSelectCount();
    }

    /**
     * Each course's stamped nodes are dropped before its nodes are re-added when selected, so the
     * set matches the flags and repeated rebuilds do not add the same course's nodes twice.
     */
    private void refreshSelection() {
        for (GeneralCourse course : courseList) {
            removeNodesOf(course);
            selectNodes(course, course.getNodes(), course.selectModel.isSelect);
        }
    }

    private void updateElders(GeneralCourse middle, boolean select) {
        List<GeneralCourse> elders = middle.getElders();
        // A course with no elders list changes nothing upward.
        if (elders == null) {
            return;
        }
        for (GeneralCourse node : elders) {
            setCourseSelected(node, select);
        }
    }

    private void updateCheckAll() {
        // True only when every course's flag is set; an empty list also gives true.
        boolean allSelected = true;
        for (GeneralCourse course : courseList) {
            if (!course.selectModel.isSelect) {
                allSelected = false;
            }
        }
        checkAll.setChecked(allSelected);
    }

    /**
     * The elder's own flag is set directly on the given object, while each junior is updated
     * through its matching entry in courseList.
     */
    private void setJuniorsSelected(GeneralCourse elder, boolean select) {
        elder.selectModel.isSelect = select;
        List<GeneralCourse> juniors = elder.getJuniors();
        for (GeneralCourse course : juniors) {
            setCourseSelected(course, select);
        }
    }

    private void setCourseSelected(GeneralCourse course, boolean select) {
        if (course == null) {
            return;
        }
        // The update goes to the entry in courseList with the same id, which may be a different
        // object from the argument. Only the first match is changed.
        Iterator<GeneralCourse> iterator = courseList.iterator();
        while (iterator.hasNext()) {
            GeneralCourse next = iterator.next();
            if (next.getId() == course.getId()) {
                next.selectModel.isSelect = select;
                if (select) {
                    next.selectModel.selectCount = next.selectModel.allCount;
                } else {
                    next.selectModel.selectCount = 0;
                }
                break;
            }
        }
    }

    private boolean allSiblingsSelected(GeneralCourse node) {
        if (node == null) {
            return false;
        }
        GeneralCourse parent = node.getParent();
        if (parent == null) {
            return false;
        }
        boolean allTrue = true;
        // Juniors are only considered when one with the same id is in courseList. The flag is read
        // from the junior object itself. A null node, or a node without a parent, gives false.
        for (GeneralCourse o : parent.getJuniors()) {
            for (GeneralCourse course : courseList) {
                if (o.getId() == course.getId() && !o.selectModel.isSelect) {
                    allTrue = false;
                    break;
                }
            }
        }
        return allTrue;
    }


}
