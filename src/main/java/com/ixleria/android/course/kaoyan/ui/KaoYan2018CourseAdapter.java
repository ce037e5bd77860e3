/*
 * Adds a subject picker label to the base KaoYan course rows for courses that offer more than one
 * subject product.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.SubjectProduct;

import java.util.List;

/**
 * The 2018 course list: a course of two or more subject products shows its select button with
 * the product picked (or the prompt to pick one).
 */
public class KaoYan2018CourseAdapter extends BaseKaoYanCourseAdapter {

    public KaoYan2018CourseAdapter(Context context, List<KaoYanCourse> courses) {
        super(context, courses);
    }

    @Override
    public void bindCourseViewHolder(CourseViewHolder holder, int position) {
        super.bindCourseViewHolder(holder, position);
        List<SubjectProduct> products = courses.get(position).getSubjectProducts();
        // With zero or one product, nothing changes here. The button and divider stay as
        // super.bindCourseViewHolder left them.
        if (products != null && products.size() > 1) {
            // The prompt is set first and each selected product overwrites it. If several are
            // selected, the last one in list order is shown.
            holder.selectButton.setText(context.getString(R.string.please_select_subject));
            for (SubjectProduct product : products) {
                if (product.isSelected()) {
                    holder.selectButton.setText(product.getSubjectName());
                }
            }
            holder.selectButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to CourseViewHolder, so this adapter expects a single row type.
        bindCourseViewHolder((CourseViewHolder) holder, position);
    }
}
