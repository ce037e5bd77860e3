package com.ixleria.android.home.course;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.model.K12Product;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.utils.DateFormats;

import java.util.List;

/**
 * Binds a mixed list. K12Product rows only show a picture, while IxleriaModel and SharkModel rows
 * share the course layout and its status styling.
 */
public class CourseListAdapter extends BaseCourseAdapter<Object> {

    public CourseListAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String name = "";
        String endDateString = "";
        // The default status 1 means IxleriaModel items, and any other non-K12 type, render as
        // active.
        int courseStatus = 1;
        Object object = items.get(position);
        if (object instanceof K12Product) {
            K12Product k12Product = (K12Product) object;
            // This cast holds because getItemViewType maps K12Product to type 0, which creates a
            // K12ViewHolder.
            K12ViewHolder k12ViewHolder = (K12ViewHolder) holder;
            Glide.with(IxleriaApp.getInstance())
                    .load(k12Product.getPictureUrl())
                    .centerCrop()
                    .into(k12ViewHolder.imgK12);
        } else {
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
            if (object instanceof IxleriaModel) {
                IxleriaModel ixleriaModel = (IxleriaModel) object;
                name = ixleriaModel.getName();
                endDateString = ixleriaModel.getEndDateString();
                // Holders are recycled, so every branch sets visibility both ways; otherwise a
                // prompt shown for an earlier row would remain visible.
                if (ixleriaModel.getNearestLive() != null) {
                    courseViewHolder.layoutLivePrompt.setVisibility(View.VISIBLE);
                    String startEndTime = DateFormats.formatSpacedMonthDayTimeRange(ixleriaModel.getNearestLive().getStartTime(), ixleriaModel.getNearestLive().getEndTime());
                    courseViewHolder.txtLiveTime.setText(startEndTime);
                } else {
                    courseViewHolder.layoutLivePrompt.setVisibility(View.GONE);
                }
                courseStatus = 1;
                // Hidden explicitly for the same recycling reason, since SharkModel rows may have
                // shown it.
                courseViewHolder.ivTop.setVisibility(View.GONE);
            } else if (object instanceof SharkModel) {
                SharkModel sharkModel = (SharkModel) object;
                name = sharkModel.getName();
                endDateString = sharkModel.getEndDateString();
                courseStatus = sharkModel.getCourseStatus();
                if (sharkModel.getNearestLive() != null) {
                    courseViewHolder.layoutLivePrompt.setVisibility(View.VISIBLE);
                    String startEndTime = DateFormats.formatSpacedMonthDayTimeRange(sharkModel.getNearestLive().getStartTime(), sharkModel.getNearestLive().getEndTime());
                    courseViewHolder.txtLiveTime.setText(startEndTime);
                } else {
                    courseViewHolder.layoutLivePrompt.setVisibility(View.GONE);
                }
                if (sharkModel.isTop())
                    courseViewHolder.ivTop.setVisibility(View.VISIBLE);
                else courseViewHolder.ivTop.setVisibility(View.GONE);
            }

            // Status 1 gets the gradient background with white text and no label. Statuses 2, 3
            // and 4 each show their own label over a white background with green text. Any other
            // value leaves whatever styling the recycled holder last had.
            if (courseStatus == 1) {
                courseViewHolder.txtStatus.setVisibility(View.GONE);
                courseViewHolder.layoutItem.setBackgroundResource(R.drawable.bg_course_list_item_jianbian);
                courseViewHolder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.white));
                courseViewHolder.txtTime.setTextColor(ContextCompat.getColor(context, R.color.white));
                courseViewHolder.imgArrow.setImageResource(R.drawable.icon_arrow_right_white);
            } else if (courseStatus == 2) {
                courseViewHolder.txtStatus.setVisibility(View.VISIBLE);
                courseViewHolder.txtStatus.setText(context.getString(R.string.course_status_xiuxue));
                courseViewHolder.layoutItem.setBackgroundResource(R.drawable.bg_course_list_item_white);
                courseViewHolder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.green2));
                courseViewHolder.txtTime.setTextColor(ContextCompat.getColor(context, R.color.green2));
                courseViewHolder.imgArrow.setImageResource(R.drawable.icon_arrow_right_green);
            } else if (courseStatus == 4) {
                courseViewHolder.txtStatus.setVisibility(View.VISIBLE);
                courseViewHolder.txtStatus.setText(context.getString(R.string.course_status_guoqi));
                courseViewHolder.layoutItem.setBackgroundResource(R.drawable.bg_course_list_item_white);
                courseViewHolder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.green2));
                courseViewHolder.txtTime.setTextColor(ContextCompat.getColor(context, R.color.green2));
                courseViewHolder.imgArrow.setImageResource(R.drawable.icon_arrow_right_green);
            } else if (courseStatus == 3) {
                courseViewHolder.txtStatus.setVisibility(View.VISIBLE);
                courseViewHolder.txtStatus.setText(context.getString(R.string.course_status_dongjie));
                courseViewHolder.layoutItem.setBackgroundResource(R.drawable.bg_course_list_item_white);
                courseViewHolder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.green2));
                courseViewHolder.txtTime.setTextColor(ContextCompat.getColor(context, R.color.green2));
                courseViewHolder.imgArrow.setImageResource(R.drawable.icon_arrow_right_green);
            }
            // Name and end date are set for every non-K12 row; types other than the two models get
            // empty strings.
            courseViewHolder.txtCourseName.setText(name);
            courseViewHolder.txtTime.setText(String.format(context.getString(R.string.course_time), endDateString));
        }
    }
}
