/*
 * Hosts two tabs, today's courses and appointment tutoring, as fragments in one container. Tapping
 * a tab label switches the fragment and moves the underline. A toolbar menu button opens
 * TutorMorePopWindow under the toolbar. This activity is the popup's listener and opens the
 * remedial record list or the reserve-info editor depending on which entry was tapped. Both
 * fragments and both child screens receive this activity's intent extras unchanged.
 */
package com.ixleria.android.fudaofuwu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.appointment_tutor.AppointmentTutorFragment;
import com.ixleria.android.fudaofuwu.buke.RemedialRecordListActivity;
import com.ixleria.android.fudaofuwu.changereserveinfo.ChangeReserveInfoActivity;
import com.ixleria.android.fudaofuwu.todaycourse.TodayCourseFragment;

public class TutorServiceHomeActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener,TutorMorePopWindow.JumpToOtherActivityListener {
    private TextView todayCourseTv;
    private TextView appointmentTutorTv;
    private View todayCourseLine;
    private View appointmentTutorLine;
    private TodayCourseFragment todayCourseFragment;
    private AppointmentTutorFragment appointmentTutorFragment;
    private MenuItem mNavMoreMenu;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initFragments();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_fdfw_home;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fdfw_home, menu);
        // The more button is wired here so that onMenuItemClick receives its taps.
        mNavMoreMenu = menu.findItem(R.id.action_nav_btn_more);
        mNavMoreMenu.setOnMenuItemClickListener(this);
        return true;
    }


    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        switch (item.getItemId()) {
            case R.id.action_nav_btn_more:
                // The popup is created on the first tap and reused, so later taps show the same
                // window.
                if(popWindow==null){
                    popWindow = new TutorMorePopWindow(this,this);
                }
                popWindow.show(mToolbar);
                break;
            default:
                break;
        }
        VdsAgent.handleClickResult(new Boolean(false));
        // Returns false, leaving the item unconsumed for further menu handling.
        return false;
    }


    @Override
    public void jumpTo(View v) {
        switch (v.getId()){
            case R.id.lessonMissedLl:
                // The intent extras are passed on as they are, so the child screens get the same
                // inputs as this one.
                getCommonPperation().openActivity(RemedialRecordListActivity.class, getIntent().getExtras());
                break;
            case R.id.modifyInformationLl:
                getCommonPperation().openActivity(ChangeReserveInfoActivity.class, getIntent().getExtras());
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The base class handles every click first, then the tab switch below runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.todayCourseTv:
                // Only one underline is visible at a time. INVISIBLE keeps the hidden line's
                // space, so the tab row does not shift.
                appointmentTutorLine.setVisibility(View.INVISIBLE);
                todayCourseLine.setVisibility(View.VISIBLE);
                isTodayCourseShow(true);
                break;
            case R.id.appointmentTutorTv:
                appointmentTutorLine.setVisibility(View.VISIBLE);
                todayCourseLine.setVisibility(View.INVISIBLE);
                isTodayCourseShow(false);
                break;
            default:
                break;
        }
    }

    private void initView() {
        appointmentTutorLine = findViewById(R.id.appointmentTutorLine);
        appointmentTutorTv = (TextView) findViewById(R.id.appointmentTutorTv);
        todayCourseLine = findViewById(R.id.todayCourseLine);
        todayCourseTv = (TextView) findViewById(R.id.todayCourseTv);
        todayCourseTv.setOnClickListener(this);
        appointmentTutorTv.setOnClickListener(this);
    }

    private void initFragments(){
        // Both fragments are added once (restored ones are reused) and then switched with
        // hide/show, so each keeps its state while the other is hidden. Today's courses shows
        // first. The transactions are committed in order.
        appointmentTutorFragment = (AppointmentTutorFragment) getSupportFragmentManager().findFragmentByTag("appointmentTutor");
        todayCourseFragment = (TodayCourseFragment) getSupportFragmentManager().findFragmentByTag("todayCourse");
        if (todayCourseFragment == null) {
            todayCourseFragment = TodayCourseFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, todayCourseFragment, "todayCourse").commit();
        }
        if (appointmentTutorFragment == null) {
            appointmentTutorFragment = AppointmentTutorFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, appointmentTutorFragment, "appointmentTutor").commit();
        }
        getSupportFragmentManager().beginTransaction().hide(appointmentTutorFragment).show(todayCourseFragment).commit();
    }

    TutorMorePopWindow popWindow;

    /**
     * Switching uses hide and show rather than replace, so neither fragment is recreated and its
     * view state survives. Both fragments must already have been added by initFragments.
     */
    private void isTodayCourseShow(boolean isShow){
        if(isShow){
            getSupportFragmentManager().beginTransaction().hide(appointmentTutorFragment).show(todayCourseFragment).commit();
        }else {
            getSupportFragmentManager().beginTransaction().hide(todayCourseFragment).show(appointmentTutorFragment).commit();
        }
    }
}
