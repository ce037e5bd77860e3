/*
 * Wraps a PopupWindow that offers four selectable time rows, each a TextView paired with a
 * selected-marker ImageView. The builder-style setters return this, so configuration can be
 * chained. setContentView must come before changePopItemTextColor or any click, because it looks
 * up the eight views and registers this object as the click listener of the four text rows. A
 * click becomes a row position from 0 to 3 that is forwarded to the OnItemClickListener, and
 * changePopItemTextColor redraws which row looks selected.
 */
package com.ixleria.android.fudaofuwu.reservetime;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;

public class ReservePopwindow implements View.OnClickListener{


    private PopupWindow mPopupWindow;
    /**
     * This field stays null until setOnItemClickListener is called, and clicks that arrive before
     * then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * These eight fields are null until setContentView runs findViewId on the content view.
     */
    private TextView popShowTime0,popShowTime1,popShowTime2,popShowTime3;
    private ImageView popSelectedImg0,popSelectedImg1,popSelectedImg2,popSelectedImg3;
    /**
     * The listener receives the clicked row's TextView and its position, from 0 to 3.
     */
    public interface OnItemClickListener {
        void onItemClick(TextView view, int position);
    }

    public ReservePopwindow(View itemView){
        // The given view becomes the popup's first content, with width MATCH_PARENT and height
        // WRAP_CONTENT, and setContentView replaces it later.
        mPopupWindow = new PopupWindow(itemView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public ReservePopwindow setContentView(View contentView) {
         // The content is set first and then searched, so the row views must exist in this layout;
         // a null result for any text row would make the listener registration throw.
         mPopupWindow.setContentView(contentView);
        findViewId(contentView);
         return this;
    }

    public ReservePopwindow setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
        return this;
    }
    public ReservePopwindow setOutsideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
        return this;
    }
    public ReservePopwindow setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
        return this;
    }
    public ReservePopwindow setAnimationStyle(int mAnimationStyle) {
        mPopupWindow.setAnimationStyle(mAnimationStyle);
        return this;
    }
    public ReservePopwindow setOnDismissListener(PopupWindow.OnDismissListener mOnDismissListener) {
        mPopupWindow.setOnDismissListener(mOnDismissListener);
        return this;
    }
    public ReservePopwindow showAsDropDown(View parent) {
        // The negated instanceof check is true only when the field is null, because its declared
        // type is PopupWindow, so a non-null popup always goes to VdsAgent.showAsDropDown together
        // with the anchor view.
        if (!(mPopupWindow instanceof PopupWindow)) {
            mPopupWindow.showAsDropDown(parent);
        } else {
            VdsAgent.showAsDropDown(mPopupWindow, parent);
        }
        return this;
    }
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private void findViewId(View contentView) {
        popShowTime0 = (TextView) contentView.findViewById(R.id.tv_pop_show_time0);
        popShowTime1 = (TextView) contentView.findViewById(R.id.tv_pop_show_time1);
        popShowTime2 = (TextView) contentView.findViewById(R.id.tv_pop_show_time2);
        popShowTime3 = (TextView) contentView.findViewById(R.id.tv_pop_show_time3);
        popSelectedImg0 = (ImageView) contentView.findViewById(R.id.iv_item_selected0);
        popSelectedImg1 = (ImageView) contentView.findViewById(R.id.iv_item_selected1);
        popSelectedImg2 = (ImageView) contentView.findViewById(R.id.iv_item_selected2);
        popSelectedImg3 = (ImageView) contentView.findViewById(R.id.iv_item_selected3);

        popShowTime0.setOnClickListener(this);
        popShowTime1.setOnClickListener(this);
        popShowTime2.setOnClickListener(this);
        popShowTime3.setOnClickListener(this);
    }
    /**
     * Resets all four rows to gray15 text with hidden markers, then highlights the row at position
     * with c_2ec4b6 text and a visible marker. For position 2, only the third row ends up
     * highlighted, and a value outside 0 to 3 leaves every row reset.
     */
    public void changePopItemTextColor(int position) {
        popShowTime0.setTextColor(IxleriaApp.getInstance().getApplicationContext()
         .getResources().getColor(R.color.gray15));
        popShowTime1.setTextColor(IxleriaApp.getInstance().getApplicationContext()
                .getResources().getColor(R.color.gray15));
        popShowTime2.setTextColor(IxleriaApp.getInstance().getApplicationContext()
                .getResources().getColor(R.color.gray15));
        popShowTime3.setTextColor(IxleriaApp.getInstance().getApplicationContext()
                .getResources().getColor(R.color.gray15));
        popSelectedImg0.setVisibility(View.GONE);
        popSelectedImg1.setVisibility(View.GONE);
        popSelectedImg2.setVisibility(View.GONE);
        popSelectedImg3.setVisibility(View.GONE);
        switch (position){
            case 0:
                popShowTime0.setTextColor(IxleriaApp.getInstance().getApplicationContext()
                        .getResources().getColor(R.color.c_2ec4b6));
                popSelectedImg0.setVisibility(View.VISIBLE);
                break;
            case 1:
                popShowTime1.setTextColor(IxleriaApp.getInstance().getApplicationContext()
                        .getResources().getColor(R.color.c_2ec4b6));
                popSelectedImg1.setVisibility(View.VISIBLE);
                break;
            case 2:
                popShowTime2.setTextColor(IxleriaApp.getInstance().getApplicationContext()
                        .getResources().getColor(R.color.c_2ec4b6));
                popSelectedImg2.setVisibility(View.VISIBLE);
                break;
            case 3:
                popShowTime3.setTextColor(IxleriaApp.getInstance().getApplicationContext()
                        .getResources().getColor(R.color.c_2ec4b6));
                popSelectedImg3.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Each view id maps to its row position and that row's TextView. This method does not
        // update the highlight, which changes only when changePopItemTextColor is called.
        switch (view.getId()) {
            case R.id.tv_pop_show_time0:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(popShowTime0,0);
                }
                break;
            case R.id.tv_pop_show_time1:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(popShowTime1,1);
                }
                break;
            case R.id.tv_pop_show_time2:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(popShowTime2,2);
                }
                break;
            case R.id.tv_pop_show_time3:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(popShowTime3,3);
                }
                break;
        }
    }
    //设置Item的点击事件监听器
    public ReservePopwindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Setting a listener replaces any earlier one, and passing null turns click forwarding
        // off.
        this.mOnItemClickListener = onItemClickListener;
        return this;
    }

}
