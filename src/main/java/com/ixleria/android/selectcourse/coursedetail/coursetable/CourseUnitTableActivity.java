/*
 * Shows a course unit catalog as a flat list built from the tree passed in the launching intent.
 * onCreate reads the top-level units, sets up the list over flatUnits, shows the loading state and
 * registers a CourseUnitSubscriber with this activity. flattenUnits walks the tree breadth first,
 * appending each unit to flatUnits and setting its parent id, -1 for top-level units and the
 * parent's cu_id otherwise.
 */
package com.ixleria.android.selectcourse.coursedetail.coursetable;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.mycourse.treehelp.adapter.TreeItemListener;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.selectcourse.modle.SearchCourseTable$CourseUnitChildrenEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 课程目录
 */
public class CourseUnitTableActivity extends BaseIxleriaActivity implements TreeItemListener {


    private List<SearchCourseTable$CourseUnitChildrenEntity> courseUnits = new ArrayList<>();

    private RecyclerView recyclerView;

    /**
     * 适配器
     */
    CourseUnitAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Unchecked cast of the serialized extra; getSerializableExtra gives null when the intent
        // has no courseUnitList, and flattenUnits needs the list present since it calls size() on
        // it.
        courseUnits = (List<SearchCourseTable$CourseUnitChildrenEntity>) getIntent().getSerializableExtra("courseUnitList");

        initView();
        showLoading();
        addSubscription(new CourseUnitSubscriber(this));
    }

    private void initView() {
        getPresenter().setTitle((CharSequence) "课程目录");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter is given flatUnits, the same list flattenUnits appends to, which is empty at
        // this point.
        adapter = new CourseUnitAdapter(this, flatUnits, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, list changes appear without change animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_unit_table;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen, not only the up button.
        finish();
        return super.onOptionsItemSelected(item);
    }

    List<SearchCourseTable$CourseUnitChildrenEntity> flatUnits = new ArrayList<>();

    /**
     * 将树层级结构的数据拍平
     */
    final Object flattenUnits() {
        // Breadth first: top units A and B, with A holding A1 and A2, give flatUnits A, B, A1, A2
        // with parent ids -1, -1, A's cu_id, A's cu_id. It appends without clearing, so a second
        // call adds every unit again, and it always returns null.
        LinkedList<SearchCourseTable$CourseUnitChildrenEntity> temp = new LinkedList<>();

        // 先添加第一层数据,同时,将其父id置为-1
        for (int i = 0; i < courseUnits.size(); i++) {
            SearchCourseTable$CourseUnitChildrenEntity unitChild = courseUnits.get(i);
            unitChild.setParent_id(-1L);
            temp.add(unitChild);
        }

        while (!temp.isEmpty()) {
            SearchCourseTable$CourseUnitChildrenEntity child = temp.removeFirst();
            flatUnits.add(child);
            List<SearchCourseTable$CourseUnitChildrenEntity> grandsonUnit = child.getCourseUnitChildren();
            // Units with a null or empty child list are leaves and add nothing to the queue.
            if (grandsonUnit != null && grandsonUnit.size() > 0) {
                for (int i = 0; i < grandsonUnit.size(); i++) {
                    SearchCourseTable$CourseUnitChildrenEntity cuc = grandsonUnit.get(i);
                    cuc.setParent_id(child.getCu_id());  // 将父节点的ID赋值给它
                    temp.add(cuc);
                }
            }
        }
        return null;
    }

    @Override
    public void onItemLongClick(View view, TreeNode node, int pos) {

    }

    @Override
    public void onItemClick(View view, TreeNode node, int pos) {

    }


}
