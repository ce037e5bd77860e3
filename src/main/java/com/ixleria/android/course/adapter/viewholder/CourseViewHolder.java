/*
 * Looks up the widgets of a course row once, so binding code can set the name, type, time, live
 * state, study progress, download state and go-live button without searching the view again.
 */
package com.ixleria.android.course.adapter.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.view.AutoImageView;

/**
 * Desc:课程ViewHolder
 */

public class CourseViewHolder extends TreeNodeViewHolder {
    public TextView txtCourseName;
    public TextView txtCourseType;
    public ImageView imgArrow;
    public LinearLayout layoutParent;
    public AutoImageView imgDownloadState;
    public TextView tvDownloadState;
    public TextView txtOption;
    public LinearLayout layoutDongtai;
    public LinearLayout layoutDownloadState;
    public LinearLayout layoutContainer;
    public TextView txtCourseTime;
    public TextView txtZhiboState;
    public TextView txtStudyProgress;
    public Button btnGoLive;

    /**
     * Each lookup casts to the declared field type: an id missing from the layout leaves that
     * field null, and a view of another class throws ClassCastException here.
     */
    public CourseViewHolder(View itemView) {
        super(itemView);
        txtCourseName = (TextView) itemView.findViewById(R.id.txt_course_name);
        txtCourseType = (TextView) itemView.findViewById(R.id.txt_course_type);
        imgArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
        layoutParent = (LinearLayout) itemView.findViewById(R.id.layout_parent);
        // The layout must declare the project's AutoImageView under this id, or this cast fails.
        imgDownloadState = (AutoImageView) itemView.findViewById(R.id.img_download_state);
        tvDownloadState = (TextView) itemView.findViewById(R.id.tv_download_state);
        txtOption = (TextView) itemView.findViewById(R.id.txt_option);
        layoutDongtai = (LinearLayout) itemView.findViewById(R.id.layout_dongtai);
        layoutDownloadState = (LinearLayout) itemView.findViewById(R.id.layout_download_state);
        txtCourseTime = (TextView) itemView.findViewById(R.id.txt_course_time);
        txtZhiboState = (TextView) itemView.findViewById(R.id.txt_zhibo_state);
        txtStudyProgress = (TextView) itemView.findViewById(R.id.txt_study_progress);
        btnGoLive = (Button) itemView.findViewById(R.id.btn_go_live);
    }
}
