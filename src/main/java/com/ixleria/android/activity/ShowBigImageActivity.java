package com.ixleria.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShowBigImageActivity extends BaseIxleriaActivity implements
        View.OnClickListener, TitleBarToggleListener {

    HackyViewPager viewPager;
    TextView indicatorView;
    private ImageView backButton;
    private LinearLayout titleLayout;
    private int imageIndex;
    private List<String> imageUrls = new ArrayList<String>();
    private BigImagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_big_image);

        imageIndex = getIntent().getIntExtra("image_index", 0); // 图片索引
        imageUrls = (List<String>) getIntent().getExtras().getSerializable(
                "image_urls"); // 图片url列表
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        pagerAdapter = new BigImagePagerAdapter(this, getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        indicatorView = (TextView) findViewById(R.id.indicator);
        CharSequence text = getString(R.string.viewpager_indicator, 1,
                viewPager.getAdapter().getCount());
        indicatorView.setText(text);

        viewPager.setOnPageChangeListener(new IndicatorPageListener(this));
        if (bundle != null) {
            imageIndex = bundle.getInt("state_position");
        }
        viewPager.setCurrentItem(imageIndex);

        titleLayout = (LinearLayout) findViewById(R.id.layTitle);
        initBackButton();
    }

    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.imgBack);
        bindBackClick();
    }

    private void bindBackClick() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("state_position", viewPager.getCurrentItem());
    }

    @Override
    public void toggleTitleBar() {
        if (titleLayout.getVisibility() != View.VISIBLE) {
            titleLayout.setVisibility(View.VISIBLE);
            Animation topDownAni = AnimationUtils.loadAnimation(this, R.anim.down_in);
            titleLayout.setAnimation(topDownAni);
        } else {
            titleLayout.setVisibility(View.INVISIBLE);
            Animation downTopAni = AnimationUtils.loadAnimation(this, R.anim.up_out);
            titleLayout.setAnimation(downTopAni);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;

            default:
                break;
        }
    }

}
