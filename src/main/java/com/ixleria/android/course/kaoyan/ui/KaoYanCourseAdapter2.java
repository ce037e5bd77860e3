/*
 * Extends the base course row binding so the subject-select button reflects the course's subject
 * products and its mustChoose and canReChoose flags. bindCourseViewHolder runs the base binding
 * first. It then overrides the button's text, trailing arrow and visibility, together with the
 * divider beside it.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.SubjectProduct;

import java.util.List;

public class KaoYanCourseAdapter2 extends BaseKaoYanCourseAdapter {

    /**
     * Delegates to this class's bindCourseViewHolder, which begins with the base binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourseViewHolder((CourseViewHolder) holder, position);
    }

    public KaoYanCourseAdapter2(Context context, List<KaoYanCourse> courses) {
        super(context, courses);
    }

    @Override
    public void bindCourseViewHolder(CourseViewHolder holder, int position) {
        // Must run first: the base sets the alias-based visibility and status styling, which the
        // branches below then override for the select button and divider.
        super.bindCourseViewHolder(holder, position);
        KaoYanCourse courseDetail = courses.get(position);

        // 是否可选课
        if (courseDetail.getSubjectProducts() != null && courseDetail.getSubjectProducts().size() > 0) {
            if (!courseDetail.isMustChoose()) {
                for (SubjectProduct subjectProduct : courseDetail.getSubjectProducts()) {
                    if (subjectProduct.isSelected()) {
                        holder.selectButton.setText(subjectProduct.getSubjectName());
                        break;
                    }
                }
            } else {
                holder.selectButton.setText(context.getString(R.string.please_select_subject));
            }
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_double_arrow_down_green);
            // setCompoundDrawables draws a drawable within its own bounds, so they are set to its
            // minimum size here; with empty bounds the arrow would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.selectButton.setCompoundDrawables(null, null, drawable, null);
            // Net result of the following steps: the button and divider are visible when
            // mustChoose or canReChoose is true and gone otherwise. For example, mustChoose false
            // with canReChoose true keeps them visible, showing the selected subject's name.
            holder.selectButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            if (courseDetail.isMustChoose() || courseDetail.isCanReChoose()) {
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (!courseDetail.isMustChoose() && !courseDetail.isCanReChoose()) {
                holder.selectButton.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            // Clears any arrow left on a recycled holder before the no-product cases decide
            // whether to add it back.
            holder.selectButton.setCompoundDrawables(null, null, null, null);
            if (courseDetail.isMustChoose()) {
                holder.selectButton.setText(context.getString(R.string.go_can_select_course));
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_double_arrow_down_green);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.selectButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Without products and without mustChoose, canReChoose shows an edit-selection
                // label; with neither flag the button and divider are hidden.
                if (courseDetail.isCanReChoose()) {
                    holder.selectButton.setText(context.getString(R.string.edit_select_content));
                    holder.selectButton.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_double_arrow_down_green);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.selectButton.setCompoundDrawables(null, null, drawable, null);
                } else {
                    holder.selectButton.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                }
            }
        }
    }
}
