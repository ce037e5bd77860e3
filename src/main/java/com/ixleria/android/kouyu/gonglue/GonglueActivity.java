/*
 * Shows a three-page swipeable guide and slides a guide dot along a row of indicator dots as the
 * user swipes; tapping the close icon finishes the activity. onCreate attaches the pager adapter
 * and the page listener, then waits for the dot row's first global layout to measure pointSpacing.
 * On every scroll event the page listener reads that spacing to set the guide dot's left margin.
 * Until that layout pass has run, pointSpacing is 0, so the dot stays at margin 0.
 */
package com.ixleria.android.kouyu.gonglue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;

public class GonglueActivity extends BaseActivity {

    private ViewPager viewPager;
    private GongluePagerAdapter pagerAdapter;
    private ImageView closeButton;
    private LinearLayout pointGroup;
    private View guidePoint;
    /**
     * Pixel distance from the left edge of the dot row's child 0 to that of child 2; it stays 0
     * until the first layout pass sets it.
     */
    private int pointSpacing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.vp_gonglue);
        closeButton = (ImageView) findViewById(R.id.img_close);
        // The activity itself is the listener, so taps land in onClick below.
        closeButton.setOnClickListener(this);
        // 设置 pager adapter
        pagerAdapter = new GongluePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new PageChangeListener());

        pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        guidePoint = findViewById(R.id.view_guide_point);

        /** 指示点布局完成后回调，用于计算点的间距 */
        pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once, so the spacing is measured on the first layout
                // only and not on every later layout pass.
                pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (pointSpacing == 0) {
                    // Child positions are only valid after layout, which is why this runs here and
                    // not directly in onCreate; the row must have at least three children.
                    pointSpacing = pointGroup.getChildAt(2).getLeft() - pointGroup.getChildAt(0).getLeft();

                }
            }
        });
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 页面滚动状态改变
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * 页面滚动时调用
         */
        @Override
        public void onPageScrolled(int currentPagerIndex, float offset, int offsetPx) {
            /**
             * 1.当前页面的下标
             * 2.页面的偏移百分比
             * 3.页面的偏移像素
             */
            int mapLeftMargin = (int) (pointSpacing * offset + currentPagerIndex * pointSpacing);
            //只有设置的 leftMargin 编码与所在布局编码类型一致，才可以设置 leftMargin
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guidePoint.getLayoutParams();
            // Margin = spacing × (page index + offset); with spacing 40, page 1 and offset 0.5
            // this gives 40 × 1.5 = 60, and the int cast truncates any fraction.
            params.leftMargin = mapLeftMargin;
            // Setting the params again requests a new layout, so the changed margin is actually
            // applied.
            guidePoint.setLayoutParams(params);
        }

        /**
         * 当一个新页面被选中时调用
         */
        @Override
        public void onPageSelected(int arg0) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to the GrowingIO agent before it is handled here.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.img_close) {
            finish();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // Layout that must contain vp_gonglue, img_close, ll_point_group and view_guide_point, all
        // looked up in onCreate.
        return R.layout.activity_gonglue;
    }


}
