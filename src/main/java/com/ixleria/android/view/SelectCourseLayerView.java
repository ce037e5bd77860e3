/*
 * Compound view that inflates a bar with a download button, a course-switch area and a share area,
 * and routes their clicks to an outer LayerCourseClickListener. Tapping the switch area opens a
 * new CourseLayerPopup over courseList with this view as its listener. A pick from the popup
 * updates the current label and is then relayed outward. The list should be set with setCourseList
 * before the switch area is tapped. setShareTimes and hideShare control the share area.
 * setCanNotSelect turns the switch area off for the rest of the view's life.
 */
package com.ixleria.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.callback.LayerCourseClickListener;
import com.ixleria.android.course.CourseLayerPopup;
import com.ixleria.android.treeadapter.TreeItem;
import com.ixleria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * T is only passed through to CourseLayerPopup; this class never inspects list entries.
 */
public class SelectCourseLayerView<T> extends LinearLayout implements View.OnClickListener, LayerCourseClickListener {
    //下载按钮
    private ImageView mImgDownload;
    //分享按钮
    private RelativeLayout shareLayout;
    private TextView     txtShareCount;
    private Context mContext;
    private Activity mActivity;
    private LinearLayout mSwitchLayout;
    private TextView     mTxtCurrentSelect;
    private ImageView    imgArrowDown;
    /**
     * Starts as an empty list, so a popup opened before setCourseList still receives a non-null
     * list.
     */
    private List<T> courseList = new ArrayList<>();
    //父作用域回调
    private LayerCourseClickListener layerCourseClickListener;

    /**
     * Cleared by setCanNotSelect; nothing in this class sets it back to true.
     */
    private boolean isCanSelect = true;

    public SelectCourseLayerView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SelectCourseLayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setLayerCourseClickListener(LayerCourseClickListener layerCourseClickListener) {
        this.layerCourseClickListener = layerCourseClickListener;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setCourseList(List<T> courseList) {
        // Stores the caller's list itself, so later changes to it show up in the next popup
        // opened.
        this.courseList = courseList;
    }

    private void init() {
        // Inflating with a null root means the layout root's own layout params are not applied;
        // addView then attaches it with this LinearLayout's default params.
        addView(LayoutInflater.from(mContext).inflate(R.layout.course_node_select_layer_layout, null));
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mImgDownload = (ImageView) findViewById(R.id.img_download);
        mImgDownload.setOnClickListener(this);

        mSwitchLayout = (LinearLayout) findViewById(R.id.layout_switch);
        mSwitchLayout.setOnClickListener(this);

        mTxtCurrentSelect = (TextView) findViewById(R.id.txt_select_lable);

        imgArrowDown = (ImageView) findViewById(R.id.img_arrow_down);

        // 分享
        txtShareCount = (TextView) findViewById(R.id.txt_share_count);
        // Until setShareTimes is called, the share count reads with the placeholder "0/10".
        txtShareCount.setText(String.format(mContext.getString(R.string.share_video), "0/10"));
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(this);
    }

    public void setShareTimes(String shareDesc) {
        // Null or empty hides the share area, yet the text is still formatted with the value; for
        // example "3/10" shows the area with that count.
        if (TextUtils.isEmpty(shareDesc)) {
            shareLayout.setVisibility(GONE);
        } else {
            shareLayout.setVisibility(VISIBLE);
        }
        txtShareCount.setText(String.format(mContext.getString(R.string.share_video), shareDesc));
    }

    /**
     * 点击时设置当前课程的名字
     *
     * @param courseName 名字
     */
    public void setCurrentSelectCourseName(String courseName) {
        mTxtCurrentSelect.setText(courseName);
    }

    public void hideShare() {
        shareLayout.setVisibility(GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching by view id.
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.img_download) {
            if (layerCourseClickListener != null) {
                layerCourseClickListener.onDownLoadClick();
            }
        } else if (viewId == R.id.layout_switch) {
            //显示选择层
            if (isCanSelect) showLayerPop(v);
        } else if (viewId == R.id.share_layout) {
            if (layerCourseClickListener != null) {
                layerCourseClickListener.onShareClick();
            }
        }
    }

    /**
     * 显示课程选择列表
     */
    private void showLayerPop(View v) {
        // A fresh popup is built on every click, anchored to the clicked switch area, with this
        // view as its selection listener so picks come back through onLayerCourseSelected.
        CourseLayerPopup layerPop = new CourseLayerPopup<>(mContext, v, courseList);
        layerPop.setLayerCourseClickListener(this);
        // The cast through Object lets the check compile whatever CourseLayerPopup's type is;
        // dialog-type popups are shown through the analytics agent, others through showPopup.
        if (!((Object) layerPop instanceof Dialog)) {
            layerPop.showPopup();
        } else {
            VdsAgent.showDialog((Dialog) (Object) layerPop);
        }
    }

    @Override
    public void onLayerCourseSelected(View view, TreeItem data, int position) {
        // The label changes before the outer listener hears of the pick, so it updates even when
        // no listener is set.
        setCurrentSelectCourseName(data.getName());
        if (layerCourseClickListener != null) {
            layerCourseClickListener.onLayerCourseSelected(view, data, position);
        }
    }

    @Override
    public void onDownLoadClick() {

    }

    @Override
    public void onShareClick() {

    }

    public void setCanNotSelect() {
        isCanSelect = false;
        mSwitchLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray4));
        // INVISIBLE rather than GONE keeps the arrow's space, so the label does not shift.
        imgArrowDown.setVisibility(INVISIBLE);
        mTxtCurrentSelect.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * 分享时获取当前Activity
     */
    public interface ShareParams {
        Activity getActivity();
    }
}
