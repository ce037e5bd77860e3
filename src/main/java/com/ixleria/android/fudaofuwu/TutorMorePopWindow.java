/*
 * Wraps a full-width drop-down PopupWindow that has two entries and an outside area. Tapping
 * either entry hands the tapped view to the JumpToOtherActivityListener, which tells the entries
 * apart by id, and then closes the popup. Tapping the outside area only closes it. The window is
 * built once in the constructor and shown under an anchor view by show.
 */
package com.ixleria.android.fudaofuwu;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

public class TutorMorePopWindow{
    private View mView;
    private Activity activity;
    JumpToOtherActivityListener jumpToOtherActivity;

    public TutorMorePopWindow(Activity activity, JumpToOtherActivityListener jumpToOtherActivity){
        this.activity = activity;
        this.jumpToOtherActivity = jumpToOtherActivity;
        mView = LayoutInflater.from(activity).inflate(R.layout.popwindow_fdfw_nav_more, null);
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.findViewById(R.id.lessonMissedLl).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A null listener is allowed; the entry then just closes the popup.
                if(jumpToOtherActivity!=null){
                    jumpToOtherActivity.jumpTo(v);
                }
                popupWindow.dismiss();
            }
        });
        mView.findViewById(R.id.modifyInformationLl).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(jumpToOtherActivity!=null){
                    jumpToOtherActivity.jumpTo(v);
                }
                popupWindow.dismiss();
            }
        });

        mView.findViewById(R.id.outView).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });

        // Being focusable with a non-null background drawable lets the back key and touches
        // outside the content close the popup. The interceptor returns false, so every touch goes
        // to normal handling.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
    }

    PopupWindow popupWindow;

    public void show(View anchor) {
        int[] xy = new int[2];
        anchor.getLocationInWindow(xy);
        // Shown directly below the anchor, one pixel lower, through the analytics wrapper.
        VdsAgent.showAsDropDown(popupWindow, anchor, 0, 1);
        popupWindow.update();
    }

    public boolean isShow() {
        // Reports false when no window exists.
        return popupWindow == null?false:popupWindow.isShowing();
    }

    public void dismiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    /**
     * 设置背景透明度
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha){
        // Changes the alpha of the whole host activity window: 1 is fully opaque and lower values
        // dim it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }


    public interface JumpToOtherActivityListener{
        void jumpTo(View v);
    }
}
