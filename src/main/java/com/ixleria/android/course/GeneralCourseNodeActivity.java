/*
 * Hosts a GeneralCourseNodeFragment built from the launching intent's extras, with a back icon and
 * the course name in the toolbar. The toolbar's download-edit item is forwarded to the fragment's
 * onDownLoadClick, and returning to this screen asks the fragment to refresh its course state.
 */
package com.ixleria.android.course;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseNodeFragment;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.renlania.BaseClass.PlayerConfig;

public class GeneralCourseNodeActivity extends BaseActivity implements BaseView {
    private GeneralCourseNodeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initFragment();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (fragment != null) {
            // onRestart runs only when the activity comes back from the stopped state, so the
            // first launch does not trigger this refresh.
            fragment.refushCourseState();
        }
    }

    private void initFragment() {
        Bundle bundle = getIntent().getExtras();
        fragment = GeneralCourseNodeFragment.createInstance(bundle);
        // The fragment receives the same extras bundle that initToolbar reads the course name
        // from.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bottom, fragment).commit();
    }

    private void initToolbar() {
        Bundle bundle = getIntent().getExtras();
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        // The extras must be non-null here; a missing course-name key yields a null title.
        getCommonPperation().setTitle2(bundle.getString("intent_key_course_name"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        MenuItem item = menu.findItem(R.id.action_download_edit);
        // The shared download-manager menu is reused with a different icon and an empty title.
        item.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        item.setTitle("");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PlayerConfig.isInClass is reset to false every time this screen resumes.
        PlayerConfig.isInClass = false;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // The click is reported to VdsAgent as handled (true) when this screen handles it here,
        // and otherwise with the superclass's result.
        if (item.getItemId() == R.id.action_download_edit) {
            fragment.onDownLoadClick();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_general_node;
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        // When the toast is a Toast, it is shown through VdsAgent.showToast so the analytics agent
        // records it.
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void handleMessage(EventMessage message) {

    }
}
