/*
 * Backs a list view with a study-abroad course's modules. setData swaps in a new list and asks the
 * view to redraw, and each row's id is its module id. Rows reuse recycled views.
 */
package com.ixleria.android.mycourse.view.chuguo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.greendao.dao.ChuGuoCourseMoudle;

import java.util.List;

/**
 * The modules of a study-abroad course, one row each with its name.
 */
public class ChuGuoModuleAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final because setData replaces it; the caller's list itself is kept, and it must not be
     * null, as getCount reads its size.
     */
    private List<ChuGuoCourseMoudle> modules;

    public ChuGuoModuleAdapter(Context context, List<ChuGuoCourseMoudle> modules) {
        this.context = context;
        this.modules = modules;
    }

    public void setData(List<ChuGuoCourseMoudle> modules) {
        this.modules = modules;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning the module id means click listeners receive it as their id argument.
        return modules.get(position).getModuleId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; passing false leaves
            // attaching to the list view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chuguo_course_module, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(modules.get(position).getName());
        return convertView;
    }
}
