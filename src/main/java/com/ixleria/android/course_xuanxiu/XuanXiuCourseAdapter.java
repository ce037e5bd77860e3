/*
 * Adapts the shared course list adapter to elective-course rows: it inflates its own item layout
 * and styles each row from the model's course type and status. Items are read from the superclass
 * list and cast to XuanXiuModel, and clicks go through the superclass click listener, which is
 * passed to each holder.
 */
package com.ixleria.android.course_xuanxiu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.home.course.CourseListAdapter2;
import com.ixleria.android.home.course.CourseViewHolder2;
import com.ixleria.android.model.entry.XuanXiuModel;

import java.util.List;

public class XuanXiuCourseAdapter extends CourseListAdapter2 {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always creates holders through
        // createItemHolder.
        bindViewHolder((CourseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public XuanXiuCourseAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public CourseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, so the item layout's root params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.xuanxiu_course_list_item, null);
        return new CourseViewHolder2(view, clickListener);
    }

    public void bindViewHolder(CourseViewHolder2 holder, int position) {
        // Every element of items must be a XuanXiuModel, or the cast throws.
        XuanXiuModel model = (XuanXiuModel) items.get(position);
        holder.courseName.setText(model.getName());
        // Course type 2 gets the zhibo icon; all other types get the lubo icon.
        if (model.getOptionCourseType() == 2) {
            holder.icon.setImageResource(R.drawable.icon_xuanxiuzhibo);
        } else {
            holder.icon.setImageResource(R.drawable.icon_xuanxiulubo);
        }

        // Status 1 hides the status label and uses the gradient background with a white arrow.
        // Statuses 2, 3 and 4 show their own label over a gray background with a green arrow. Any
        // other status sets nothing, so a recycled holder keeps the styling of the row it last
        // showed.
        switch (model.getCourseStatus()) {
            case 1:
                holder.status.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundResource(R.drawable.bg_course_list_item_jianbian);
                holder.courseName.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.arrow.setImageResource(R.drawable.icon_arrow_right_white);
                break;
            case 2:         //休学
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(context.getString(R.string.course_status_xiuxue));
                holder.itemLayout.setBackgroundResource(R.drawable.bg_course_list_item_gray);
                holder.courseName.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.arrow.setImageResource(R.drawable.icon_arrow_right_green);
                break;
            case 4:     //过期
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(context.getString(R.string.course_status_guoqi));
                holder.itemLayout.setBackgroundResource(R.drawable.bg_course_list_item_gray);
                holder.courseName.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.arrow.setImageResource(R.drawable.icon_arrow_right_green);
                break;

            case 3:     //冻结
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(context.getString(R.string.course_status_dongjie));
                holder.itemLayout.setBackgroundResource(R.drawable.bg_course_list_item_gray);
                holder.courseName.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.arrow.setImageResource(R.drawable.icon_arrow_right_green);
                break;
        }

    }

}
