/*
 * Shows one course's home screen, with the module list held by a ChuGuoCourseFragment, and can
 * first send the user through an entrance test started for result with request code 102. Once the
 * fragment reports through onActivityCreate that its list is ready, a download presenter is
 * attached and asked for the course. Its reply arrives in handleMessage as what 10002, which fills
 * the header, records the last-learned position, passes the data to the fragment and, for server
 * replies, asks for recommendations. lastNodeId and lastModuleId are shared by the server reply,
 * the local LastLearning record and the play button. An RxBus Message with what 1007 triggers a
 * fresh request.
 */
package com.ixleria.android.chuguo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.chuguo.ChuGuoDownloadPresenter;
import com.ixleria.android.chuguo.ChuGuoDownloadPresenterImpl;
import com.ixleria.android.chuguo.batchdownload.module.ChuGuoModuleDownLoadActivity;
import com.ixleria.android.chuguo.data.ChuGuoNodeManager;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.course.CourseHomeBaseActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.webview.WebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 课程详情页
 */

public class ChuGuoCourseActivity extends CourseHomeBaseActivity {

    /**
     * Created in onCreate, before any presenter reply can arrive, so handleMessage can push data
     * into it.
     */
    private ChuGuoCourseFragment fragment;

    /**
     * Created only in onActivityCreate, so it stays null until the fragment's onActivityCreated
     * has run.
     */
    private ChuGuoDownloadPresenter presenter;
    /**
     * Set from the server reply and then replaced by the local LastLearning record when that
     * record holds non-zero ids; zero means no position.
     */
    private long lastNodeId;
    /**
     * May hold a module id from the server or a course id from the local record, which is why
     * onBtnPlayClick matches against both.
     */
    private long lastModuleId;
    /**
     * Latest course reply. It is null until the first 10002 message, and most handlers return
     * early while it is null.
     */
    private ChuGuoCourseResponse courseResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = ChuGuoCourseFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
        // When admission is required, the course is not loaded here; loading waits for the
        // entrance test result in onActivityResult.
        if (needAdmission) {
            getCommonPperation().openActivityForResult(EntranceTestActivity.class, 102, getIntent().getExtras());
        }
        subscribeEvents();
        serviceViewPager.setLiveType(1003);

    }


    /**
     * 加载课程列表
     *
     */
    private void queryDownLoadUrl() {
        showLoading();
        presenter.requestDownload(AppPrefs.getUserId(), userProductId, productId, orderNo,true);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the stored last-learning record each time the screen returns from the stopped
        // state, so the entry shown follows the latest stored position.
        loadLastLearning();
    }

    @Override
    public void onActivityCreate() {
        presenter = new ChuGuoDownloadPresenterImpl();
        presenter.attachView(this);
        // With admission required, the request is left to onActivityResult after the test passes.
        if (!needAdmission) {
            queryDownLoadUrl();
        }
    }


    private void queryRecommend() {
        if (courseResponse == null || courseResponse.getObj() == null || courseResponse.getObj().getModules()==null) {
            return;
        }
        // Sends every module's course id as one comma-joined string.
        presenter.queryRecommend(getCourseIds());
    }

    /**
     * Returns "" when there is no reply or no module list. For example, modules with course ids 5
     * and 8 build "5,8," and the trailing comma is then cut to give "5,8".
     */
    private String getCourseIds() {
        String ids = "";
        if (courseResponse == null || courseResponse.getObj() == null || courseResponse.getObj().getModules()==null) {
            return ids;
        }
        StringBuilder sb =new StringBuilder();
        for (ChuGuoModule item:courseResponse.getObj().getModules()) {
            sb.append(item.getCourseId()+",");
        }
        // 去掉末尾的逗号
        if (sb.length() > 0) {
            ids =sb.toString().substring(0,sb.toString().length()-1);
        }
        return ids;
    }



    /**
     * 下载
     */
    @Override
    public void onBtnDownLoadClick() {
        // Downloading only needs userProductId, but it is blocked until a course reply has been
        // loaded.
        if (courseResponse == null || courseResponse.getObj() == null ) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("user_product_id", userProductId);
        getCommonPperation().openActivity(ChuGuoModuleDownLoadActivity.class,bundle);

    }

    @Override
    public void onBtnPlayClick() {
        if (courseResponse == null || courseResponse.getObj() == null || courseResponse.getObj().getModules()==null) {
            return;
        }
        // Finds the first module whose module id or course id equals lastModuleId. For example, a
        // stored record with course id 42 copied into lastModuleId selects the module whose course
        // id is 42.
        int position = -1;
        for (int i = 0; i < courseResponse.getObj().getModules().size(); i++) {
            if (courseResponse.getObj().getModules().get(i).getModuleId() == lastModuleId ||
                    courseResponse.getObj().getModules().get(i).getCourseId() == lastModuleId) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            // Reuses the fragment's list click. That click ignores the view argument, so null is
            // passed.
            fragment.onItemClick(null,position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if the screen is destroyed before the fragment's
        // onActivityCreated.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            // Course reply. An incomplete reply returns before hideLoading, so the loading state
            // stays on screen.
            case 10002:
                courseResponse = (ChuGuoCourseResponse) msg.obj;
                if (courseResponse == null || courseResponse.getObj() == null || courseResponse.getObj().getModules()==null) {
                    return;
                }
                hideLoading();
                headerView.setProcess(courseResponse.getObj().getTotalProcess());
                headerView.setLastLearningSubjectId(courseResponse.getObj().getLastModuleId());
                showCourseServices(courseResponse.getObj().getServices());
                lastNodeId = courseResponse.getObj().getLastNodeId();
                lastModuleId = courseResponse.getObj().getLastModuleId();
                List<ChuGuoModule> modules = courseResponse.getObj().getModules();
                // Only with a network connection, it writes a LastLearning record for the module
                // matching the server's last module id, so the local record follows the server.
                if (AppUtils.isNetworkConnected()) {
                    for (ChuGuoModule module : modules) {
                        if (module.getModuleId() == lastModuleId) {
                            LastLearning lastLearning = new LastLearning(AppPrefs.getUserId(), courseResponse.getObj().getUserProductId(),
                                    module.getCourseId(),lastModuleId, lastNodeId);
                            lastLearning.setIsChuGuo(true);
                            lastLearning.insert();
                        }
                    }
                }
                // Reads the record back. When its node and course ids are non-zero, they replace
                // lastNodeId and lastModuleId before the fragment gets them.
                loadLastLearning();
                if(courseResponse.getObj().isExpress()) {
                    this.confirmLayout.setVisibility(View.VISIBLE);
                }else {
                    this.confirmLayout.setVisibility(View.GONE);
                }
                if (fragment != null) {
                    // Must come before updateCourse, which passes this value to the adapter as its
                    // selected id.
                    fragment.setUserProductId(lastModuleId);
                    fragment.setLastNodeId(lastNodeId);
                    fragment.updateCourse(courseResponse);
                }
                showNearestLive(courseResponse.getObj().getNearestLive());
                // Recommendations are requested only for replies flagged as server callbacks.
                if (courseResponse.isServerCallBack) {
                    queryRecommend();
                }
                break;


            case 10016:
                // The survey dialog is skipped while the activity is finishing.
                if (!isFinishing()) {
                    SurveyModel surveyModel = (SurveyModel) msg.obj;
                    DialogManger.showSurveyDialog(this, surveyModel);
                }
                break;

            case 3:
                 // 推荐的消息
                 final String recommendTxt = (String) msg.obj;
                 // The message carries the recommendation text in obj and its id in extra. The
                 // positive button reports that id back through the presenter.
                 final String recommendId = (String) msg.extra;
                NormalDialog dialog = new NormalDialog.Builder()
                        .setMode(2)
                        .setMessage(getString(R.string.push_recommend_head)+"\n"+recommendTxt)
                        .setPositiveText(getString(R.string.video_know))
                        .setMessageGravity(Gravity.LEFT)
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.updateRecommend(recommendId);
                            }
                        }).build(this);
                dialog.show();
                break;

            default:
                break;
        }
    }

    private void loadLastLearning() {
        // Looks up the stored record for this user and userProductId. Only when both its node and
        // course ids are non-zero do they override the current fields.
        LastLearning lastLearning = new LastLearning(AppPrefs.getUserId(), userProductId).queryByUserProductId();
        if (lastLearning.getNodeId() != 0 && lastLearning.getCourseId() != 0) {
            lastNodeId = lastLearning.getNodeId();
            lastModuleId = lastLearning.getCourseId();
        }
        showLastLearning();
    }

    private void showLastLearning() {
        // The entry is shown only when both ids are set and the node is found in local storage;
        // otherwise the layout is left untouched.
        if (lastNodeId != 0 && lastModuleId != 0) {
            ChuGuoNodeManager manager = new ChuGuoNodeManager(AppPrefs.getUserId(), userProductId);
            ChuGuoNode node = manager.findNodeInCourse(AppPrefs.getUserId(), userProductId, lastNodeId);
            if (node != null) {
                if (fragment != null) {
                    fragment.setLastNodeId(lastNodeId);
                }
                ((TextView) findViewById(R.id.tv_last_study)).setText(node.getName());
                findViewById(R.id.layout_last_learning).setVisibility(View.VISIBLE);
                // Tapping the last-learning entry reopens that module through onBtnPlayClick.
                findViewById(R.id.rl_last_learning).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      onBtnPlayClick();
                    }
                });
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without data closes this screen, including a test screen that returned
        // nothing.
        if (data == null) {
            finish();
            return;
        }
        // Entrance test result: needAdmission false closes the course screen, and true loads the
        // course.
        if (102 == requestCode) {
            boolean needIsEntryTest = data.getBooleanExtra("needAdmission", false);
            if (!needIsEntryTest) {
                finish();
                return;
            }
            queryDownLoadUrl();
        }
    }

    private void subscribeEvents() {
        try {
            // Events are handled on the main thread, and the subscription is registered through
            // addSubscrebe. Any exception thrown while subscribing is swallowed.
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message message) throws Exception {
                            handleEvent(message);
                        }

                        public void handleEvent(Message message) {
                            switch (message.what) {
                                case 1007:
                                    // 更新时，需要重新拉取课程列表，检测是否存在推荐的消息
                                    presenter.requestDownload(AppPrefs.getUserId(), userProductId, productId, orderNo, true);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Opens the reply's wap URL in a web view, titled with this screen's title.
            case R.id.btnConfim:
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", this.courseResponse.getObj().getWapUrl());
                bundle.putString("intent_key_title", title);
                getCommonPperation().openActivity(WebViewActivity.class, bundle);
                break;
        }
    }
}
