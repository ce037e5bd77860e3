package com.ixleria.android.home.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.course.model.K12Product;
import com.ixleria.android.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared adapter for course lists. View type 0 is used for K12Product and type 1 for everything
 * else.
 */
public abstract class BaseCourseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> items = new ArrayList<T>();
    protected ItemClickListener listener;

    public BaseCourseAdapter(Context context, List<T> list) {
        this.context = context;
        this.items = list;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference rather than a copy and redraws every row.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            // Inflating against the RecyclerView parent (without attaching) applies the root
            // layout_ attributes of the item layout.
            View view = LayoutInflater.from(context).inflate(R.layout.course_list_k12_itemlayout, parent, false);
            viewHolder = new K12ViewHolder(view, listener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.course_list_item_layout, parent, false);
            viewHolder = new CourseViewHolder(view, listener);
        }
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Negative positions fall back to the course type instead of indexing the list.
        if (position < 0) {
            return 1;
        }
        T t = items.get(position);
        if (t instanceof K12Product) {
            return 0;
        }
        return 1;
    }
}
