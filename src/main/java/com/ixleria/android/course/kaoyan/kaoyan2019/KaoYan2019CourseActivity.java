/*
 * Shows the course tree of one purchased course with a last-learned shortcut, and opens a course's
 * node screen or the download screen from it. onCreate reads the KaoYanCourse and SharkModel
 * extras, sets up the toolbar and list, sends the presenter requests and then builds the adapter.
 * The course detail comes back through handleMessage, which passes it to onCourseResponse. That
 * method stores the courses, the URL map and the last-learning ids, saves the ids locally when
 * online, and refreshes the list. loadLastLearning and refreshLastLearning share lastNodeId and
 * lastLearningSubjectId, which a saved record can override, and together decide whether the
 * last-learning bar is visible.
 */
package com.ixleria.android.course.kaoyan.kaoyan2019;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseContract;
import com.ixleria.android.course.CoursePresenter3;
import com.ixleria.android.course.generalcourse.BaseGeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.adapter.GeneralCourseAdapter;
import com.ixleria.android.course.generalcourse.data.GeneralNodeManager;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.download.general.course.GeneralCoursDownLoadActivity;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for both presenters and as the tree adapter's leaf click listener, so
 * presenter messages and row clicks both end up in this class.
 */
public class KaoYan2019CourseActivity extends BaseActivity implements BaseView, TreeAdapter.OnLeafNodeClickListener {

    private GeneralCourseAdapter courseAdapter;
    private RecyclerView recyclerView;

    /**
     * Starts empty so the adapter can be built before any data arrives; onCourseResponse later
     * replaces this reference with the server list.
     */
    private List<GeneralCourse> courses = new ArrayList<>();
    private KaoYanCourse kaoYanCourse;
    /**
     * Both ids stay 0 until a response or a saved record sets them; a 0 in either makes
     * refreshLastLearning do nothing.
     */
    private long lastNodeId;
    private long lastLearningSubjectId;

    private Map<String, String> leafNodeUrlDefs;
    private BaseGeneralCoursePresenter generalCoursePresenter;
    private CourseContract coursePresenter;

    /**
     * Taken from the launching intent; product, course and order ids are written into it as they
     * become known, and it is then forwarded to the node screen.
     */
    private SharkModel sharkModel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kaoyan_2020course;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //initData
        kaoYanCourse = (KaoYanCourse) getIntent().getSerializableExtra("kaoYanCourse");
        // Both extras are required: kaoYanCourse supplies every id used below, and sharkModel is
        // written to when the course detail arrives.
        sharkModel = (SharkModel) getIntent().getExtras().getSerializable("sharkModel");

