/*
 * Lets the user pick course videos and replayable lives for batch download. onCreate reads the
 * intent extras, builds a GeneralDownLoadManager presenter and asks it to load courses;
 * handleMessage receives the list under what 10002, builds each course's SelectModel counters and
 * creates the tree adapter. Row checks, the check-all box, its label and the menu toggle first
 * change the per-course SelectModel flags and counts. The node list in selectedNodes is then
 * rebuilt from those flags, so the flags are the source of truth. courseList, selectedNodes,
 * adapter and checkAll are not declared here and are shared with the base activity.
 */
package com.ixleria.android.download.general.course;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.batchdownload.CourseDownLoadBaseActivity;
import com.ixleria.android.download.general.GeneralDownLoadManager;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.LiveStatusUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GeneralCoursDownLoadActivity extends CourseDownLoadBaseActivity<GeneralCourse, GeneralNode> {

    /**
     * Read from the launching intent's extras in onCreate.
     */
    protected long productId;
    protected int productLine;

    /**
     * Sent to the presenter only when isXuanXiuKe is set.
     */
    private long courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must not be null or onCreate throws; a missing key reads as 0.
        productLine = getIntent().getExtras().getInt("productLine");
        productId = getIntent().getExtras().getLong("product_id");
        courseId = getIntent().getExtras().getLong("course_id");
        // The presenter is attached to this view before loadCourses is called.
        presenter = new GeneralDownLoadManager();
        presenter.attachView(this);
        GeneralCourse curCourse = new GeneralCourse();
        curCourse.setUserProductId(userProductId);
        // Without isXuanXiuKe, the request carries only the user product id and no course id.
        if (isXuanXiuKe) {
            curCourse.setCourseId(courseId);
        }
        presenter.loadCourses(curCourse);

    }

    /**
     * Assigned in onCreateOptionsMenu; onCheckChanged writes its title, so the menu must exist
     * before any row is checked.
     */
    private MenuItem editMenuItem;

    /**
     * Must run after courseList is assigned. The counters are built before the adapter, which
     * reads each course's selectModel. Clearing selectedNodes makes a newly loaded list start with
     * nothing picked.
     */
    private void initViews() {
        initSelectModels();
        adapter = new GeneralCourseAdapter(this, courseList);
        adapter.setSelectListener(this);
        setupRecyclerView();
        selectedNodes.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        editMenuItem = menu.findItem(R.id.action_download_edit);
        editMenuItem.setTitle("全选");
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == R.id.action_download_edit) {
            // selectAll picks nodes by checkAll's state, not by the toggle. refreshSelection below
            // rebuilds selectedNodes from the course flags that selectAll just set.
            if (selectedNodes != null && adapter != null) {
                selectedNodes.clear();
                // The menu title doubles as the toggle state, so these strings must match the ones
                // set in onCreateOptionsMenu and onCheckChanged.
                if (item.getTitle().equals("全选")) {
                    selectAll(true);
                    item.setTitle("取消全选");

                } else {
                    selectAll(false);
                    item.setTitle("全选");

                }
                adapter.setItems(courseList);
                refreshSelection();
                updateSelectCount();

            }

            // Returning true keeps the base class from handling the same item.
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }

        // Every other item goes to the base class, and its result is reported to the analytics
        // agent.
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    // Courses with nodes count their downloadable nodes; top-level courses without nodes sum their children.
    private void initSelectModels() {
        // This pass must finish before the next one, because parent totals are read from these
        // leaf counts. For example, child A holds 3 videos, and child B holds 2 videos and 1
        // replay. A parent with pId 0, no nodes and those two children gets allCount 3 + 3 = 6.
        for (GeneralCourse course : courseList) {
            if (course.getNodes() == null || course.getNodes().size() == 0){
                continue;
            }
            SelectModel selectModel = new SelectModel();
            int count = countVideoNodes(course.getNodes());
            selectModel.allCount = count;
            course.selectModel = selectModel;
        }

        for (GeneralCourse course : courseList) {
            // Skips courses that already have nodes and any non-top-level course without nodes, so
            // such middle courses get no SelectModel here.
            if (course.getNodes() != null && course.getNodes().size() > 0 ||course.getPId()!=0) {
                continue;
            }
            SelectModel selectModel = new SelectModel();
            selectModel.allCount = getChildCourseCount(course.getId());
            course.selectModel = selectModel;
        }
    }

    /**
     * Sums only direct children (pId equal to pid), not grandchildren. Every matching child must
     * already carry a selectModel.
     */
    private int getChildCourseCount(long pid) {
        int count = 0;
        for (GeneralCourse course : courseList) {
            if (course.getPId() == pid) {
                count += course.selectModel.allCount;
            }
        }
        return count;
    }


    // Breadth-first count of video nodes and live nodes whose status is 3.
    private int countVideoNodes(List<GeneralNode> nodes) {
        int result = 0;
        if (nodes == null) {
            return 0;
        }

        // Nodes are copied into a queue, so the caller's list is never changed while children are
        // walked.
        LinkedList<GeneralNode> queue = new LinkedList<>();
        for (GeneralNode node : nodes){
            queue.add(node);
        }
        while (!queue.isEmpty()) {
            GeneralNode node = queue.removeFirst();
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                result++;
            } else if (node.getType() == CourseNodeTypeEnum.LIVE.value && LiveStatusUtils.getLiveStatus(node.getAttachments()) == LiveStatusUtils.REPLAY) {
                result++;
            }

            // A node's children are walked whatever its own type. A chapter node adds nothing
            // itself, but its videos below are still counted.
            List<GeneralNode> childrens = node.getChildren();
            if (childrens != null && childrens.size() != 0) {
                for (GeneralNode children : childrens) {
                    queue.add(children);
                }
            }
        }

        return result;
    }

    /**
     * Walks the tree with the same filter as countVideoNodes, so selecting a course adds as many
     * nodes as its allCount. On select, each eligible node is stamped with the owning course's
     * user, product, course and subject ids and added. On deselect, it is removed.
     */
    private void updateNodeSelection(GeneralCourse course, List<GeneralNode> nodes, boolean isSelect) {
        if (nodes == null || nodes.size() == 0) {
            return;
        }

        LinkedList<GeneralNode> queue = new LinkedList<>();
        for (GeneralNode node : nodes){
            queue.add(node);
        }
        while (!queue.isEmpty()) {
            GeneralNode node = queue.removeFirst();

            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                if (isSelect) {
                    node.setUserId(course.getUserId());
                    // -1 means the node has no product type of its own. Only then does it take the
                    // course's type; a type already set is kept.
                    if (node.downLoadProductType==-1){
                        node.downLoadProductType=course.downLoadProductType;
                    }
                    node.setUserProductId(course.getUserProductId());
                    node.setCourseId(course.getCourseId());
                    node.setLearningSubjectId(course.getLearningSubjectId());
                    // The node's CNodeId is set to the owning course's id.
                    node.setCNodeId(course.getId());
                    selectedNodes.add(node);
                } else {
                    selectedNodes.remove(node);
                }
            } else if (node.getType() == CourseNodeTypeEnum.LIVE.value && LiveStatusUtils.getLiveStatus(node.getAttachments()) == LiveStatusUtils.REPLAY) {
                if (isSelect) {
                    node.setUserId(course.getUserId());
                    if (node.downLoadProductType==-1){
                        node.downLoadProductType=course.downLoadProductType;
                    }
                    node.setUserProductId(course.getUserProductId());
                    node.setCourseId(course.getCourseId());
                    node.setLearningSubjectId(course.getLearningSubjectId());
                    node.setCNodeId(course.getId());
                    selectedNodes.add(node);
                } else {
                    selectedNodes.remove(node);
                }
            }
            List<GeneralNode> childrens = node.getChildren();
            if (childrens != null && childrens.size() != 0) {
                for (GeneralNode children : childrens) {
                    queue.add(children);
                }
            }
        }
    }

    /**
     * Recomputes a parent's count as the sum of its direct children's selectCount. The parent
     * counts as selected if any child has a selection: children at 3 and 0 give 3 and isSelect
     * true.
     */
    private void updateSelectCount(GeneralCourse course) {
        course.selectModel.selectCount = 0;
        for (GeneralCourse model : courseList) {
            if (model.getPId() == course.getId()) {
                course.selectModel.selectCount += model.selectModel.selectCount;
            }
        }
        course.selectModel.isSelect = course.selectModel.selectCount > 0;

    }

    /**
     * Matching is by learning subject id, not by course. Every selected node sharing the course's
     * subject is removed, including nodes that came from other courses of that subject.
     */
    private void removeSubjectNodes(GeneralCourse course) {
        Iterator<GeneralNode> it = selectedNodes.iterator();
        while (it.hasNext()) {
            GeneralNode node = it.next();
            if (node.getLearningSubjectId() == course.getLearningSubjectId()) {
                it.remove();
            }
        }
    }


    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            // Only the loaded-list message is handled; other codes are ignored. courseList must be
            // non-null for the size check.
            case 10002:
                courseList = (List<GeneralCourse>) message.obj;
                initViews();
                // The adapter is still built for an empty list; the empty view then replaces the
                // list and the bottom bar.
                if (courseList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt:
                // Tapping the label flips the box by hand; the rest matches the check_all branch.
                checkAll.setChecked(!checkAll.isChecked());
                selectedNodes.clear();
                selectAll(checkAll.isChecked());
                adapter.notifyDataSetChanged();
                updateSelectCount();
                break;
            case R.id.check_all:
                // The click has already toggled the box, so its current state is the wanted one.
                selectedNodes.clear();
                selectAll(checkAll.isChecked());
                adapter.notifyDataSetChanged();
                updateSelectCount();
                break;
        }
    }

    @Override
    public long getNodeSize(GeneralNode node) {
        return node.getVideoSize();
    }

    /**
     * Every course must already have a selectModel. Flags and counts follow select, but node
     * membership follows checkAll.isChecked(); on the checkbox paths the two are the same value.
     */
    private void selectAll(boolean select) {
        if (courseList == null) {
            return;
        }
        for (GeneralCourse course : courseList) {
            course.selectModel.isSelect = select;
            if (select) {
                course.selectModel.selectCount = course.selectModel.allCount;
            } else {
                course.selectModel.selectCount = 0;
            }
            updateNodeSelection(course, course.getNodes(), checkAll.isChecked());
        }
    }

    @Override
    public void onCheckChanged(boolean isSelect, GeneralCourse course) {
        bottomLayout.setVisibility(View.VISIBLE);
        if (!isSelect) {
            checkAll.setChecked(false);
        }


        if (course.getCNode() != null && course.getCNode().size() > 0) {
            selectJuniors(course, isSelect);
            updateSelectCount(course);
        } else {
            setCourseSelected(course, isSelect);
        }
        if (!isSelect) {
            selectElders(course, isSelect);
        }
        if (areJuniorsSelected(course)) {
            selectElders(course, isSelect);
        }

        if (isAllSelected()) {
            editMenuItem.setTitle("取消全选");

        } else {
            editMenuItem.setTitle("全选");

        }
        adapter.setItems(courseList);
        refreshSelection();
        updateSelectCount();

    }

    /**
     * The selected node list is derived from the course flags. All subjects' nodes are removed
     * first, then each course's nodes are added back only if the course is selected.
     */
    private void refreshSelection() {
        if (courseList != null) {
            for (GeneralCourse course : courseList) {
                removeSubjectNodes(course);
            }
            for (GeneralCourse course : courseList) {
                updateNodeSelection(course, course.getNodes(), course.selectModel.isSelect);
            }
        }
    }

    /**
     * setCourseSelected gives each elder a full or zero count, not the sum of its children.
     */
    private void selectElders(GeneralCourse course, boolean isSelect) {
        List<GeneralCourse> elders = course.getElders();
        if (elders != null) {
            for (GeneralCourse elder : elders) {
                setCourseSelected(elder, isSelect);
            }
        }
    }


    /**
     * Also sets checkAll to match the result. An empty list counts as all selected.
     */
    private boolean isAllSelected() {
        boolean result = true;
        for (GeneralCourse course : courseList) {
            // Once false, the result stays false for the rest of the loop.
            result = !course.selectModel.isSelect ? false : result;
        }
        checkAll.setChecked(result);
        return result;
    }

