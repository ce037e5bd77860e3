/*
 * Hosts one old-class course screen. It reads account_id from the launching intent, places
 * IxleriaCourseNodeFragment in fl_bottom with the same extras, and asks CourseLoadPresenterImpl to
 * load courses while a loading view shows. The result comes back as EventMessage 10002 through
 * handleMessage, which hides the loading view and passes the IxleriaResponse to the fragment. A
 * toolbar title and one download-manager menu action make up the rest of the UI, and that action
 * delegates to the fragment.
 */
package com.ixleria.android.oldclass.node;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.oldclass.course.CourseLoadPresenter;
import com.ixleria.android.oldclass.course.CourseLoadPresenterImpl;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.utils.AppPrefs;

public class IxleriaCourseNodeActivity extends BaseActivity implements BaseView {
    private IxleriaCourseNodeFragment nodeFragment;
    private long accountId;
    private CourseLoadPresenter coursePresenter;
    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ixleria_mix;
    }

    /**
     * Intent extras must be present, since account_id, the title and the fragment's own keys all
     * come from them. The fragment is committed before the load starts because the later 10002
     * result is forwarded to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountId = getIntent().getExtras().getLong("account_id");
        nodeFragment = IxleriaCourseNodeFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bottom, nodeFragment).commit();
        loadCourseNodes();
        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        getCommonPperation().setTitle(getIntent().getExtras().getString("intent_key_course_name"));
    }

    /**
     * Reuses menu_download_manager and turns action_download_edit into an icon-only button by
     * clearing its title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        MenuItem item = menu.findItem(R.id.action_download_edit);
        item.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        item.setTitle("");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The VdsAgent calls report the click and its result to the GrowingIO instrumentation. The
        // actual handling is the if/else below.
        VdsAgent.onOptionsItemSelected(this, item);
        boolean handled;
        if (item.getItemId() == R.id.action_download_edit) {
            nodeFragment.openDownloadManager();
            handled = true;
            VdsAgent.handleClickResult(new Boolean(true));
        } else {
            handled = super.onOptionsItemSelected(item);
            VdsAgent.handleClickResult(new Boolean(handled));
        }
        return handled;
    }

    /**
     * The presenter is attached before loadCourses so its result can reach handleMessage.
     * showLoading is undone only in the 10002 case.
     */
    private void loadCourseNodes() {
        coursePresenter = new CourseLoadPresenterImpl();
        coursePresenter.attachView(this);
        showLoading();
        coursePresenter.loadCourses(AppPrefs.getUserId(), accountId, "", false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {

    }

    @Override
    public void handleMessage(EventMessage event) {
        // Codes other than 10002 are ignored. For 10002 the cast assumes event.obj is an
        // IxleriaResponse.
        switch (event.what) {
            case 10002://老班课查询成功
                hideLoading();
                IxleriaResponse response = (IxleriaResponse) event.obj;
                nodeFragment.handleResponse(response);
                break;
        }
    }
}
