/*
 * Shows one product version's detail screen: a header with icon, name, lessons, validity and
 * price, a four-tab pager, and buttons to call, chat online, add to cart or buy. onCreate reads
 * the product fields from intent extras and builds the tab fragments lazily through getFragment.
 * It then draws a provisional header and asks the presenter for the full detail and, when
 * requested, an online-service id. The presenter answers through onDetailLoaded, which feeds the
 * profile web page and redraws the header, and through onLeYuIdLoaded. The tab fragments report
 * their index through onTabSelected, so the ScrollableLayout scrolls the content of the visible
 * tab.
 */
package com.ixleria.android.selectcourse.coursedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.help.OnLineKeFuActivity;
import com.ixleria.android.selectcourse.modle.ProductDetail;
import com.ixleria.android.selectcourse.order.ProductOrderActivity;
import com.ixleria.android.selectcourse.shoopingcart.ShoppingCartActivity;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.util.image.ImageLoader;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.ScrollableLayout;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;
import com.ixleria.greendao.dao.ShoppingCart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductDetailActivity extends BaseIxleriaActivity implements View.OnClickListener, ProductDetailView, TabSwitchListener {

    /**
     * There are four titles; their count sets how many fragments setupFragments creates, and their
     * order must match the indexes in getFragment and onTabSelected.
     */
    String[] tabTitles = {"简介", "课程表", "直播", "名师"};

    private DisplayMetrics displayMetrics;

    private TextView lessonView, nameView, priceView;
    private ImageView iconView;
    protected CustomViewPager viewPager;

    private PagerSlidingTabStrip tabStrip;
    private ScrollableLayout scrollLayout;
    private ProductPagerAdapter pagerAdapter;

    private ProfileFragment profileFragment;
    private CourseTableFragment courseTableFragment;
    private LiveFragment liveFragment;
    private TeacherFragment teacherFragment;

    private String productId = "";
    private String versionId = "";
    private String iconUrl = "";
    private String productName = "";
    private String lessonText = "";
    private String priceText = "";
    private String categoryId = "";
    /**
     * onCreate overwrites this with the isRequestLeYu extra, which defaults to false when absent.
     */
    private boolean requestLeYu = true;
    /**
     * Stays empty until onLeYuIdLoaded returns a non-null id; it is passed as-is to the online
     * service screen.
     */
    private String leYuId = "";

    private ProductDetailPresenter detailPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IxleriaApp.addActivity(this);
        displayMetrics = getResources().getDisplayMetrics();
        productId = getIntent().getStringExtra("product_id");
        versionId = getIntent().getStringExtra("version_id");
        iconUrl = getIntent().getStringExtra("imgIconURl");
        productName = getIntent().getStringExtra("name");
        priceText = getIntent().getStringExtra("strPrice");
        lessonText = getIntent().getStringExtra("strLesson");

        categoryId = getIntent().getStringExtra("category_id");
        requestLeYu = getIntent().getBooleanExtra("isRequestLeYu", false);

        initViews();

        // Draws the header from intent values before the detail arrives. The empty price also
        // clears priceText, so add-to-cart and buy show a failure toast until onDetailLoaded
        // supplies the price. With usefulLifeType 0 and endDate 0, the validity text is empty.
        updateHeader(iconUrl, productName, lessonText, "", 0, 0, 0, 0);

        detailPresenter = new ProductDetailPresenterImpl();
        detailPresenter.attachView(this);

        // Without a network only an error toast is shown, and nothing here requests the detail
        // again later.
        if (NetworkUtil.isNetworkAvailable()) {
            detailPresenter.loadProductDetail(productId, versionId);
            if (requestLeYu) {
                detailPresenter.loadLeYuId(categoryId);
            }
        } else {
            showError("无网络,请检查网络设置");
        }
    }

    private void initViews() {
        getPresenter().setTitle((CharSequence) "课程详情");

        TextView shoppingCart = (TextView) toolbar.findViewById(R.id.toolbar_right_menu);
        shoppingCart.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shopping_cart);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shoppingCart.setCompoundDrawables(drawable, null, null, null);

        shoppingCart.setOnClickListener(this);
        findViewById(R.id.btn_phone).setOnClickListener(this);
        findViewById(R.id.btn_online_kefu).setOnClickListener(this);
        findViewById(R.id.btn_add_car).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);

        // Only an exact empty string hides the online service button; a missing category_id extra
        // is null and leaves it visible.
        if ("".equals(categoryId)) {
            findViewById(R.id.btn_online_kefu).setVisibility(View.GONE);
        }

        lessonView = (TextView) findViewById(R.id.txt_lesson);
        nameView = (TextView) findViewById(R.id.txt_name);
        priceView = (TextView) findViewById(R.id.txt_price);
        iconView = (ImageView) findViewById(R.id.img_icon);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.layout_tabs);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        scrollLayout = (ScrollableLayout) findViewById(R.id.scroll_layout);

        scrollLayout.getHelper().setCurrentScrollableContainer(profileFragment);
        pagerAdapter = new ProductPagerAdapter(this, getSupportFragmentManager());

        viewPager.setScanScroll(false);
        // A limit of 3 with four pages keeps every tab fragment alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager, false);

        styleTabStrip(tabStrip);
        setupFragments();
    }

    public void styleTabStrip(final PagerSlidingTabStrip tabs) {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        // COMPLEX_UNIT_PX returns the value unchanged, so the dimension resources pass through as
        // pixels. The indicator height is 4dp converted by density, e.g. 12 px at density 3.0.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y4), displayMetrics));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x46), displayMetrics));
        tabs.setIndicatorColor(Color.parseColor("#18bda4"));
        tabs.setSelectedTextColor(Color.parseColor("#18bda4"));
        tabs.setTabBackground(0);
    }

    public void setupFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(getFragment(i));
        }

        setFragments(fragments);
        // Set again here because profileFragment is only assigned by getFragment(0) in the loop
        // above.
        scrollLayout.getHelper().setCurrentScrollableContainer(profileFragment);
    }

    protected void setFragments(List<Fragment> fragments) {
        pagerAdapter.setFragments(fragments);
        tabStrip.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    /**
     * Each tab fragment is created once and cached in its field, so repeated calls return the same
     * instance; positions outside 0..3 return null. Positions 1 to 3 get the productId and
     * versionId read in onCreate.
     */
    private Fragment getFragment(int position) {

        BaseIxleriaFragment baseIxleriaFragment = null;

        switch (position) {
            case 0:
                if (profileFragment == null) {
                    profileFragment = ProfileFragment.newInstance();
                }
                baseIxleriaFragment = profileFragment;
                break;
            case 1:
                if (courseTableFragment == null) {
                    courseTableFragment = CourseTableFragment.newInstance(productId, versionId);
                }
                baseIxleriaFragment = courseTableFragment;
                break;
            case 2:
                if (liveFragment == null) {
                    liveFragment = LiveFragment.newInstance(productId, versionId);
                }
                baseIxleriaFragment = liveFragment;
                break;
            case 3:
                if (teacherFragment == null) {
                    teacherFragment = TeacherFragment.newInstance(productId, versionId);
                }
                baseIxleriaFragment = teacherFragment;
                break;
        }
        return baseIxleriaFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_detail;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Nothing is shown when the message is null or the presenter is missing.
     */
    @Override
    public void showError(String msg) {

        if (getPresenter() != null && msg != null) {
            getPresenter().showToast(msg);
        }
    }

    @Override
    public void refreshData() {
        showLoading();
    }

    @Override
    public void loadMoreData() {
        hideLoading();
    }

    @Override
    public void onMessage(BusEvent busEvent) {
    }

    /**
     * Also stores the price, icon and name that addToCart and the buy button use. With
     * usefulLifeType 1 the validity is the day count, e.g. activeDays 30 gives 30 followed by the
     * day suffix; any other type shows the end date from formatDate. The lesson and name views are
     * checked for null; the icon view is not.
     */
    private void updateHeader(String imgIconUrl, final String name, String lesson, String price, long endDate, int activeDays, long createTime, int usefulLifeType) {

        priceText = price;
        iconUrl = imgIconUrl;
        productName = name;

        ImageLoader.getInstance().displayImage(imgIconUrl, iconView, R.drawable.icon_bg_vedio);
        String activeTime = activeDays + "天";
        if (usefulLifeType != 1) {
            activeTime = formatDate(endDate);
        }

        if (lessonView != null) {
            lessonView.setText("课时:" + ActivityUtil.formatLessonNum(lesson) + "  有效期:" + activeTime);
        }

        if (nameView != null) {
            nameView.setText(name);
        }
    }

    /**
     * The whole update, header and price included, is skipped unless the profile fragment is
     * attached to an activity that is not finishing; getObj() is used without a null check. The
     * lesson count and the purchase price are turned into strings with + "" before formatting.
     */
    @Override
    public void onDetailLoaded(ProductDetail productDetail) {
        if (productDetail != null) {
            if (profileFragment != null && profileFragment.getActivity() != null && !profileFragment.getActivity().isFinishing()) {
                profileFragment.loadUrl(productDetail.getObj().getDetailUrl());

                updateHeader(productDetail.getObj().getIconFileUrl(),
                        productDetail.getObj().getName(),
                        productDetail.getObj().getLessonNum2() + "",
                        productDetail.getObj().getPurchasePrice() + "",
                        productDetail.getObj().getEndDate(),
                        productDetail.getObj().getActiveDays(),
                        productDetail.getObj().getCreateTime(),
                        productDetail.getObj().getUsefulLifeType());
                if (priceView != null) {
                    priceView.setText("¥" + ActivityUtil.formatPrice(productDetail.getObj().getPurchasePrice() + ""));
                }
            }
        }
    }

    @Override
    public void onLeYuIdLoaded(String s) {
        if (s != null) {
            leYuId = s;
            Log.i("yuid-0---", s);
        }
    }

    /**
     * An endDate of 0 means no end date and gives an empty string. Any other value is taken as
     * epoch milliseconds and formatted as yyyy-MM-dd in the device's default time zone.
     */
    public static String formatDate(long endDate) {
        if (endDate == 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(endDate));
    }

    /**
     * The indexes match the fragments' order in getFragment; an unknown index leaves the scroll
     * container unchanged.
     */
    @Override
    public void onTabSelected(int position) {
        switch (position) {
            case 0:
                scrollLayout.getHelper().setCurrentScrollableContainer(profileFragment);
                break;
            case 1:
                scrollLayout.getHelper().setCurrentScrollableContainer(courseTableFragment);
                break;
            case 2:
                scrollLayout.getHelper().setCurrentScrollableContainer(liveFragment);
                break;
            case 3:
                scrollLayout.getHelper().setCurrentScrollableContainer(teacherFragment);
                break;
        }
    }

    /**
     * Writes one cart row through ShoppingCart.insertToShoppingCart, using the current header
     * values and the logged-in user id. This method does no duplicate check of its own.
     */
    private void addToCart() {
        ShoppingCart shoppingCart = new ShoppingCart();

        shoppingCart.setProduct_name(productName);
        shoppingCart.setProduct_price(priceText);
        shoppingCart.setProduct_id(productId);
        shoppingCart.setProduct_version_id(versionId);
        shoppingCart.setProduct_icon(iconUrl);
        shoppingCart.setUser_id(UserManager.getInstance(this).getUserId());
        shoppingCart.insertToShoppingCart();

        getPresenter().showToast("已添加到购物车");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_menu:
                startActivity(new Intent(getHostActivity(), ShoppingCartActivity.class));
                break;
            case R.id.btn_phone:
                // The number URI comes from a string resource. Any exception, such as no app
                // handling ACTION_DIAL, is swallowed and nothing is shown.
                try{
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.kefu_uri_schema)));
                    startActivity(intent);
                }catch (Exception e){}
                break;
            case R.id.btn_online_kefu:
                startActivity(new Intent(this,OnLineKeFuActivity.class).putExtra("leYuId",leYuId));
                break;
            case R.id.btn_add_car:
                // priceText stays empty until onDetailLoaded has run, so this check stops an item
                // from being added before the detail has loaded.
                if (priceText == null || "".equals(priceText)) {
                    getPresenter().showToast("数据获取失败,请重新操作");
                } else {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        getPresenter().showToast("无网络,请检查网络设置");
                    } else {
                        addToCart();
                    }
                }
                break;
            case R.id.btn_buy:
                if (priceText == null || "".equals(priceText)) {
                    getPresenter().showToast("数据获取失败,请重新操作");
                } else {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        getPresenter().showToast("无网络,请检查网络设置");
                    } else {
                        // Buying skips the cart: a one-item list with name, price and ids, but no
                        // icon or user id, goes to the order screen. The cast requires
                        // ShoppingCart to be Parcelable.
                        List<ShoppingCart> carts = new ArrayList<ShoppingCart>();
                        ShoppingCart shoppingCart = new ShoppingCart();
                        shoppingCart.setProduct_name(productName);
                        shoppingCart.setProduct_price(priceText);
                        shoppingCart.setProduct_id(productId);
                        shoppingCart.setProduct_version_id(versionId);
                        carts.add(shoppingCart);
                        startActivity(new Intent(this, ProductOrderActivity.class).putParcelableArrayListExtra("shoppingCarList", (ArrayList<? extends Parcelable>) carts));
                    }
                }
                break;
        }
    }

    /**
     * Any menu item finishes the activity before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Detaches the presenter so later results do not reach this activity, and calls
     * IxleriaApp.destoryActivity to pair with addActivity in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailPresenter.detachView();
        IxleriaApp.destoryActivity(this);
    }
}
