/*
 * Screen for choosing which videos of a course tree to download. onCreate reads product and course
 * ids from the intent extras and asks a ChuGuoBanJiaoPresenter to load courses, and handleMessage
 * receives the list, computes per-course counts and builds the tree adapter. Each GeneralCourse
 * carries a SelectModel with allCount, selectCount and isSelect. Checkbox, menu and select-all
 * actions change these flags, then refreshAllSelections rebuilds the shared selectedNodes list
 * from them. Counts must exist before the adapter is bound, since the selection code reads
 * selectModel on each course in courseList.
 */
package com.ixleria.android.download.batchdownload.cgbj.course;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.batchdownload.CourseDownLoadBaseActivity;
import com.ixleria.android.download.batchdownload.cgbj.ChuGuoBanJiaoPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.LiveStatusUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChuGuoBanJiaoCoursDownLoadActivity extends CourseDownLoadBaseActivity<GeneralCourse, GeneralNode> {

    private long courseId;

    protected int productLine;
    protected long productId;
    private MenuItem selectAllItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the request is built; productLine and productId are kept in
        // fields, while courseId becomes part of the request.
        productLine = getIntent().getExtras().getInt("productLine");
        productId = getIntent().getExtras().getLong("product_id");
        courseId = getIntent().getExtras().getLong("course_id");
        presenter = new ChuGuoBanJiaoPresenter();
        // The view is attached before loadCourses, so the presenter already holds this screen when
        // loading starts.
        presenter.attachView(this);
        GeneralCourse request = new GeneralCourse();
        // userProductId is inherited state and is not read from the extras here.
        request.setUserProductId(userProductId);
        request.setCourseId(courseId);
        presenter.loadCourses(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        // The item is kept so onCheckChanged can retitle it; its title text doubles as the
        // select-all state that onOptionsItemSelected checks.
        selectAllItem = menu.findItem(R.id.action_download_edit);
        selectAllItem.setTitle("全选");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the selection to the GrowingIO agent; each return path also passes its result to
        // handleClickResult.
        VdsAgent.onOptionsItemSelected(this, item);
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download_edit) {
            // The list is emptied first and refilled by refreshAllSelections from the per-course
            // flags that selectAll sets.
            selectedNodes.clear();
            if (item.getTitle().equals("全选")) {
                selectAll(true);
                item.setTitle("取消全选");
            } else {
                selectAll(false);
                item.setTitle("全选");
            }
            // The adapter is given the list again so its rows redraw with the new flags.
            adapter.setItems(courseList);
            refreshAllSelections();
            updateSelectCount();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    private void initViews() {
        // Counts are computed before the adapter is created, so the rows it binds already have
        // their SelectModel.
        startDownload();
        adapter = new ChuGuoBanJiaoCourseAdapter(this, courseList);
        adapter.setSelectListener(this);
        setupRecyclerView();
        selectedNodes.clear();
    }

    /**
     * Fills SelectModel.allCount in two passes. First, each course that holds nodes gets the
     * number of downloadable nodes under it. Second, each top-level course (pId 0) without nodes
     * gets the sum of its direct children's counts, so the first pass must finish before the
     * second.
     */
    private void startDownload() {
        //计算节点数量
        for (GeneralCourse courseNode: courseList) {
            if (courseNode.getNodes() != null && courseNode.getNodes().size() != 0) {
                SelectModel selectModel = new SelectModel();
                selectModel.allCount = countVideoNodes(courseNode.getNodes());
                courseNode.selectModel = selectModel;
            }
        }
        //计算课程数量
        for (GeneralCourse courseNode: courseList) {
            if (courseNode.getNodes() == null || courseNode.getNodes().size() <= 0) {
                if (courseNode.getPId() == 0) {
                    SelectModel selectModel = new SelectModel();
                    // Example: top-level course 5 whose children hold 3 and 4 downloadable nodes
                    // gets allCount 7.
                    selectModel.allCount = countCoursesUnder(courseNode.getId());
                    courseNode.selectModel = selectModel;
                }
            }
        }
    }

    /**
     * Sums allCount over courses whose pId equals the given id; only direct children count, and
     * each of them must already have a selectModel.
     */
    private int countCoursesUnder(long courseNodeId) {
        int count = 0;
        for (GeneralCourse courseNode: courseList) {
            if (courseNode.getPId() == courseNodeId) {
                count += courseNode.selectModel.allCount;
            }
        }
        return count;
    }

    /**
     * Walks the node tree breadth first with a queue, counting VIDEO nodes and LIVE nodes whose
     * attachments report REPLAY status. Children of every node are queued whatever its type, so
     * downloadable nodes nested under others are counted too. A null list gives 0. Example: a node
     * of another type holding two videos and one replay live node gives 3.
     */
    private int countVideoNodes(List<GeneralNode> courseItemList) {
        int count = 0;
        if (courseItemList != null) {
            LinkedList<GeneralNode> linkedList = new LinkedList<>();
            for (GeneralNode courseNode: courseItemList) {
                linkedList.add(courseNode);
            }
            while(!linkedList.isEmpty()) {
                GeneralNode node = linkedList.removeFirst();
                if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                    count++;
                }
                else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                    if (LiveStatusUtils.getLiveStatus(node.getAttachments()) == LiveStatusUtils.REPLAY) {
                        count++;
                    }
                }
                List<GeneralNode> children = node.getChildren();
                if (children != null && children.size() != 0) {
                    for (GeneralNode child: children) {
                        linkedList.add(child);
                    }
                }
            }
        }
        return count;
    }

    /**
     * Uses the same breadth-first walk as countVideoNodes, so the nodes counted there are the ones
     * added to or removed from selectedNodes. Before a node is added it is stamped with the owning
     * course's user, user product, course and learning subject ids, and with the course id as
     * cNodeId.
     */
    private void updateNodeSelection(GeneralCourse generalCourse, List<GeneralNode> nodes, boolean isSelect) {
        if (nodes == null || nodes.size() == 0) {
            return;
        }
        LinkedList<GeneralNode> linkedList = new LinkedList<>();
        for (GeneralNode node: nodes) {
            linkedList.add(node);
        }
        while(!linkedList.isEmpty()) {
            GeneralNode node = linkedList.removeFirst();
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value)  {
                if (isSelect) {
                    node.setUserId(generalCourse.getUserId());
                    node.setUserProductId(generalCourse.getUserProductId());
                    node.setCourseId(generalCourse.getCourseId());
                    node.setLearningSubjectId(generalCourse.getLearningSubjectId());
                    node.setCNodeId(generalCourse.getId());
                    selectedNodes.add(node);
                } else {
                    selectedNodes.remove(node);
                }
            }
            else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                if (LiveStatusUtils.getLiveStatus(node.getAttachments()) == LiveStatusUtils.REPLAY) {
                    if (isSelect) {
                        node.setUserId(generalCourse.getUserId());
                        // A live node keeps any product type it already has; only the -1 value is
                        // replaced with the course's.
                        if (node.downLoadProductType == -1) {
                            node.downLoadProductType = generalCourse.downLoadProductType;
                        }
                        node.setUserProductId(generalCourse.getUserProductId());
                        node.setCourseId(generalCourse.getCourseId());
                        node.setLearningSubjectId(generalCourse.getLearningSubjectId());
                        node.setCNodeId(generalCourse.getId());
                        selectedNodes.add(node);
                    } else {
                        selectedNodes.remove(node);
                    }
                }
            }
            if (node.getChildren() != null && node.getChildren().size() != 0) {
                for (GeneralNode child: node.getChildren()) {
                    linkedList.add(child);
                }
            }
        }
    }

    /**
     * Recomputes a parent course's selectCount as the sum over its direct children and marks it
     * selected when any child has a selection. Example: children with 2 and 0 selected give
     * selectCount 2 and isSelect true, while all zero gives false.
     */
    private void updateSelectCount(GeneralCourse coursenode) {
        coursenode.selectModel.selectCount = 0;
        boolean isSelect = false;
        for (GeneralCourse course : courseList) {
            if (course.getPId() == coursenode.getId()) {
                coursenode.selectModel.selectCount += course.selectModel.selectCount;
            }
        }
        if (coursenode.selectModel.selectCount > 0) {
            isSelect = true;
        }
        coursenode.selectModel.isSelect = isSelect;
    }

    /**
     * Drops every selected node whose learningSubjectId matches the course's; removing through the
     * iterator allows deletion during the loop without a ConcurrentModificationException.
     */
    private void removeCourseNodes(GeneralCourse generalCourse) {
        Iterator<GeneralNode> courseNodeIterator = selectedNodes.iterator();
        while (courseNodeIterator.hasNext()) {
            GeneralNode node = courseNodeIterator.next();
            if (node.getLearningSubjectId() == generalCourse.getLearningSubjectId()) {
                courseNodeIterator.remove();
            }
        }
    }

    @Override
    public void handleMessage(EventMessage event) {
        switch (event.what) {
            case 10002:
                // For event 10002 the payload is taken as the course list and replaces the current
                // one before the views are built.
                courseList = (List<GeneralCourse>) event.obj;
                initViews();
                // An empty list still builds the views, then hides the list and bottom bar and
                // shows the empty view.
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
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt:
                // Tapping the label flips the check box and then falls through to the check_all
                // case, so both paths apply the box's new state.
                checkAll.setChecked(!checkAll.isChecked());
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
    public long getNodeSize(GeneralNode courseNode) {
        // The size reported for each node is its video size.
        return courseNode.getVideoSize();
    }

    /**
     * Sets every course's flag and selectCount to all or nothing, then adds or removes its nodes
     * according to the current check box state.
     */
    private void selectAll(boolean isSelect) {
        if (courseList != null) {
            for(GeneralCourse course: courseList) {
                course.selectModel.isSelect = isSelect;
                if (isSelect) {
                    course.selectModel.selectCount = course.selectModel.allCount;
                } else {
                    course.selectModel.selectCount = 0;
                }
                updateNodeSelection(course, course.getNodes(), checkAll.isChecked());
            }
        }
    }

    @Override
    public void onCheckChanged(boolean select, GeneralCourse courseNode) {
        // Any check change shows the bottom bar.
        bottomLayout.setVisibility(View.VISIBLE);
        if (!select) {
            checkAll.setChecked(false);
        }
        // A course with child courses passes the state to its juniors and then derives its own
        // count from them; a course without child courses takes all or none of its nodes.
        if (courseNode.getCNode() != null && courseNode.getCNode().size() > 0) {
            setJuniorsSelected(courseNode, select);
            updateSelectCount(courseNode);
        } else {
            setCourseSelected(courseNode, select);
        }

        // Unchecking anything unchecks every elder, so no ancestor stays marked selected.
        if (!select) {
            setEldersSelected(courseNode, select);
        }
        // When the last sibling is checked, the elders take the same state.
        if (allSiblingsSelected(courseNode)) {
            setEldersSelected(courseNode, select);
        }
        // isAllSelected also writes its result to checkAll, so this one call updates both the menu
        // title and the box.
        if (isAllSelected()) {
            selectAllItem.setTitle("取消全选");
        } else {
            selectAllItem.setTitle("全选");
        }
        adapter.setItems(courseList);
        refreshAllSelections();
        updateSelectCount();
    }

    /**
     * Works in two passes: all matching nodes are removed first and only then re-added by each
     * course's flag, because a later course sharing a learningSubjectId would otherwise remove
     * nodes that an earlier course had just added.
     */
    private void refreshAllSelections() {
        for (GeneralCourse course: courseList) {
            removeCourseNodes(course);
        }
        for (GeneralCourse course: courseList) {
            updateNodeSelection(course, course.getNodes(), course.selectModel.isSelect);
        }
    }

    private void setEldersSelected(GeneralCourse selectedCourseNode, boolean selected){
        List<GeneralCourse> elders = selectedCourseNode.getElders();
        if (elders != null) {
            for(GeneralCourse course: elders){
                setCourseSelected(course, selected);
            }
        }
    }

    /**
     * An empty list counts as all selected; the result is also written to checkAll.
     */
    private boolean isAllSelected(){
        boolean allSelected = true;
        for(GeneralCourse page: courseList) {
            if (!page.selectModel.isSelect) {
                allSelected = false;
            }
        }
        checkAll.setChecked(allSelected);
        return allSelected;
    }

    /**
     * Marks the course itself, then marks each junior through setCourseSelected, which updates the
     * courseList entry with the same id.
     */
    private void setJuniorsSelected(GeneralCourse selectedCourseNode, boolean selected){
        selectedCourseNode.selectModel.isSelect = selected;
        List<GeneralCourse> childNodeList = selectedCourseNode.getJuniors();
        for(GeneralCourse course: childNodeList){
            setCourseSelected(course,selected);
        }

    }

    /**
     * Updates only the first courseList entry with the same id, setting selectCount to allCount or
     * 0; a null argument or an id missing from the list changes nothing.
     */
    private void setCourseSelected(GeneralCourse selectedData, boolean selected){
        if(selectedData==null) {
            return;
        }
        for (GeneralCourse course: courseList){
            if(course.getId() == selectedData.getId()){
                course.selectModel.isSelect = selected;
                if (selected) {
                    course.selectModel.selectCount = course.selectModel.allCount;
                } else {
                    course.selectModel.selectCount = 0;
                }
                return;
            }
        }
    }


    /**
     * Returns false when the course is null or has no parent. Otherwise returns true unless a
     * junior of the parent that also appears in courseList is unselected; juniors absent from
     * courseList are ignored.
     */
    private boolean allSiblingsSelected(GeneralCourse currentCourse){
        boolean selected = false;
        if(currentCourse == null) {
            return selected;
        }

        GeneralCourse parent = currentCourse.getParent();
        if(parent != null){
            selected = true;
            List<GeneralCourse> siblings = parent.getJuniors();
            for(GeneralCourse course: siblings){
                for(GeneralCourse page: courseList){
                    if(course.getId() == page.getId()){
                        if(!course.selectModel.isSelect){
                            selected = false;
                            break;
                        }
                    }
                }
            }
        }
        return selected;
    }
}