/**
 * The flag is set on the passed object itself, while juniors are looked up by id in courseList.
 * getJuniors() must not return null.
 */
private void selectJuniors(GeneralCourse course, boolean isSelect) {
    course.selectModel.isSelect = isSelect;
    List<GeneralCourse> juniors = course.getJuniors();
    for (GeneralCourse junior : juniors) {
        setCourseSelected(junior, isSelect);
    }
}

    /**
     * Updates the first course in courseList with the same id, so a different object for that
     * course still changes the listed one. With no match, nothing changes.
     */
    private void setCourseSelected(GeneralCourse course, boolean isSelect) {
        if (course == null){
            return;
        }
        for (GeneralCourse course1 : courseList) {
            if (course1.getId() == course.getId()) {
                course1.selectModel.isSelect = isSelect;
                if (isSelect) {
                    course1.selectModel.selectCount = course1.selectModel.allCount;
                } else {
                    course1.selectModel.selectCount = 0;
                }
                break;
            }
        }
    }

    /**
     * Checks the siblings of the course, that is, the juniors of its parent, by id in courseList.
     * It returns false when there is no parent, and true when the parent has no juniors.
     */
    private boolean areJuniorsSelected(GeneralCourse course) {
        boolean result = false;
        if (course == null) {
            return result;
        }
        GeneralCourse parent = course.getParent();
        if (parent == null) {
            return result;
        }
        result = true;
        List<GeneralCourse> juniors = parent.getJuniors();
        for (GeneralCourse junior : juniors) {
            for (GeneralCourse model : courseList) {
                if (junior.getId() == model.getId()) {
                    if (!model.selectModel.isSelect) {
                        result = false;
                        // Leaves only the inner loop; the outer loop goes on, but result stays
                        // false.
                        break;
                    }
                }
            }
        }

        return result;
    }

}
