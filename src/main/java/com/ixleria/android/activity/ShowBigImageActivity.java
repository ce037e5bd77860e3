/*
 * Shows a full-screen, swipeable gallery of images. The image urls and the start index come from
 * the launching intent. BigImagePagerAdapter turns each url into a BigImageFragment, which loads
 * it with Glide. A tap on a page calls back into the activity through TitleBarToggleListener to
 * slide the title bar in or out. IndicatorPageListener rewrites the position text on each page
 * change, and the visible page is saved in onSaveInstanceState and preferred over the intent index
 * when the activity is recreated.
 */
package com.ixleria.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixleria.android.R;
import com.ixleria.android.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShowBigImageActivity extends BaseIxleriaActivity implements
        View.OnClickListener, TitleBarToggleListener {

    /**
     * Read by IndicatorPageListener on every page change, together with indicatorView.
     */
    HackyViewPager viewPager;
    TextView indicatorView;
    private ImageView backButton;
    private LinearLayout titleLayout;
    /**
     * Page to open: the intent's image_index (default 0), replaced by the saved state_position
     * after recreation.
     */
    private int imageIndex;
    private List<String> imageUrls = new ArrayList<String>();
    private BigImagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window has
        // no status bar from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_big_image);

        imageIndex = getIntent().getIntExtra("image_index", 0); // 图片索引
        // Both getExtras() and this cast expect the caller to put a serializable List of strings;
        // a missing image_urls gives null, which the adapter treats as zero pages.
        imageUrls = (List<String>) getIntent().getExtras().getSerializable(
                "image_urls"); // 图片url列表
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        pagerAdapter = new BigImagePagerAdapter(this, getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        indicatorView = (TextView) findViewById(R.id.indicator);
        // Starts at page 1 of count; when imageIndex is not 0, the setCurrentItem call below fires
        // onPageSelected and the listener replaces this text.
        CharSequence text = getString(R.string.viewpager_indicator, 1,
                viewPager.getAdapter().getCount());
        indicatorView.setText(text);

        // Registered before setCurrentItem so the jump to imageIndex updates the indicator; with
        // imageIndex 2 and five urls the listener formats 3 and 5.
        viewPager.setOnPageChangeListener(new IndicatorPageListener(this));
        // A non-null bundle means the activity is being recreated, so the position stored by
        // onSaveInstanceState wins over the intent's index.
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
        super.onSaveInstanceState(outState);
        // Stored under state_position, the key onCreate reads back.
        outState.putInt("state_position", viewPager.getCurrentItem());
    }

    @Override
    public void toggleTitleBar() {
        // Any state other than VISIBLE counts as hidden; hiding uses INVISIBLE, so the bar keeps
        // its space in the layout.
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
        // Only the back image closes the viewer; clicks from other ids are ignored.
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;

            default:
                break;
        }
    }

    /** One page per image url; each page is a BigImageFragment. */
    private static class BigImagePagerAdapter extends FragmentStatePagerAdapter {
        private final List<String> imageUrls;

        /**
         * The url list is held as passed, without a copy.
         */
        BigImagePagerAdapter(ShowBigImageActivity activity, FragmentManager fm, List<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this whenever a page needs a fragment, including
            // after it dropped an off-screen one, so each call builds a fresh fragment for that
            // position's url.
            return BigImageFragment.newInstance(imageUrls.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives 0 pages.
            return imageUrls == null ? 0 : imageUrls.size();
        }
    }

    /** Shows one image; a tap on it shows or hides the host's title bar. */
    public static class BigImageFragment extends Fragment {

        /**
         * The url goes in the arguments Bundle, which the framework keeps when it recreates the
         * fragment, so onCreateView can read it back after a restore.
         */
        static BigImageFragment newInstance(String url) {
            BigImageFragment fragment = new BigImageFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            // Glide.with(this) ties the load to this fragment's lifecycle, so the request is
            // paused or cleared along with the fragment.
            Glide.with(this).load(getArguments().getString("url")).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // instanceof is false both for a null activity and for a host without the
                    // interface, so such taps do nothing.
                    if (getActivity() instanceof TitleBarToggleListener) {
                        ((TitleBarToggleListener) getActivity()).toggleTitleBar();
                    }
                }
            });
            return imageView;
        }
    }

    /** Keeps the "n/count" indicator on the page shown. */
    private static class IndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {
        private final ShowBigImageActivity activity;

        IndicatorPageListener(ShowBigImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // position is 0-based, so it is shown plus 1; the count is read from the adapter again
            // on each change.
            activity.indicatorView.setText(activity.getString(R.string.viewpager_indicator, position + 1,
                    activity.viewPager.getAdapter().getCount()));
        }
    }
}
