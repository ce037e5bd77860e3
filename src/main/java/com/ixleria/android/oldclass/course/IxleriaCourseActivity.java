/*
 * Course home screen for one account. It hosts IxleriaCourseFragment, whose onActivityCreated
 * calls back into onActivityCreate to create the presenter and start loading. The result arrives
 * in handleMessage as 10002, which stores the response and the last course and unit ids, then
 * fills the header, the fragment, the live info and the service list. It also saves the position
 * locally when online and calls loadData to build the last-learning row. loadData runs again on
 * onRestart. Returning from course selection posts an RxBus message and reloads. The play button,
 * the last-learning row and openCourse all lead to IxleriaCourseNodeActivity.
 */
package com.ixleria.android.oldclass.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseHomeBaseActivity;
import com.ixleria.android.download.batchdownload.ixleria.course.IxleriaCoursDownLoadActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.oldclass.node.IxleriaCourseNodeActivity;
import com.ixleria.android.oldclass.node.NodeLoader;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class IxleriaCourseActivity extends CourseHomeBaseActivity {

    /**
     * Read from the "account_id" extra; it is sent to the presenter and put into every bundle that
     * opens the node screen.
     */
    private long accountId;
    private IxleriaCourseFragment courseFragment;
    private CourseLoadPresenter presenter;
    /**
     * Stays null until the first 10002 message arrives; onBtnPlayClick and loadData do nothing
     * while it is null.
     */
    private IxleriaResponse response;

    /**
     * 上次学习到课程id，单元id
     */
    private long lastCourseId, lastUnitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseFragment = IxleriaCourseFragment.newInstance(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, courseFragment).commit();
        // The launching Intent must carry extras, and getExtras() is dereferenced directly. If the
        // "account_id" key is absent, Bundle.getLong returns 0.
        accountId = getIntent().getExtras().getLong("account_id");
        serviceViewPager.setAccountId(accountId);
        serviceViewPager.setLiveType(1009);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the last-learning row is rebuilt here, from the locally stored position; the course
        // list is not fetched again.
        loadData();
    }

    @Override
    public void onActivityCreate() {
        // Called from the fragment's onActivityCreated, so the presenter exists only once the
        // fragment is set up; onActivityResult and onDestroy use this field. The final true is
        // forwarded to OldClassLoader as isVip.
        presenter = new CourseLoadPresenterImpl();
        presenter.attachView(this);
        showLoading();
        presenter.loadCourses(AppPrefs.getUserId(), accountId, title, true);
    }


    @Override
    public void onBtnDownLoadClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_id", getAccountId());
        getCommonPperation().openActivity(IxleriaCoursDownLoadActivity.class, bundle);
    }

    @Override
    public void onBtnPlayClick() {
        if (response == null || response.getObj() == null
                || response.getObj().getCategoryList() == null) {
            return;
        }


        IxleriaCourse lastCourse = null;
        // A course is picked in this order: at 100% progress, the last category; otherwise the
        // course whose service id equals lastCourseId; otherwise the first course with at least
        // one unit. For example, with progress 40, lastCourseId 0 and categories [A with no units,
        // B with 3 units], B is chosen. When lastCourseId is set but matches nothing, nothing
        // opens.
        if (response.getObj().getProgressPercent() == 100) {
            //进度为100%时取最后一门课程
            lastCourse = response.getObj().getCategoryList().get(response.getObj().getCategoryList().size() - 1);
        } else if (lastCourseId > 0) {
            for (IxleriaCourse course : response.getObj().getCategoryList()) {
                if (course.getServiceId() == lastCourseId) {
                    lastCourse = course;
                    break;
                }
            }


        } else {

            for (IxleriaCourse course : response.getObj().getCategoryList()) {
                if (course.getCourseUnitList() != null && course.getCourseUnitList().size() > 0) {
                    lastCourse = course;
                    break;
                }
            }

        }

        // Unlike openCourse, this bundle carries neither product_name nor lastUnitId.
        if (lastCourse != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("service_id", lastCourse.getServiceId());
            bundle.putLong("account_id", getAccountId());
            bundle.putString("intent_key_course_name", lastCourse.getName());
            getCommonPperation().openActivity(IxleriaCourseNodeActivity.class, bundle);
        }
    }

    public long getAccountId() {
        return accountId;
    }

    /**
     * Read by IxleriaCourseFragment.onLeafNodeClick when it opens a course.
     */
    public long getLastUnitId() {
        return lastUnitId;
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            case 10002://课程数据加载完成
                hideLoading();
                response = (IxleriaResponse) message.obj;
                // These server ids can be overwritten by loadData below, when the local
                // LastLearning record has a nonzero node id.
                lastCourseId = response.getObj().getLastCourseId();
                lastUnitId = response.getObj().getLastUnitId();
                headerView.setProcess(response.getObj().getOnlineProgress());
                courseFragment.bindResponse(response);
                headerView.setProcess(response.getObj().getProgressPercent());
                showNearestLive(response.getObj().getNearestLive());
                headerView.setLastLearningSubjectId(response.getObj().getLastCourseId());
                // Only when online is the server's position written to the local LastLearning
                // store, with 0 as the fourth argument. loadData then reads that store back, so
                // when offline it uses whatever record was saved earlier.
                if (AppUtils.isNetworkConnected()) {
                    LastLearning learning = new LastLearning(AppPrefs.getUserId(), response.getObj().getAccountId(),
                            response.getObj().getLastCourseId(), 0L, response.getObj().getLastUnitId());
                    learning.insert();
                }
                loadData();
                // The selection layout is shown if either flag is set, and hidden only when both
                // are false.
                if (response.getObj().isNeedSelect() || response.getObj().isNeedChoise()) {
                    selectCourseLayout.setVisibility(View.VISIBLE);
                } else selectCourseLayout.setVisibility(View.GONE);

                // A built-in live entry (type 7, action type 1) is put first only when the live
                // course group is non-empty. The server's services follow it, and the list is
                // empty when there are neither.
                List<CourseServiceModel> list = new ArrayList<>();
                if (response.getObj().getLiveCourseGroup() != null
                        && response.getObj().getLiveCourseGroup().size() > 0) {
                    CourseServiceModel serviceModel = new CourseServiceModel();
                    serviceModel.setSupport(true);
                    serviceModel.setName(getString(R.string.live_service));
                    serviceModel.setType(7);
                    serviceModel.setActionType(1);
                    list.add(serviceModel);
                }
                if (response.getObj().getServiceList() != null
                        && response.getObj().getServiceList().size() > 0) {
                    list.addAll(response.getObj().getServiceList());
                }
                showCourseServices(list);
                break;

            case 10016://显示问卷
                // A dialog shown on a finishing activity would be attached to a window that is
                // going away.
                if (!isFinishing()) {
                    DialogManger.showSurveyDialog(this, (SurveyModel) message.obj);
                }
                break;
        }
    }

    /**
     * Builds the last-learning row. It first prefers the locally stored position over the server's
     * ids, then finds the matching course in the response. It shows the stored unit's name and
     * binds the row's click to openCourse.
     */
    private void loadData() {

        serviceViewPager.setBottomLine(0);
        if (response != null && response.getObj() != null && response.getObj().getCategoryList() != null && response != null) {
            LastLearning lastLearning = new LastLearning(AppPrefs.getUserId(), response.getObj().getAccountId());
            LastLearning last = lastLearning.queryByUserProductId();
            // A node id of 0 means the stored record has no position, so the ids taken from the
            // response are kept.
            if (last.getNodeId() != 0) {
                lastUnitId = last.getNodeId();
                lastCourseId = last.getCourseId();
            }

            IxleriaCourse lastCourse = null;

            // When lastCourseId is 0 or negative the loop exits at once, lastCourse stays null and
            // the row is left as it was.
            for (IxleriaCourse course : response.getObj().getCategoryList()) {
                if (lastCourseId <= 0)
                    break;
                if (course.getServiceId() == lastCourseId) {
                    lastCourse = course;
                    break;
                }
            }

            if (lastCourse != null) {
                serviceViewPager.setBottomLine(0);
                findViewById(R.id.layout_last_learning).setVisibility(View.VISIBLE);
                findViewById(R.id.space_line).setVisibility(View.GONE);
                // The unit is looked up by lastUnitId inside the chosen course. If the lookup
                // returns null, the text keeps its earlier value.
                NodeLoader loader = new NodeLoader(AppPrefs.getUserId(), getAccountId(), lastCourse.getServiceId());
                IxleriaNode node = loader.findNodeByKey(lastUnitId);
                if (node != null) {
                    ((TextView) findViewById(R.id.tv_last_study)).setText(node.getCu_name());
                }
                // A final copy is needed because the anonymous listener captures it; lastCourse
                // itself is reassigned above.
                final IxleriaCourse clickedCourse = lastCourse;
                findViewById(R.id.rl_last_learning).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCourse(clickedCourse);
                    }
                });
            }
        }
    }

    /**
     * product_name is taken from the activity's "title" extra, not from the fragment's argument.
     * lastUnitId is the value as of the click, after any override made by loadData.
     */
    public void openCourse(IxleriaCourse course) {
        Bundle bundle = new Bundle();
        bundle.putLong("service_id", course.getServiceId());
        bundle.putLong("account_id", getAccountId());
        bundle.putString("product_name", getIntent().getExtras().getString("title"));
        bundle.putString("intent_key_course_name", course.getName());
        bundle.putLong("lastUnitId", lastUnitId);
        getCommonPperation().openActivity(IxleriaCourseNodeActivity.class, bundle);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The selection URL opens for a result with request code 1001, which onActivityResult
        // matches. The URL is read from response, so this needs a loaded response.
        if (view.getId() == R.id.btnGoSelectCourse) {//去选课
            if (!AppUtils.isNetworkConnected()) {
                toast(getString(R.string.net_error));
                return;
            }
            AppUtils.openUrlForResult(this, response.getObj().getSelectCourseUrl(), 1001);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选课页返回后通知刷新并重新加载课程
        if (requestCode == 1001) {
            // Only requestCode is checked, so any result code triggers the broadcast and the
            // reload, including a cancel.
            Message message = new Message();
            message.what = 1001;
            RxBus.getInstance().post(message);
            presenter.loadCourses(AppPrefs.getUserId(), accountId, title, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes getView() null in the presenter, so loads still in flight after
        // destruction are dropped by its null checks.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
