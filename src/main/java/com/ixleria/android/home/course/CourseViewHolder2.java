/*
 * View holder for one course row. It looks up the row's child views once by id so the adapter can
 * fill them, and forwards taps on the row layout to the listener with the holder's current adapter
 * position.
 */
package com.ixleria.android.home.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;

public class CourseViewHolder2 extends RecyclerView.ViewHolder {
    public RelativeLayout itemLayout;
    public TextView courseName;
    public TextView time;
    public TextView status;
    public ImageView arrow;
    public LinearLayout livePrompt;
    public TextView liveTime;

    public ImageView icon;

    ItemClickListener clickListener;

    public CourseViewHolder2(View itemView, final ItemClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        // The inflated view must contain a RelativeLayout with this id; otherwise the cast fails
        // or setOnClickListener throws a NullPointerException.
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout_course_item);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(listener != null) {
                    // getAdapterPosition is read at click time rather than stored, so it follows
                    // item moves; it can be NO_POSITION (-1) while the holder is being removed or
                    // laid out. With a null listener, taps do nothing.
                    listener.onItemClick(v, getAdapterPosition());
                }
            }
        });
        courseName = (TextView) itemView.findViewById(R.id.txt_course_name);
        time = (TextView) itemView.findViewById(R.id.txt_time);
        status = (TextView) itemView.findViewById(R.id.txt_status);
        arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
        livePrompt = (LinearLayout)itemView.findViewById(R.id.layout_live_prompt);
        liveTime = (TextView)itemView.findViewById(R.id.txt_live_time);

        icon = (ImageView)itemView.findViewById(R.id.img_icon);
    }
}
