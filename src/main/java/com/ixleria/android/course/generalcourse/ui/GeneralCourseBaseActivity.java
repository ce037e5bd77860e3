/*
 * Base screen for a general-course learning path: it hosts GeneralCourseFragment, loads course
 * detail through a presenter and wires the response into the header, services, last-learning row
 * and course list. The fragment's onActivityCreated calls onActivityCreate through its
 * LifecycleListener host. That method attaches a GeneralCoursePresenter and calls the subclass's
 * loadCourseDetail, and the result comes back through handleMessage with what 10002. The response,
 * lastNodeId, lastLearningSubjectId and recordId are shared state written there. The click
 * handlers, refreshLastLearning and openCourseNode read that state and assume a response has
 * already arrived.
 */
package com.ixleria.android.course.generalcourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseHomeBaseActivity;
import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course.SelectCourseActivity;
import com.ixleria.android.course.generalcourse.BaseGeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.data.GeneralNodeManager;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.download.general.course.GeneralCoursDownLoadActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.webview.WebViewActivity;

import java.io.Serializable;

/**
 * 学习路径BaseActivity
 */
public abstract class GeneralCourseBaseActivity extends CourseHomeBaseActivity {

    /**
     * Created in onActivityCreate, so it stays null until the fragment reaches onActivityCreated;
     * subclasses use it in loadCourseDetail.
     */
    protected BaseGeneralCoursePresenter presenter;
    private GeneralCourseFragment fragment;
    private GeneralCourseResponse response;
    private long lastNodeId;
    private long lastLearningSubjectId;
    private SharkModel sharkModel;
    /**
     * Guards openSelectCourse so the forced selection screen opens at most once per activity
     * instance, however many responses still report mustChoose.
     */
    private boolean selectCourseLaunched=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are assigned before super.onCreate runs, so base-class code reached from it
        // already sees them. getExtras() must be non-null, and a missing course_id reads as 0.
        loadFlag = getIntent().getBooleanExtra("isXuanXiu", false);
        recordId = getIntent().getExtras().getLong("course_id");
        super.onCreate(savedInstanceState);
        // The fragment receives the same extras as its arguments, including sharkModel,
        // user_product_id and course_id.
        fragment = GeneralCourseFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
        // openCourseNode reads sharkModel.getName(), so the launching intent needs a "sharkModel"
        // extra.
        sharkModel = (SharkModel) getIntent().getSerializableExtra("sharkModel");

            onRefresh();

