/*
 * Hosts a CGBJCourseNodeFragment for one course, passing it the intent extras, and uses the extra
 * intent_key_course_name as the toolbar title. A download icon in the toolbar menu hands control
 * to the fragment's onDownLoadClick, and a restart of the activity asks the fragment to refresh
 * its course state.
 */
package com.ixleria.android.chuguobj.allcourse;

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
import com.renlania.BaseClass.PlayerConfig;

public class CGBJCourseNodeActivity extends BaseActivity implements BaseView {
    private CGBJCourseNodeFragment nodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The fragment receives the intent extras unchanged as its arguments and takes the place
        // of whatever occupies fl_bottom.
        nodeFragment = CGBJCourseNodeFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bottom, nodeFragment).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the fragment's course state whenever the activity is restarted after being
        // stopped.
        if (nodeFragment != null) nodeFragment.refushCourseState();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 初始化View
     */
    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        Bundle bundle = getIntent().getExtras();
        getCommonPperation().setTitle(bundle.getString("intent_key_course_name"));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ztc_mix;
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        MenuItem item = menu.findItem(R.id.action_download_edit);
        // Shows the batch download entry as an icon only, with an empty title.
        item.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        item.setTitle("");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // The download item is handled here and reported as handled; every other item goes to the
        // base class, whose result is both reported and returned.
        if (item.getItemId() == R.id.action_download_edit) {
            nodeFragment.onDownLoadClick();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared PlayerConfig.isPlaying flag every time this screen resumes.
        PlayerConfig.isPlaying = false;
    }

    /**
     * BaseView callbacks; this activity does nothing with toasts or event messages.
     */
    @Override
    public void toast(String msg) {
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

}
