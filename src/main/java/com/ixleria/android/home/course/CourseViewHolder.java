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

/**
 * Holds the course row views and forwards clicks and long presses to the listener.
 */
public class CourseViewHolder extends RecyclerView.ViewHolder{
    public RelativeLayout layoutItem;
    public TextView txtCourseName,txtTime,txtStatus,txtLiveTime;
    public LinearLayout layoutLivePrompt;
    public ImageView imgIcon,imgArrow,ivTop;
    ItemClickListener listener;
    public CourseViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        layoutItem = (RelativeLayout)itemView.findViewById(R.id.layout_course_item);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener receives the adapter position minus one, so the row at position 3
                // reports 2 and the first row reports -1. If the adapter position is NO_POSITION
                // (-1), it reports -2.
                if(listener!=null)
                    listener.onItemClick(v, getAdapterPosition()-1);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener!=null)
                    listener.onItemLongClick(v,getAdapterPosition()-1);
                // Returning false leaves the long press unconsumed, so the normal click can still
                // follow on release.
                return false;
            }
        });

        txtCourseName = (TextView)itemView.findViewById(R.id.txt_course_name);
        txtTime = (TextView)itemView.findViewById(R.id.txt_time);
        txtStatus = (TextView)itemView.findViewById(R.id.txt_status);
        imgArrow = (ImageView)itemView.findViewById(R.id.img_arrow);
        layoutLivePrompt = (LinearLayout)itemView.findViewById(R.id.layout_live_prompt);
        txtLiveTime = (TextView)itemView.findViewById(R.id.txt_live_time);
        imgIcon =  (ImageView)itemView.findViewById(R.id.img_icon);
        ivTop = (ImageView)itemView.findViewById(R.id.iv_top);
    }
}
