/*
 * Hosts a ZTCCourseNodeFragment, built from this activity's intent extras, in the fl_bottom
 * container. The toolbar is titled from the intent_key_course_name extra. On restart the fragment
 * is asked to refresh, and the download-edit menu item is forwarded to the fragment. The intent
 * must carry extras, because setupToolbar reads them without a null check.
 */
package com.ixleria.android.zhitongche;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.zhitongche.allcourse.node.ZTCCourseNodeFragment;

public class ZTCCourseNodeActivity extends BaseActivity implements BaseView {

    private ZTCCourseNodeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which is where the base class sets up mToolbar.
        setupToolbar();
        // The whole extras bundle is passed on, so the fragment sees the same keys as this
        // activity.
        fragment = ZTCCourseNodeFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bottom,fragment).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows onCreate, so the fragment is normally set; the check only guards a
        // null field.
        if (fragment != null) {
            fragment.refushCourseState();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain R.id.fl_bottom, because onCreate places the fragment into it.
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



    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        // getExtras() is dereferenced directly, so starting this activity without extras throws
        // here.
        getCommonPperation().setTitle( getIntent().getExtras().getString("intent_key_course_name"));
    }


    @Override
    public void handleMessage(EventMessage message) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager,menu);
        MenuItem item = menu.findItem(R.id.action_download_edit) ;
        // Reuses the download-manager menu but swaps in the white icon and clears the title.
        item.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        item.setTitle("");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_download_edit){
            // The fragment is assigned in onCreate, so it exists by the time a menu item can be
            // selected.
            fragment.onDownLoadClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
