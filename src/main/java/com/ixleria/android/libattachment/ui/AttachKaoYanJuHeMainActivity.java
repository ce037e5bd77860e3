/*
 * Shows the courses for a season and product line as a grid and opens the attachment screen for a
 * course the user taps. onCreate builds the views first, then reads the intent extras, creates a
 * loader, attaches this activity to it and requests the course list. Results come back through
 * handleMessage: message 10002 replaces the courses field and installs a new adapter over the same
 * list. Courses with status 3 or 4 get the expired background and a state label, and tapping them
 * does nothing.
 */
package com.ixleria.android.libattachment.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;

import java.util.ArrayList;
import java.util.List;

public class AttachKaoYanJuHeMainActivity extends BaseActivity implements BaseView {

    private Toolbar toolbar;
    private MenuItem multiChooseItem;
    private MenuItem moreItem;
    private TextView titleView;
    private GridView gridView;
    private KaoYanCourseLoader presenter;
    private String orderNo;
    private int seasonId;
    private int productLine;
    private int courseType;
    /**
     * Starts empty and is replaced, not appended to, by each load; the click handler and the
     * adapter read the same list.
     */
    private List<KaoYanCourse> courses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are created before the request goes out, so the grid exists when handleMessage
        // sets its adapter.
        initViews();
        loadIntentData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.attach_activity_kao_yan_ju_he_main;
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);

        // The toolbar is optional in the layout, but the title and grid views are used without a
        // null check.
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.icon_back);
        }

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(R.string.attachment_download);
        gridView = (GridView) findViewById(R.id.jh_grid_view);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position indexes the activity's courses, which is the same list the adapter
                // was given.
                KaoYanCourse course = courses.get(position);
                if (null != course) {
                    // These are the two statuses the adapter draws with the expired background and
                    // a state label.
                    if (course.getCourseStatus() != 3 && course.getCourseStatus() != 4) {
                        Bundle studyPager = new Bundle();
                        studyPager.putString("orderNo", orderNo);
                        studyPager.putLong("product_id", course.getProductId());
                        studyPager.putLong("user_product_id", course.getUserProductId());
                        studyPager.putString("course_type", seasonId + "" + productLine + "_" + courseType);
                        getCommonPperation().openActivity(AttachMainActivity.class, studyPager);
                    }
                }
            }
        });
    }

    private void loadIntentData() {
        // Requires the launching intent to carry extras; an int key that is absent reads as 0.
        Bundle bundle = getIntent().getExtras();
        orderNo = bundle.getString("orderNo");
        seasonId = bundle.getInt("seasonId");
        productLine = bundle.getInt("productLine");
        courseType = bundle.getInt("course_type");
        presenter = new KaoYanCourseLoader();
        // The view is attached before the request so the result has a view to deliver to.
        presenter.attachView(this);
        presenter.requestCourse(seasonId, productLine);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attach_menu_download_manager, menu);
        multiChooseItem = menu.findItem(R.id.action_multi_choose);
        // On this screen the multi-choose action is hidden and only the more action shows.
        multiChooseItem.setVisible(false);
        moreItem = menu.findItem(R.id.action_more);
        moreItem.setVisible(true);
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // The up arrow finishes the screen, and every other item goes to the base class; in both
        // cases the handled result is reported to the analytics agent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            VdsAgent.handleClickResult(new Boolean(handled));
            return handled;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String str) {
        Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        // makeText never returns null, so the check is always true and the toast goes to
        // VdsAgent.showToast; the direct show branch is never taken.
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast((Toast) toast);
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            // course list loaded
            case 10002: {
                KaoYanCourseResponse response = (KaoYanCourseResponse) msg.obj;
                // Replaces the list object outright, so clicks read the new list from this point
                // on.
                courses = response.getObj().getCourses();
                showCourses();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void showCourses() {
        // A new adapter is built for each load, holding the same list as courses.
        gridView.setAdapter(new CourseAdapter(courses));
    }

    private class CourseAdapter extends BaseAdapter {
        private List<KaoYanCourse> items;

        public CourseAdapter(List<KaoYanCourse> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled through the holder in the tag, and each branch below resets
            // visibility, colour and background so state from a reused row does not carry over.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.attach_item_kyjh, null);

                viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
                viewHolder.stateView = (TextView) convertView.findViewById(R.id.txt_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            KaoYanCourse course = items.get(position);
            viewHolder.nameView.setText(course.getName());

            if (course.getCourseStatus() == 3) {
                viewHolder.stateView.setVisibility(View.VISIBLE);
                viewHolder.container.setBackgroundResource(R.drawable.pic_data_expire_download);
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.attach_c_option50_403d53));
                viewHolder.stateView.setText(getString(R.string.course_status_dongjie));
            } else if (course.getCourseStatus() == 4) {
                viewHolder.stateView.setVisibility(View.VISIBLE);
                viewHolder.container.setBackgroundResource(R.drawable.pic_data_expire_download);
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.attach_c_option50_403d53));
                viewHolder.stateView.setText(getString(R.string.course_status_guoqi));
            } else {
                viewHolder.stateView.setVisibility(View.GONE);
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.attach_c_403d53));
                viewHolder.container.setBackgroundResource(R.drawable.pic_datadownload);
            }

            return convertView;
        }

        private class ViewHolder {
            RelativeLayout container;
            TextView nameView;
            TextView stateView;
        }
    }
}
