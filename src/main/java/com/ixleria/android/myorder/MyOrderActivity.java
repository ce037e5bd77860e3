/*
 * Hosts the three order tabs (unpaid, paid, cancelled) in a view pager with a tab strip. The
 * fragments are built once, in the same order as tabTitles, before the adapter is created. Results
 * from the order detail screen come back here: one result code closes the screen, and another
 * passes a cancelled order to the unpaid tab.
 */
package com.ixleria.android.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.adapter.TabPagerAdapter;
import com.ixleria.android.model.CancleOrder;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseIxleriaActivity {

    protected CustomViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TabPagerAdapter tabAdapter;
    /**
     * The title order sets the tab order, and createFragment's positions 0 to 2 must match it.
     */
    private String[] tabTitles = {"未付款", "已付款", "已取消"};
    private NoPayFragment noPayFragment;
    private AlreadyPayFragment alreadyPayFragment;
    private CancleOrderFragment cancelFragment;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxleriaApp.addActivity(this);
        // The fragment list has to be filled before initViews hands it to TabPagerAdapter.
        initFragments();
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_order2;
    }

    private void initViews() {
        getPresenter().setTitle((CharSequence) getString(R.string.activity_my_order));
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        tabAdapter = new TabPagerAdapter(this.getSupportFragmentManager(),
                tabTitles, fragments);
        viewPager.setScanScroll(false);
        viewPager.setAdapter(tabAdapter);

        tabStrip.setViewPager(viewPager, false);

    }

    public void initFragments() {
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(createFragment(i));
        }
    }

    /**
     * Each tab fragment is cached in its own field, so repeated calls return the same instance,
     * and onActivityResult can reach the unpaid tab directly. Positions outside 0 to 2 return
     * null.
     */
    private Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (noPayFragment == null) {
                    noPayFragment = NoPayFragment.newInstance();
                }
                fragment = noPayFragment;
                break;
            case 1:
                if (alreadyPayFragment == null) {
                    alreadyPayFragment = AlreadyPayFragment.newInstance();
                }
                fragment = alreadyPayFragment;
                break;
            case 2:
                if (cancelFragment == null) {
                    cancelFragment = CancleOrderFragment.newInstance();
                }
                fragment = cancelFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked here, not requestCode: 1001 closes the screen, and 1002 with
        // a cancelled order removes it from the unpaid tab only.
        if (resultCode == 1001) {
            finish();
        } else if (resultCode == 1002) {
            if (data != null) {
                CancleOrder cancleOrder = (CancleOrder) data.getSerializableExtra("cancle_order");
                noPayFragment.onOrderCancelled(cancleOrder);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        IxleriaApp.destoryActivity(this);
    }
}
