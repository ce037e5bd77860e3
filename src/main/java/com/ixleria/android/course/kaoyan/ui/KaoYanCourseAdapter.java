/*
 * Sets the select button and divider of each course row after the base binding has run. When the
 * course has subject products, the button shows the selected subject's name, or a please-select
 * prompt if the course is must-choose, and gets a down-arrow icon. It stays visible only if the
 * course is must-choose or can be re-chosen. Without subject products, the text and icon depend on
 * the same two flags, and the button and divider are hidden when neither flag is set.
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

public class KaoYanCourseAdapter extends BaseKaoYanCourseAdapter {

    public KaoYanCourseAdapter(Context context, List<KaoYanCourse> courses) {
        super(context, courses);
    }

    @Override
    public void bindCourseViewHolder(CourseViewHolder holder, int position) {
        super.bindCourseViewHolder(holder, position);
        KaoYanCourse course = courses.get(position);
        if (course.getSubjectProducts() != null && course.getSubjectProducts().size() > 0) {
            // For a course that is not must-choose, the first selected subject's name becomes the
            // label; if none is selected, this loop leaves the text as it was.
            if (!course.isMustChoose()) {
                for (SubjectProduct subjectProduct : course.getSubjectProducts()) {
                    if (subjectProduct.isSelected()) {
                        holder.selectButton.setText(subjectProduct.getSubjectName());
                        break;
                    }
                }
            } else {
                holder.selectButton.setText(context.getString(R.string.please_select_subject));
            }
            Drawable dw = context.getResources().getDrawable(R.drawable.icon_double_arrow_down_green);
            // setCompoundDrawables draws a drawable inside its own bounds, so they are set to its
            // minimum size first; without this the arrow would not appear.
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
            holder.selectButton.setCompoundDrawables(null, null, dw, null);
            holder.selectButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);

            // Whatever was set above, these two checks decide the final visibility: shown when
            // must-choose or re-choosable, gone when neither.
            if (course.isMustChoose() || course.isCanReChoose()){
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (!course.isMustChoose() && !course.isCanReChoose()){
                holder.selectButton.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            // Clears any arrow left from an earlier bind of this recycled holder; the two visible
            // branches below add it back.
            holder.selectButton.setCompoundDrawables(null, null,null,null);
            if (course.isMustChoose()){
                holder.selectButton.setText(context.getString(R.string.go_can_select_course));
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                Drawable dw = context.getResources().getDrawable(R.drawable.icon_double_arrow_down_green);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                holder.selectButton.setCompoundDrawables(null, null, dw, null);
            }else if (course.isCanReChoose()){
                holder.selectButton.setText(context.getString(R.string.edit_select_content));
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                Drawable dw = context.getResources().getDrawable(R.drawable.icon_double_arrow_down_green);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                holder.selectButton.setCompoundDrawables(null, null, dw, null);
            }else {
                holder.selectButton.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to CourseViewHolder, so any other holder type here throws
        // ClassCastException.
        bindCourseViewHolder((CourseViewHolder) holder, position);
    }
}
