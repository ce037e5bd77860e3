/*
 * Lets the user pick whole courses from a course tree and turns those picks into the video nodes
 * to download. onCreate builds a course from the current user and the intent's account id and asks
 * IxleriaDownLoadPresenter for the course list. The list returns through handleMessage, after
 * which initViews computes each course's video count and builds the adapter. Checkbox and menu
 * changes set selectModel flags on courseList entries (matched by id) and carry them to child and
 * ancestor courses. refreshSelection then rebuilds selectedNodes from those flags.
 */
package com.ixleria.android.download.batchdownload.ixleria.course;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.batchdownload.CourseDownLoadBaseActivity;
import com.ixleria.android.download.batchdownload.ixleria.IxleriaDownLoadPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.utils.AppPrefs;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IxleriaCoursDownLoadActivity extends CourseDownLoadBaseActivity<IxleriaCourse, IxleriaNode> {

    /**
     * Menu item that acts as the select-all toggle; onOptionsItemSelected compares its title to
     * decide which way to go.
     */
    private MenuItem checkAllItem;
    private long accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read without a null check, so the launching intent must carry extras with "account_id".
        accountId = getIntent().getExtras().getLong("account_id");
        presenter = new IxleriaDownLoadPresenter();
        presenter.attachView(this);
        IxleriaCourse course = new IxleriaCourse();
        course.setUserId(AppPrefs.getUserId());
        course.setAccountId(accountId);
        presenter.loadCourses(course);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        checkAllItem = menu.findItem(R.id.action_download_edit);
        checkAllItem.setTitle("全选");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == R.id.action_download_edit) {
            selectedNodes.clear();
            // The current title decides the direction, and the title is then swapped so the next
            // tap does the opposite.
            if (item.getTitle().equals("全选")) {
                setAllSelected(true);
                item.setTitle("取消全选");
            } else {
                setAllSelected(false);
                item.setTitle("全选");
            }
            // refreshSelection rebuilds selectedNodes from the course flags that were just set.
            adapter.setItems(courseList);
            refreshSelection();
            updateSelectCount();
            VdsAgent.handleClickResult(new Boolean(true));
        } else {
            handled = super.onOptionsItemSelected(item);
            VdsAgent.handleClickResult(new Boolean(handled));
        }
        return handled;
    }

    private void initViews() {
        // Video counts must be in place before the adapter is built, because the adapter reads
        // each course's selectModel.
        startDownload();
        adapter = new IxleriaCourseAdapter(this,courseList);
        adapter.setSelectListener(this);
        setupRecyclerView();
        selectedNodes.clear();
    }

    /**
     * Computes allCount for every course in two passes. A course with course units gets a new
     * SelectModel whose allCount is the number of cu_type 0 nodes beneath it. A course with child
     * courses then gets the sum of its children's counts; children with 3 and 2 videos give 5. A
     * course with children but no units needs a SelectModel already set, and a course with neither
     * keeps its existing model.
     */
    private void startDownload() {
        for (IxleriaCourse course : courseList){
            if(course.getCourseUnitList() != null && course.getCourseUnitList().size() != 0){
                SelectModel model =  new SelectModel();
                model.allCount = countVideos(course.getCourseUnitList());
                course.selectModel = model;
            }
        }
        // The reversed walk fills later entries first, so when child courses follow their parents,
        // each child's total is final before its parent sums it.
        Collections.reverse(courseList);
        for (IxleriaCourse course : courseList){
            if(course.getChildren() != null && course.getChildren().size() != 0){
                int count = sumAllCounts(course.getChildren());
                course.selectModel.allCount = count;
            }
        }
        Collections.reverse(courseList);
    }

    private int sumAllCounts(List<IxleriaCourse> children) {
        int allCount = 0;
        for (IxleriaCourse course : children){
            allCount+=getCourseAllCount(course) ;
        }
        return allCount;
    }

    /**
     * Reads the count from the courseList entry with the same id; an id that is not in the list
     * counts as 0.
     */
    private int getCourseAllCount(IxleriaCourse course) {
        for (IxleriaCourse c : courseList){
            if(course.getId() == c.getId()){
                return c.selectModel.allCount;
            }
        }
        return 0;
    }

    /**
     * Walks the given units and all their descendants breadth-first and counts the cu_type 0
     * nodes. A cu_type -1 chapter with two cu_type 0 children counts 2, and null input gives 0.
     */
    private int countVideos(List<IxleriaNode> nodes) {
        int count = 0;
        if (nodes != null) {
            LinkedList<IxleriaNode> tmpNodes = new LinkedList<>();
            for (IxleriaNode coursNode : nodes) {
                tmpNodes.add(coursNode);
            }
            while (!tmpNodes.isEmpty()) {
                IxleriaNode tmpNode = tmpNodes.removeFirst();
                if (tmpNode.getCu_type() == 0) {
                    count++;
                }

                List<IxleriaNode> children = tmpNode.getCourseUnitChildren();
                if (children != null && children.size() != 0) {
                    for (IxleriaNode node : children) {
                        tmpNodes.add(node);
                    }
                }
            }
        }
        return count;
    }

    @Override
    public long getNodeSize(IxleriaNode node) {
        return node.getVideoSize();
    }


    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            case 10002:
                // Message 10002 carries the course list loaded by the presenter, and the cast
                // relies on that.
                courseList = (List<IxleriaCourse>) message.obj;
                initViews();
                // initViews runs even for an empty list; the list and bottom bar are then hidden
                // in favour of the empty view.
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

    /**
     * Drops every selected node whose service id equals the course's. This matches because
     * updateSelectedNodes stamps that id on each node it adds.
     */
    private void removeCourseNodes(IxleriaCourse course){
        Iterator<IxleriaNode> iterator = selectedNodes.iterator();
        while (iterator.hasNext()){
            IxleriaNode node = iterator.next();
                if(node.getService_id() == course.getServiceId()){
                iterator.remove();
            }
        }
    }

    /**
     * Order matters here: the tapped course and its juniors are set first, ancestors are then
     * updated from that new state, and last the select-all title, adapter and selectedNodes are
     * refreshed from the final flags.
     */
    @Override
    public void onCheckChanged(boolean isChecked, IxleriaCourse courseDownLoadNode) {
        bottomLayout.setVisibility(View.VISIBLE);
        if(!isChecked){
           checkAll.setChecked(false);
        }
        if(courseDownLoadNode.getChildren() != null && courseDownLoadNode.getChildren().size() > 0){
            //父类课程选中，子类课程选中
            setCourseSelected(courseDownLoadNode,isChecked);
        }else {
            //子类选中只改变自己
            setCourseSelectedById(courseDownLoadNode,isChecked);
        }
        if(!isChecked){
            //父类课程取消，所有父类取消
            selectElders(courseDownLoadNode,isChecked);
        }

        // When every sibling is now selected, the ancestors are re-evaluated with the same
        // isChecked value.
        if(isParentFullySelected(courseDownLoadNode)){
            //父类所有课程选中，所有父类课程选中
            selectElders(courseDownLoadNode,isChecked);
        }

        if(isAllSelected()){
            checkAllItem.setTitle("取消全选");
        }else {
            checkAllItem.setTitle("全选");
        }
        adapter.setItems(courseList);
        removeCourseNodes(courseDownLoadNode);
        refreshSelection();
        updateSelectCount();
    }

    /**
     * Every course's nodes are removed first, then each course's are added back only if the course
     * is flagged, so selectedNodes ends up matching the flags.
     */
    private void refreshSelection() {
        for (IxleriaCourse course : courseList) {
            removeCourseNodes(course);
        }
        for (IxleriaCourse course : courseList) {
            updateSelectedNodes(course,course.getCourseUnitList(),course.selectModel.isSelect);
        }
    }


    /**
     * Returns true only when the course has a parent and each of the parent's juniors found in
     * courseList is selected there. A course without a parent gives false, and juniors missing
     * from courseList do not count against it.
     */
    private boolean isParentFullySelected(IxleriaCourse course) {
        IxleriaCourse parent = null;
        boolean selected = false;
        if(course != null && (parent = course.getParent()) != null ){
            selected = true;
            for(IxleriaCourse course1 : parent.getJuniors()){
                for(IxleriaCourse course2 : courseList){
                    if(course1.getId() == course2.getId() && !course2.selectModel.isSelect){
                        selected = false;
                        break;
                    }
                }
            }
        }
        return selected;
    }

    /**
     * Unchecking clears every elder. Checking marks an elder only if all its children are
     * selected, and stops at the first elder that has an unselected child, leaving the elders
     * after it unchanged; an elder without a children list is checked.
     */
    private void selectElders(IxleriaCourse courseDownLoadNode, boolean isChecked) {
        List<IxleriaCourse> elders = courseDownLoadNode.getElders();
        if(elders != null){
            for(IxleriaCourse course : elders){
                if(isChecked){
                    List<IxleriaCourse> juniros = course.getChildren();
                    if(juniros != null){
                        boolean allChecked = true;
                        for(IxleriaCourse juniro : juniros){
                            if(!juniro.selectModel.isSelect){
                                allChecked = false;
                                break;
                            }
                        }
                        if(allChecked){
                            setCourseSelectedById(course,isChecked);
                        }else {
                            break;
                        }

                    }else {
                        setCourseSelectedById(course,isChecked);
                    }
                }else {
                    setCourseSelectedById(course,isChecked);
                }
            }
        }
    }

    /**
     * Sets the flags on this object directly, with selectCount equal to allCount when checked and
     * 0 otherwise. It then applies the same value to each junior through that junior's courseList
     * entry.
     */
    private void setCourseSelected(IxleriaCourse courseDownLoadNode, boolean isChecked) {
        courseDownLoadNode.selectModel.isSelect = isChecked;
        if(courseDownLoadNode.selectModel.isSelect){
            courseDownLoadNode.selectModel.selectCount = courseDownLoadNode.selectModel.allCount;
        }else {
            courseDownLoadNode.selectModel.selectCount = 0;
        }
        for (IxleriaCourse course : courseDownLoadNode.getJuniors()){
            setCourseSelectedById(course, isChecked);
        }
    }

    /**
     * Updates the first courseList entry with the same id, which may be a different object from
     * the argument; a null course or an unknown id changes nothing.
     */
    private void setCourseSelectedById(IxleriaCourse course, boolean isChecked) {
        if(course == null){
            return;
        }
        for (IxleriaCourse c : courseList){
            if(c.getId() == course.getId()){
                c.selectModel.isSelect = isChecked;
                if(c.selectModel.isSelect){
                    c.selectModel.selectCount = c.selectModel.allCount;
                }else {
                    c.selectModel.selectCount = 0;
                }
                return;
            }
        }
    }

    /**
     * Also sets the select-all checkbox to the result; an empty courseList counts as all selected.
     */
    private boolean isAllSelected(){
        boolean allSelect = true;
        for (IxleriaCourse course : courseList) {
            if(!course.selectModel.isSelect){
                allSelect = false;
            }
        }
        checkAll.setChecked(allSelect);
        return allSelect;
    }


    /**
     * Walks the units and their descendants breadth-first. Each cu_type 0 node is either stamped
     * with the course's user, account and service ids and added, or removed; other nodes are only
     * walked through.
     */
    private void updateSelectedNodes(IxleriaCourse course, List<IxleriaNode> nodes, boolean isChecked) {
        if (nodes != null && nodes.size() != 0) {
            LinkedList<IxleriaNode> tmpNodes = new LinkedList<>();
            for (IxleriaNode coursNode : nodes) {
                tmpNodes.add(coursNode);
            }
            while (!tmpNodes.isEmpty()) {
                IxleriaNode tmpNode = tmpNodes.removeFirst();
                if (tmpNode.getCu_type() == 0) {
                    if (isChecked) {
                        tmpNode.setUserId(course.getUserId());
                        tmpNode.setAccountId(course.getAccountId());
                        tmpNode.setService_id(course.getServiceId());
                        selectedNodes.add(tmpNode);
                    } else {
                        selectedNodes.remove(tmpNode);
                    }
                }

                List<IxleriaNode> children = tmpNode.getCourseUnitChildren();
                if (tmpNode.getCourseUnitChildren() != null && tmpNode.getCourseUnitChildren().size() != 0) {
                    for (IxleriaNode node : children) {
                        tmpNodes.add(node);
                    }
                }
            }

        }


    }

    /**
     * The flags follow isChecked, but the node list is updated from checkAll's current state; both
     * callers clear selectedNodes before calling.
     */
    private void setAllSelected(boolean isChecked) {
        if(courseList != null){
            for (IxleriaCourse course : courseList) {
                course.selectModel.isSelect = isChecked;
                if(course.selectModel.isSelect){
                    course.selectModel.selectCount = course.selectModel.allCount;
                }else {
                    course.selectModel.selectCount = 0;
                }
                updateSelectedNodes(course,course.getCourseUnitList(),checkAll.isChecked());
            }
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt:
                // There is no break here: tapping the label flips the checkbox and then falls
                // through to the same handling as tapping the checkbox itself.
                checkAll.setChecked(!checkAll.isChecked());
            case R.id.check_all:
                // Clearing first makes setAllSelected rebuild the list from scratch instead of
                // adding to old entries.
                selectedNodes.clear();
                setAllSelected(checkAll.isChecked());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateSelectCount();
                break;
            default:
                break;
        }
    }
}
