/*
 * Base RecyclerView adapter for course lists. It holds the backing list and an optional click
 * listener, and by default each holder it creates inflates the course row layout and receives the
 * listener set at that moment. Subclasses fill in how items are bound to holders.
 */
package com.ixleria.android.home.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 课程列表adapter
 */
public abstract class CourseListAdapter2<T> extends RecyclerView.Adapter
{
    protected Context context;
    protected List<T> items = new ArrayList<>();

    protected ItemClickListener clickListener;

    public CourseListAdapter2(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only holders created after this call get the listener, because the reference is handed to
     * each holder in its constructor.
     */
    public void setClickListener(ItemClickListener listener){
        clickListener = listener;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CourseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_list_item_layout, null);
        return new CourseViewHolder2(view, clickListener);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so setItems(null) clears the list instead of failing.
        return items == null ? 0 : items.size();
    }

}
