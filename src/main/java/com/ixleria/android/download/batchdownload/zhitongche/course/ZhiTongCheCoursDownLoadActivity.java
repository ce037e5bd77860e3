/*
 * Lets the user pick downloadable nodes across the courses of one product. onCreate reads the ids
 * from the intent and asks a GeneralDownLoadManager for the courses. The list arrives through
 * handleMessage, which computes per-course totals and builds the tree adapter. Each GeneralCourse
 * holds a SelectModel (isSelect, selectCount, allCount) that the adapter reads too, and
 * selectedNodes holds the GeneralNode objects picked for download. Every checkbox or select-all
 * change first updates the SelectModels, then rebuilds selectedNodes from their isSelect flags
 * through refreshSelection.
 */
package com.ixleria.android.download.batchdownload.zhitongche.course;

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

public class ZhiTongCheCoursDownLoadActivity
    extends CourseDownLoadBaseActivity<GeneralCourse, GeneralNode> {

  protected int productLine;
  protected long productId;
  private long courseId;
  /**
   * Kept so onCheckChanged can switch the title between the select-all and deselect-all labels.
   */
  private MenuItem editMenuItem;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The Bundle getters return 0 for a missing key, so absent extras give ids of 0.
    productLine = getIntent().getExtras().getInt("productLine");
    productId = getIntent().getExtras().getLong("product_id");
    courseId = getIntent().getExtras().getLong("course_id");
    presenter = new GeneralDownLoadManager();
    presenter.attachView(this);
    // Only userProductId and courseId are set on this course object before it is passed to
    // loadCourses.
    GeneralCourse course = new GeneralCourse();
    course.setUserProductId(userProductId);
    course.setCourseId(courseId);
    presenter.loadCourses(course);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_download_manager, menu);
    editMenuItem = menu.findItem(R.id.action_download_edit);
    editMenuItem.setTitle("全选");
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * The edit item acts as a select-all toggle keyed on its current title: the select-all title
   * selects every course and switches to the deselect label, and the deselect label reverses both.
   * selectedNodes is cleared first so the refresh rebuilds it only from the new flags. Other items
   * go to the base class, and VdsAgent is told the result either way.
   */
  @Override @Instrumented public boolean onOptionsItemSelected(MenuItem item) {
    boolean b = true;
    VdsAgent.onOptionsItemSelected(this, item);
    if (item.getItemId() == R.id.action_download_edit) {
      selectedNodes.clear();
      if (item.getTitle().equals("全选")) {
        setAllSelected(true);
        item.setTitle("取消全选");
      } else {
        setAllSelected(false);
        item.setTitle("全选");
      }
      // The adapter is reset and selectedNodes rebuilt before updateSelectCount runs, so that call
      // sees the rebuilt list.
      adapter.setItems(courseList);
      refreshSelection();
      updateSelectCount();
      VdsAgent.handleClickResult(new Boolean(true));
    } else {
      b = super.onOptionsItemSelected(item);
      VdsAgent.handleClickResult(new Boolean(b));
    }
    return b;
  }

  private void initViews() {
    // allCount must be filled before the adapter is created over courseList.
    startDownload();
    adapter = new ZhiTongCheCourseAdapter(this, courseList);
    adapter.setSelectListener(this);
    setupRecyclerView();
    selectedNodes.clear();
  }

  /**
   * Computes allCount in two passes. The first pass covers every course with nodes. The second
   * covers each top-level course (pId 0) without nodes and sums its direct children's counts, so
   * it depends on the first pass. Example: a root whose two child courses count 3 and 4 gets
   * allCount 7.
   */
  private void startDownload() {

        /*
        * 计算含节点课程下可下载节点总数
        * */
    for (GeneralCourse course : courseList) {
      if (course.getNodes() != null && course.getNodes().size() != 0) {
        SelectModel model = new SelectModel();
        model.allCount = countVideoNodes(course.getNodes());
        course.selectModel = model;
      }
    }

        /*
        * 计算顶级父节点下总点数
        * */
    for (GeneralCourse course : courseList) {
      if ((course.getNodes() != null && course.getNodes().size() > 0)
          || course.getPId() != 0) {
        continue;
      }

      SelectModel model = new SelectModel();
      model.allCount = sumChildAllCount(course.getId());
      course.selectModel = model;
    }
  }

  /**
   * Sums allCount over courses whose pId equals cid, which means direct children only;
   * grandchildren are not added.
   */
  private int sumChildAllCount(long cid) {
    int allCount = 0;
    for (GeneralCourse item : courseList) {
      if (item.getPId() == cid) {
        allCount = allCount + item.selectModel.allCount;
      }
    }
    return allCount;
  }

  /**
   * Breadth-first walk that uses the LinkedList as a queue and visits every node in the tree. A
   * node counts if it is VIDEO, or if it is LIVE and its attachments give REPLAY status. Example:
   * a chapter node with two videos and a replay below it yields 3, because the chapter itself is
   * not counted. Null input yields 0.
   */
  private int countVideoNodes(List<GeneralNode> nodes) {
    int count = 0;
    if (nodes != null) {
      LinkedList<GeneralNode> li = new LinkedList<>();
      for (GeneralNode item : nodes) {
        li.add(item);
      }
      while (!li.isEmpty()) {
        GeneralNode node = li.removeFirst();
        if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
          ++count;
        } else if (node.getType() == CourseNodeTypeEnum.LIVE.value
            && LiveStatusUtils.getLiveStatus(node.getAttachments()) == LiveStatusUtils.REPLAY) {
          ++count;
        }
        List<GeneralNode> children = node.getChildren();
        if (children != null && children.size() != 0) {
          for (GeneralNode itemNode : children) {
            li.add(itemNode);
          }
        }
        }
      }
      return count;
    }

  /**
   * Walks in the same breadth-first order as countVideoNodes and touches only the node kinds
   * counted there. On select, each node is stamped with the course's user, user product, course
   * and subject ids, and with the course id as cNodeId, before it is added to selectedNodes. On
   * deselect, the node is removed. An empty or null list does nothing.
   */
  private void updateNodeSelection(GeneralCourse course, List<GeneralNode> nodes, boolean isSelected) {
    if (nodes == null || nodes.size() == 0) {
      return;
    }
    LinkedList<GeneralNode> list = new LinkedList<>();
    for (GeneralNode node : nodes) {
      list.add(node);
    }
    while (!list.isEmpty()) {
      GeneralNode node = list.removeFirst();
      if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
        if (isSelected) {
          node.setUserId(course.getUserId());
          node.setUserProductId(course.getUserProductId());
          node.setCourseId(course.getCourseId());
          node.setLearningSubjectId(course.getLearningSubjectId());
          node.setCNodeId(course.getId());
          selectedNodes.add(node);
        } else {
          selectedNodes.remove(node);
        }
      } else if (node.getType() == CourseNodeTypeEnum.LIVE.value
          && LiveStatusUtils.getLiveStatus(node.getAttachments()) == LiveStatusUtils.REPLAY) {
                /*
        * 直播节点未设置下载产品类型时，使用课程的类型
        * */
        if (isSelected) {
          node.setUserId(course.getUserId());
          if (node.downLoadProductType == -1) {
            node.downLoadProductType = course.downLoadProductType;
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
      if (node.getChildren() != null && node.getChildren().size() != 0) {
        for (GeneralNode item : node.getChildren()) {
          list.add(item);
        }
      }
    }
  }


  /**
   * Sets a parent's selectCount to the sum of its direct children's selectCount and marks the
   * parent selected when that sum is above 0. Example: children with 2 and 0 selected give
   * selectCount 2 and isSelect true.
   */
  private void updateSelectCount(GeneralCourse mCourse) {
    mCourse.selectModel.selectCount = 0;
    for (GeneralCourse course : courseList) {
      if (course.getPId() == mCourse.getId()) {
        mCourse.selectModel.selectCount =
            mCourse.selectModel.selectCount + course.selectModel.selectCount;
      }
    }
    mCourse.selectModel.isSelect = mCourse.selectModel.selectCount > 0;
  }

  /*
  * 根据课程移除所有下载任务
  * */
  private void removeCourseTasks(GeneralCourse course) {
    // Matching is by learningSubjectId. The iterator is used so entries can be removed during the
    // walk.
    Iterator<GeneralNode> iterator = selectedNodes.iterator();
    while (iterator.hasNext()) {
      GeneralNode node = iterator.next();
      if (node.getLearningSubjectId() == course.getLearningSubjectId()) {
        iterator.remove();
      }
    }
  }

  @Override public void handleMessage(EventMessage event) {
    switch (event.what) {
      // Message code 10002 carries the loaded course list. Views are built from it first, and an
      // empty list then swaps the list and bottom bar for the empty view.
      case 10002:
        courseList = (List<GeneralCourse>) event.obj;
        initViews();
        if (courseList.size() == 0) {
          recyclerView.setVisibility(View.GONE);
          bottomLayout.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);
        }
        break;
    }
  }

  @Override @Instrumented public void onClick(View view) {
    VdsAgent.onClick(this, view);
    super.onClick(view);
    switch (view.getId()) {
      // There is no break here. Tapping the label toggles the check-all box and then falls through
      // to the same handling as a tap on the box itself.
      case R.id.txt:
        checkAll.setChecked((!checkAll.isChecked()));
      case R.id.check_all:
        selectedNodes.clear();
        setAllSelected(checkAll.isChecked());
        adapter.notifyDataSetChanged();
        updateSelectCount();
        break;
    }
  }

  @Override public long getNodeSize(GeneralNode item) {
    return item.getVideoSize();
  }

  /**
   * Sets each course's flag and its selectCount (allCount when selected, 0 otherwise), then adds
   * or removes that course's nodes. A null courseList does nothing.
   */
  private void setAllSelected(boolean isSelected) {
    if (courseList != null) {
      for (GeneralCourse course : courseList) {
        course.selectModel.isSelect = isSelected;
        if (isSelected) {
          course.selectModel.selectCount = course.selectModel.allCount;
        } else {
          course.selectModel.selectCount = 0;
        }
        updateNodeSelection(course, course.getNodes(), checkAll.isChecked());
      }
    }
  }

  /**
   * Applies one course's checkbox change. A course with a non-empty cNode passes the state to its
   * juniors and recomputes its own count; any other course changes alone. Unchecking also clears
   * the elders, and when every junior of the parent is now selected, the elders take the new
   * state. Then the menu title and the check-all box are synced, and selectedNodes is rebuilt.
   */
  @Override public void onCheckChanged(boolean isChecked, GeneralCourse course) {
    bottomLayout.setVisibility(View.VISIBLE);
    if (!isChecked) {
      checkAll.setChecked(false);
    }
    if (course.getCNode() != null && course.getCNode().size() > 0) {
      setJuniorsSelected(course, isChecked);
      updateSelectCount(course);
    } else {
      setCourseSelected(course, isChecked);
    }
    if (!isChecked) {
      updateElderSelection(course, isChecked);
    }

    if (isParentFullySelected(course)) {
      updateElderSelection(course, isChecked);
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
   * All courses are cleared before any are added back. Because removal matches by
   * learningSubjectId, a removal run later could otherwise drop nodes that an earlier course had
   * just added under the same subject id.
   */
  private void refreshSelection() {
    for (GeneralCourse itemCourse : courseList) {
      removeCourseTasks(itemCourse);
    }
    for (GeneralCourse itemCourse : courseList) {
      updateNodeSelection(itemCourse, itemCourse.getNodes(), itemCourse.selectModel.isSelect);
    }
  }

  private void updateElderSelection(GeneralCourse course, boolean isChecked) {
    List<GeneralCourse> elders = course.getElders();
    if (elders != null) {
      for (GeneralCourse item : elders) {
        setCourseSelected(item, isChecked);
      }
    }
  }

  /**
   * True only when every course's isSelect is true, and true for an empty list. The check-all box
   * is also set to the result.
   */
  private boolean isAllSelected() {
    boolean isSelect = true;
    for (GeneralCourse course : courseList) {
      isSelect = course.selectModel.isSelect ? isSelect : false;
    }
    checkAll.setChecked(isSelect);
    return isSelect;
  }

  /**
   * 父控制子的选中状态
   */
  private void setJuniorsSelected(GeneralCourse course, boolean isChecked) {
    course.selectModel.isSelect = isChecked;
    List<GeneralCourse> linkUnits = course.getJuniors();
    for (GeneralCourse item : linkUnits) {
      setCourseSelected(item, isChecked);
    }
  }

  /**
   * Finds the entry in courseList with the same id and updates that entry, stopping at the first
   * match. The change lands on the list's object even when the argument is a different instance.
   */
  private void setCourseSelected(GeneralCourse course, boolean isSelected) {
    if (course != null) {
      for (GeneralCourse item : courseList) {
        if (item.getId() == course.getId()) {
          item.selectModel.isSelect = isSelected;
          if (isSelected) {
            item.selectModel.selectCount = item.selectModel.allCount;
          } else {
            item.selectModel.selectCount = 0;
          }
          break;
        }
      }
    }
  }

  /*
  * 判断父级课程下的子课程是否全部被选中
  * */
  private boolean isParentFullySelected(GeneralCourse course) {
    // False when there is no parent. Otherwise it is true unless some junior of the parent,
    // matched by id in courseList, is unselected. The break exits only the inner loop, so later
    // juniors are still checked, but the result stays false.
    boolean isSelect = false;
    if (course != null) {
      GeneralCourse parent = course.getParent();
      if (parent != null) {
        isSelect = true;
        List<GeneralCourse> juniors = parent.getJuniors();
        for (GeneralCourse item1 : juniors) {
          for (GeneralCourse item2 : courseList) {
            if (item1.getId() == item2.getId() && !item2.selectModel.isSelect) {
              isSelect = false;
              break;

            }
          }
        }
      }
    }
    return isSelect;
  }
}