        //initView
        initToolbarAndList();
        // The requests go out before initAdapter; onCourseResponse drops any reply handled while
        // courseAdapter is still null.
        loadCourseData();
        //initAdapter
        initAdapter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Re-reads the saved record when the user comes back, for example from the node screen, so
        // the bar shows what was learned there.
        loadLastLearning();
    }

    private void initToolbarAndList() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        getCommonPperation().setTitle(kaoYanCourse.getName());
        recyclerView = (RecyclerView) findViewById(R.id.recy_course);
        RecyclerView.LayoutManager layoutManager = new TryCatchLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * note 刷新最后学习科目
     */
    private void refreshLastLearning() {
        // Shows the bar only when the node is found locally, belongs to this course's subject, is
        // not an unselected option node, and some loaded course has lastLearningSubjectId; each
        // failed check hides the bar. A zero id or a missing node leaves the bar as it was.
        // Example: with lastLearningSubjectId 7 and courses whose learning subject ids are 3 and
        // 5, the bar is made visible and then hidden by the loop.
        if (lastNodeId != 0 && lastLearningSubjectId != 0) {
            //如果存在于本地就显示在那里
            GeneralNode node =
                    new GeneralNodeManager(AppPrefs.getUserId(), kaoYanCourse.getUserProductId(), kaoYanCourse.getCourseId())
                            .findNodeOfUser(kaoYanCourse.getCourseId(), lastNodeId);
            if (null != node) {
                //该章节为非当前科目的节点 跳过不显示操作
                if (node.getSubjectId() != kaoYanCourse.getSubjectId()) {
                    findViewById(R.id.layout_last_learning).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(R.id.tv_last_study)).setText(node.getName());

                    //该节点为无效的坑节点，跳过不显示操作
                    if (node.getIsOption() && !node.getIsCurrentSelectOption()) {
                        findViewById(R.id.layout_last_learning).setVisibility(View.GONE);
                    } else {
                        ((TextView) findViewById(R.id.tv_last_study)).setText(node.getName());
                        findViewById(R.id.layout_last_learning).setVisibility(View.VISIBLE);
                        // The listener reads lastLearningSubjectId when tapped, so later updates
                        // to that id are used.
                        findViewById(R.id.rl_last_learning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openLastLearningCourse();
                            }
                        });

                        boolean currentCourseHasNode =false;
                        // An empty list finds no match and so hides the bar.
                        for (GeneralCourse course : courses) {
                            if(course.getLearningSubjectId() == lastLearningSubjectId){
                                currentCourseHasNode =true;
                                break;
                            }
                        }

                        if(!currentCourseHasNode){
                            findViewById(R.id.layout_last_learning).setVisibility(View.GONE);
                        }

                    }
                }
            }
        }

    }

    private void loadCourseData() {
        //首页请求
        coursePresenter = new CoursePresenter3();
        // The view is attached before any request so that results can reach handleMessage.
        coursePresenter.attachView(this);
        coursePresenter.requestNodeAccess(kaoYanCourse.getProductId(), kaoYanCourse.getOrderNo());
        coursePresenter.requestCourseNodes(kaoYanCourse.getProductId(), kaoYanCourse.getUserProductId());
        coursePresenter.requestPlayUpdate(false, true, kaoYanCourse.getUserProductId(), kaoYanCourse.getProductId(), kaoYanCourse.getOrderNo(), 0);
        coursePresenter.requestStudyRecord(kaoYanCourse.getOrderNo(), kaoYanCourse.getProductId());
        //课程
        generalCoursePresenter = new GeneralCoursePresenter();
        generalCoursePresenter.attachView(this);
        // Only case 10002 in handleMessage hides this again, so the loading view stays until that
        // message arrives.
        showLoading();
        // 20002: course detail request type for this course
        generalCoursePresenter.loadCourseDetail(20002, AppPrefs.getUserId(), kaoYanCourse.getUserProductId(),
                kaoYanCourse.getProductId(),
                kaoYanCourse.getOrderNo(), kaoYanCourse.getSubjectId(), true);
    }

    private void initAdapter() {
        courseAdapter = new GeneralCourseAdapter(this, courses);
        courseAdapter.setOnLeafNodeClickListener(this);
        recyclerView.setAdapter(courseAdapter);
        // With a divider size of 0 and the adapter as visibility provider, the adapter decides
        // which rows get a divider; showLastDivider adds one after the final row.
        RecyclerView.ItemDecoration itemDecoration = new TreeDivider.DividerBuilder(this)
                .colorResId(R.color.gray2)
                .size(0)
                .visibilityProvider(courseAdapter)
                .showLastDivider().build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * note 课程数据返回成功
     */
    public void onCourseResponse(GeneralCourseResponse response) {
        // Without the adapter the whole response is dropped, including its last-learning ids.
        if (null != courseAdapter) {
            this.leafNodeUrlDefs = response.getObj().getLeafNodeUrlDefs();
            this.courses = response.getObj().getCourses();
            this.lastNodeId = response.getObj().getLastNodeId();
            this.lastLearningSubjectId = response.getObj().getLastLearningSubjectId();
            //插入数据库保存最后学习节点
            if (AppUtils.isNetworkConnected()) {
                new LastLearning(
                        AppPrefs.getUserId(), response.getObj().getUserProductId(), response.getObj().getCourseId(),
                        lastLearningSubjectId, lastNodeId
                )
                        .insert();
            }
            // Runs before refreshData, so the last-learning check already sees the new courses
            // list.
            loadLastLearning();
            courseAdapter.setCourseId(lastLearningSubjectId);
            courseAdapter.refreshData(courses);

        }
    }

    private void loadLastLearning() {
        // Looks the record up by user, user product and course id.
        LastLearning learning = new LastLearning(
                AppPrefs.getUserId(),
                kaoYanCourse.getUserProductId(),
                kaoYanCourse.getCourseId()
        ).queryLastCourseId();

        // A record with either id at 0 is ignored; for example, stored node 12 with subject 0
        // leaves both fields unchanged.
        if (learning.getNodeId() != 0 && learning.getLearningSubjectId() != 0) {
            lastNodeId = learning.getNodeId();
            lastLearningSubjectId = learning.getLearningSubjectId();
        }
        refreshLastLearning();

    }


    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {
        IxleriaApp.toast(text);
    }

    @Override
    public void handleMessage(EventMessage message) {

        switch (message.what) {
            // course detail loaded
            case 10002:
                hideLoading();
                GeneralCourseResponse response = (GeneralCourseResponse) message.obj;
                // A reply with no payload or no course list only hides the loading view.
                if (null != response && null != response.getObj() && null != response.getObj().getCourses()) {
                    //sharkModel
                    sharkModel.setProductId(response.getObj().getProductId());
                    sharkModel.setCourseId(response.getObj().getCourseId());
                    // Set here as well, so the map is kept even when onCourseResponse skips the
                    // reply.
                    this.leafNodeUrlDefs = response.getObj().getLeafNodeUrlDefs();
                    onCourseResponse(response);
                }
                break;
            // survey
            case 10016:
                if (!isFinishing()) {
                    DialogManger.showSurveyDialog(this, (SurveyModel) message.obj);
                }
                break;
            default:
                break;
        }
    }


    public void openLastLearningCourse() {
        //打开最后学习的节点
        if (courses != null) {
            for (GeneralCourse course : courses) {
                // Opens only the first course with a matching learning subject id; if none
                // matches, nothing opens.
                if (course.getLearningSubjectId() == lastLearningSubjectId) {
                    openCourse(course);
                    break;
                }
            }
        }
    }


    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        // Leaf rows must carry a GeneralCourse as data, or this cast fails.
        GeneralCourse course = (GeneralCourse) node.getData();
        openCourse(course);
    }

    private void openCourse(GeneralCourse course) {
        // A course with null or empty nodes is not opened, and a toast is shown instead.
        if (null == course.getNodes() || course.getNodes().size() == 0) {
            getCommonPperation().showToast(getString(R.string.course_no_refresh));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentCourse", course);
        // The map must be Serializable at runtime for this cast to succeed.
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        bundle.putLong("lastNodeId", lastNodeId);
        // The order number is written into the shared sharkModel just before bundling, so each
        // opened course carries it.
        sharkModel.setOrderNo(kaoYanCourse.getOrderNo());
        bundle.putSerializable("sharkModel", sharkModel);
        Intent intent = new Intent(this, KaoYan2019NodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        MenuItem item = menu.findItem(R.id.action_download_edit);
        // Reuses the download menu entry but shows only its icon, because the title is cleared.
        item.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        item.setTitle("");
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download_edit) {
            Bundle bundle = new Bundle();
            bundle.putLong("product_id", kaoYanCourse.getProductId());
            bundle.putInt("seasonId", kaoYanCourse.getSeasonId());
            bundle.putInt("productLine", kaoYanCourse.getProductLine());
            bundle.putLong("user_product_id", kaoYanCourse.getUserProductId());
            getCommonPperation().openActivity(GeneralCoursDownLoadActivity.class, bundle);
                 return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
