/*
 * Lists the shared courses in a RecyclerView and lets the user receive one. onCreate sets up an
 * adapter that reads the courses field, attaches the presenter and requests the list. The reply in
 * handleMessage replaces courses, refreshes the adapter and toggles the empty view. Tapping a row
 * passes that course's receiveId to the presenter, and onDestroy detaches it.
 */
package com.ixleria.android.course.sharevideo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.ShareCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses shared with the user (opened from the course list's share icon and the share
 * prompt). Tapping one receives its product.
 */
public class ShareVideoListActivity extends BaseActivity implements BaseView {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * Starts empty, so the adapter shows zero rows until the reply arrives. Each 10026 message
     * replaces it as a whole; nothing is appended.
     */
    private List<ShareCourse> courses = new ArrayList<>();
    private SharePresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_share_video_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle("分享课程");
        recyclerView = (RecyclerView) findViewById(R.id.rv_share_course);
        emptyView = (LinearLayout) findViewById(R.id.ll_share_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before the request and reads courses on every bind, so after the
        // field is swapped notifyDataSetChanged is all that is needed.
        recyclerView.setAdapter(new ShareCourseAdapter());
        presenter = new ShareVideoPresenter();
        presenter.attachView(this);
        presenter.loadCourses();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(EventMessage message) {
        if (message.what == 10026) {
            courses = (List<ShareCourse>) message.obj;
            recyclerView.getAdapter().notifyDataSetChanged();
            // The empty view follows the new list: zero courses gives VISIBLE, and three gives
            // GONE.
            emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private class ShareCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final, so the click listener below keeps this row's entry instead of looking up the
            // position later.
            final ShareCourse course = courses.get(position);
            ((TextView) holder.itemView).setText(course.getProductName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Receiving is keyed by the course's receiveId.
                    presenter.loadProduct(course.getReceiveId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero if the message carried a null list.
            return courses == null ? 0 : courses.size();
        }
    }
}