        serviceViewPager.setLiveType(1003);
    }


    @Override
    public void handleMessage(EventMessage eventMessage) {
        switch (eventMessage.what) {
            // Course detail loaded: the response replaces any previous one and drives every
            // section of the screen.
            case 10002:
                hideLoading();
                response = (GeneralCourseResponse) eventMessage.obj;
                headerView.setProcess(response.getObj().getTotalProcess());
                showCourseServices(response.getObj().getServices());
                showNearestLive(response.getObj().getNearestLive());
                headerView.setLastLearningSubjectId(response.getObj().getLastLearningSubjectId());

                //store last learning
                lastNodeId = response.getObj().getLastNodeId();
                // These server-reported ids may still be replaced by refreshLastLearning from the
                // local record.
                lastLearningSubjectId = response.getObj().getLastLearningSubjectId();
                recordId = response.getObj().getCourseId();
                // The server position is stored locally only when online, so offline loads depend
                // on whatever record is already saved.
                if (AppUtils.isNetworkConnected()) {
                    LastLearning info = new LastLearning(AppPrefs.getUserId(), userProductId, recordId,
                            lastLearningSubjectId, lastNodeId);
                    info.insert();
                }
                refreshLastLearning();

                // Runs after refreshLastLearning. When that finds a matching course, it has
                // already pushed the last subject and node into the fragment, so refushData
                // scrolls to the current subject.
                fragment.refushData(response);
                // A forced choice opens SelectCourseActivity; otherwise the select-course layout
                // shows only when re-choosing is allowed.
                if (response.getObj().isMustChoose()) {
                    openSelectCourse();
                } else if (response.getObj().isCanReChoose()) {
                    selectCourseLayout.setVisibility(View.VISIBLE);
                } else {
                    selectCourseLayout.setVisibility(View.GONE);
                }
                if (response.getObj().isExpress()) {
                    confirmLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Survey dialog, skipped while the activity is finishing.
            case 10016:
                if (!isFinishing())
                    DialogManger.showSurveyDialog(this, (SurveyModel)eventMessage.obj);
                break;
        }
    }


    /**
     * Picks the course offered in the last-learning row. The local record, keyed by user,
     * userProductId and recordId, overrides the in-memory ids only when both its node and subject
     * ids are non-zero; for example, a record with subject 12 and node 0 leaves the server ids in
     * place. The course chosen is the first whose learningSubjectId matches. With no match, or
     * with a subject id of 0 or below, the row is hidden.
     */
    private void refreshLastLearning(){
        // Reset here and switched to View.GONE only when the last-learning row is shown below.
        serviceViewPager.setBottomLine(0);
        if(response!=null){
            LastLearning lastLearningInfo = new LastLearning(AppPrefs.getUserId(), userProductId, recordId);
            lastLearningInfo = lastLearningInfo.queryLastCourseId();
            if(lastLearningInfo.getNodeId()!=0&&lastLearningInfo.getLearningSubjectId()!=0){
                lastNodeId = lastLearningInfo.getNodeId();
                lastLearningSubjectId = lastLearningInfo.getLearningSubjectId();
            }

            final GeneralCourse gcFirst;

            if (lastLearningSubjectId > 0){
                GeneralCourse temp = null;
                for(GeneralCourse course : response.getObj().getCourses()){
                    if(course.getLearningSubjectId() == lastLearningSubjectId){
                        temp = course;
                        break;
                    }
                }
                gcFirst = temp;
            }else{
                gcFirst = null;
            }

            if (gcFirst == null){
                findViewById(R.id.layout_last_learning).setVisibility(View.GONE);
            }else{
                findViewById(R.id.layout_last_learning).setVisibility(View.VISIBLE);
                findViewById(R.id.space_line).setVisibility(View.GONE);
                // Looks the node up by the matched course's userProductId and courseId. If none is
                // found, the row stays visible with its previous label.
                GeneralNodeManager manager = new GeneralNodeManager(AppPrefs.getUserId(),gcFirst.getUserProductId(),gcFirst.getCourseId());
                GeneralNode gn = manager.findNode(gcFirst.getUserProductId(),gcFirst.getCourseId(),lastNodeId);
                if (gn != null)
                    ((TextView)findViewById(R.id.tv_last_study)).setText(gn.getName());
                findViewById(R.id.rl_last_learning).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // gcFirst is fixed when the listener is set, while openCourseNode reads
                        // the ids at click time.
                        openCourseNode(gcFirst);
                    }
                });
                serviceViewPager.setBottomLine(View.GONE);
                if (fragment != null){
                    fragment.refushLastLearing(lastLearningSubjectId,lastNodeId);
                }

            }

        }
    }

    /**
     * Re-reads the local last-learning record whenever the activity returns from being stopped,
     * without reloading course detail; before the first response it only resets the bottom line.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshLastLearning();
    }
    @Override
    public void onActivityCreate() {
        presenter = new GeneralCoursePresenter();
        presenter.attachView(this);
        showLoading();
        loadCourseDetail();

    }

    /**
     * Subclasses issue the detail request through presenter. It runs on first creation and again
     * after a selection result in onActivityResult.
     */
    protected abstract void loadCourseDetail();

    @Override
    public void onBtnDownLoadClick() {
        // Ignored until a response has loaded.
        if (response != null && response.getObj() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("product_id", productId);
            bundle.putLong("course_id", recordId);
            bundle.putBoolean("isXuanXiuKe", loadFlag);
            bundle.putLong("user_product_id", userProductId);
            getCommonPperation().openActivity(GeneralCoursDownLoadActivity.class, bundle);
        }
    }


    @Override
    public void onBtnPlayClick() {
    }

    /**
     * Needs a loaded response and a non-null sharkModel. The subject and node ids come from the
     * activity's last-learning state, not from the course passed in.
     */
    public void openCourseNode(GeneralCourse course) {
        Bundle bundle = new Bundle();
        bundle.putLong("currentLearningSubjectId", lastLearningSubjectId);
        bundle.putLong("lastNodeId", lastNodeId);
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) response.getObj().getLeafNodeUrlDefs());
        bundle.putLong("product_id", productId);
        bundle.putString("orderNo", orderNo);
        bundle.putBoolean("isXuanXiu", loadFlag);
        bundle.putLong("course_id", course.getCourseId());
        bundle.putLong("user_product_id", course.getUserProductId());
        bundle.putString("product_name", sharkModel.getName());
        bundle.putString("intent_key_course_name", course.getName());
        bundle.putSerializable("sharkModel", sharkModel);
        getCommonPperation().openActivity(GeneralCourseNodeActivity.class, bundle);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnGoSelectCourse:
                openSelectCourseWeb();
                break;
            // Relies on response being loaded; this class shows confirmLayout only after a
            // response with isExpress arrives.
            case R.id.btnConfim:
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", response.getObj().getWapUrl());
                bundle.putString("intent_key_title", title);
                getCommonPperation().openActivity(WebViewActivity.class, bundle);
                break;

        }
    }




    private void openSelectCourse() {
        if (!selectCourseLaunched){
            Intent intent = new Intent(this, SelectCourseActivity.class);
            intent.putExtra("wap_url", response.getObj().getChooseUrl());
            if (title != null) {
                intent.putExtra("course_name",title);
            }
            // Request code 100 is shared with openSelectCourseWeb; onActivityResult checks the
            // result code, not this request code.
            startActivityForResult(intent, 100);
            selectCourseLaunched=true;
        }

    }

    private void openSelectCourseWeb(){
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", response.getObj().getChooseUrl());
        bundle.putString("intent_key_title", getString(R.string.select_course));
        bundle.putBoolean("intent_key_is_show_toolbar", true);
        getCommonPperation().openActivityForResult(WebViewActivity.class, 100, bundle);
    }

    /**
     * Any result whose resultCode is 100 triggers this, whichever screen returned it. An extra of
     * 500 closes this screen; otherwise course detail is reloaded, but only while the network is
     * connected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            if (data != null) {
                int returnParam = data.getIntExtra("result_key_return_finish_activity", 0);
                if (returnParam == 500) {
                    finish();
                    return;
                }
            }
            if (AppUtils.isNetworkConnected()) {
                showLoading();
                loadCourseDetail();
            }
        }
    }
}
