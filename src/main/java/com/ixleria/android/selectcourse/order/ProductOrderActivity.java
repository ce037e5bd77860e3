/*
 * Builds the order-confirmation screen for the shopping-cart items passed in the intent. It lists
 * the products, offers coupons, account balance and a promotion, keeps the amount still to pay up
 * to date, and submits the order. onCreate reads the cart, binds the views and, when online, asks
 * ProductOrderPresenterImpl to load balance, coupons, promotions and cart info. The
 * ProductOrderView callbacks showBalance, addCoupons, refreshCartPrices, applyCuxiao and
 * applyPromotion apply those results to the screen. applyCuxiao stores promotionResponse, which
 * switches calculateTotal and refreshCartPrices to discounted data. applyPromotion stores
 * cuxiaoResponse, which the submit button uses to judge whether the balance covers the amount due.
 */
package com.ixleria.android.selectcourse.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.activity.BaseIxleriaActivity;
import cn.ixleria.personal.MyCouponActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.selectcourse.modle.AvailableCoupons$ObjEntity$CouponEntity;
import com.ixleria.android.selectcourse.modle.ExecutePromotionResponse;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.view.FullyListView;
import cn.ixleria.allcourse.ActivityBrowser;
import com.ixleria.greendao.dao.ShoppingCart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductOrderActivity extends BaseIxleriaActivity implements View.OnClickListener,ProductOrderView {
    TextView promotionDescText;
    String couponCode = "";
    private FullyListView productListView;
    CheckBox balanceCheckBox;
    RelativeLayout balancePriceLayout, couponPriceLayout;
    TextView balancePriceText;
    private TextView couponPriceText,amountText;
    private TextView kechengPayText;
    private CheckBox agreementCheckBox;
    private TextView payableText;
    /**
     * Cached by calculateTotal whenever no promotion response is held.
     */
    private double cartTotalPrice;
    private int promotionId;
    /**
     * String form of promotionId set by applyCuxiao; it stays empty, and is submitted empty, until
     * then.
     */
    String promotionIdText = "";
    List<AvailableCoupons$ObjEntity$CouponEntity> couponList = new ArrayList<>();
    ArrayList<ShoppingCart> cartList = new ArrayList<>();
    /**
     * Clones of the cart entries carrying promotion prices, filled by applyCuxiao and shown
     * instead of cartList once promotionResponse is set.
     */
    ArrayList<ShoppingCart> discountedCartList = new ArrayList<>();
    FullyListView couponListView;
    CouponAdapter couponAdapter;
    ProductAdapter productAdapter;
    double balanceAmount;
    ProductOrderPresenter presenter;
    /**
     * promotionResponse comes from applyCuxiao and cuxiaoResponse from applyPromotion. The submit
     * check reads cuxiaoResponse, while calculateTotal reads promotionResponse.
     */
    ExecutePromotionResponse promotionResponse;
    ExecutePromotionResponse cuxiaoResponse;
    /**
     * Starts true; refreshCartPrices clears it when any matched product cannot use the balance,
     * and nothing here sets it back.
     */
    private boolean allCanYuErPay=true;
    /**
     * readCartFromIntent must run before initViews because ProductAdapter receives the cartList
     * reference. Reassigning the field afterwards would leave the adapter on the old empty list.
     * Offline, the screen keeps the undiscounted total from initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxleriaApp.addActivity(this);
        readCartFromIntent();
        initViews();
        presenter = new ProductOrderPresenterImpl();
        presenter.attachView(this);
        if (NetworkUtil.isNetworkAvailable()) {
            presenter.loadBalance();
            presenter.loadCoupons(cartList);
            presenter.loadPromotions(cartList);
            presenter.loadCartInfo(cartList);
        } else {
            showToast("无网络,请检查网络设置");
        }
    }

    private void readCartFromIntent() {
        cartList = this.getIntent().getParcelableArrayListExtra("shoppingCarList");
    }

    private void initViews() {
        getPresenter().setTitle("提交订单");
        promotionDescText = (TextView) findViewById(R.id.txt_cuxiao_description);
        promotionDescText.setVisibility(View.GONE);
        kechengPayText = (TextView) findViewById(R.id.txt_kechengzhifu);
        ActivityUtil.initTextView(promotionDescText);
        agreementCheckBox = (CheckBox) findViewById(R.id.checkbox_tiaokuang);
        balancePriceLayout = (RelativeLayout) findViewById(R.id.layout_banlance_price);
        couponPriceLayout = (RelativeLayout) findViewById(R.id.layout_coupon_price);
        balancePriceText = (TextView) findViewById(R.id.txt_banlance_price);
        couponPriceText = (TextView) findViewById(R.id.txt_coupon_price);
        payableText = (TextView) findViewById(R.id.txt_total);
        amountText =(TextView)findViewById(R.id.txt_amount);
        balanceCheckBox = (CheckBox) findViewById(R.id.checkbox_balance);
        couponListView = (FullyListView) findViewById(R.id.coupon_listView);
        couponListView.setOnItemClickListener(new CouponItemClickListener(this));
        couponAdapter = new CouponAdapter(this, couponList);
        couponAdapter.setCallback(new CouponSelectCallback(this));
        couponListView.setAdapter(couponAdapter);
        productListView = (FullyListView) findViewById(R.id.product_listView);
        productAdapter = new ProductAdapter(this, cartList);
        productListView.setAdapter(productAdapter);
        findViewById(R.id.txt_tiankuan).setOnClickListener(this);
        findViewById(R.id.btn_summit).setOnClickListener(this);
        findViewById(R.id.layout_coupon).setOnClickListener(this);
        // No response has arrived yet, so promotionResponse is null and this shows the plain sum
        // of cart prices.
        showRemainPrice(calculateTotal());
        balanceCheckBox.setOnCheckedChangeListener(new BalanceCheckListener(this));
    }

    final void showRemainPrice(double remain) {
        payableText.setText("还需支付:¥" + ActivityUtil.formatPrice("" + remain));
    }

    final void showBalanceDiscount(String amount) {
        balancePriceText.setText("-¥" + ActivityUtil.formatPrice(amount));
    }

    /**
     * With a promotion from applyCuxiao the total is its lastDiscountMoney. Otherwise it sums
     * product prices, skipping null or empty strings, and caches the sum, e.g. "100", "" and
     * "50.5" give 150.5. Double.valueOf throws NumberFormatException on a non-numeric price.
     */
    final double calculateTotal() {
        double temp = 0;
        if (promotionResponse != null) {
            temp =  promotionResponse.getObj().getLastDiscountMoney();
        } else {
            double totalPrice = 0;
            for (ShoppingCart bean : cartList) {
                if (bean.getProduct_price() != null && !"".equals(bean.getProduct_price())) {
                    totalPrice = totalPrice + Double.valueOf(bean.getProduct_price());
                }
            }
            cartTotalPrice = totalPrice;
            temp =  cartTotalPrice;
        }
        return temp;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_order;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the balance for the submit check. A zero or negative balance disables the checkbox
     * and hides the row, and only a positive one makes the row clickable.
     */
    @Override
    public void showBalance(double amount) {
        amountText.setText(ActivityUtil.formatPrice(""+amount));
        balanceAmount = amount;
        if(amount<=0){
            balanceCheckBox.setEnabled(false);
            findViewById(R.id.layout_balance).setVisibility(View.GONE);
        }else{
            findViewById(R.id.layout_balance).setOnClickListener(this);
        }
    }

    /**
     * Appends to the existing list rather than replacing it, and null is ignored. The list view
     * appears once it holds any coupon and is not hidden again here.
     */
    @Override
    public void addCoupons(List<AvailableCoupons$ObjEntity$CouponEntity> coupons) {
        if (coupons != null) {
            couponList.addAll(coupons);
            couponAdapter.setCoupons(couponList);
            if (couponList.size() > 0) {
                couponListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void pay(PayOrderInfo orderInfo) {
        presenter.pay(orderInfo);
    }

    @Override
    public List<ShoppingCart> getCartList() {
        return cartList;
    }

    /**
     * Copies isCanYuErPay from the first newCart entry with the same product id; unmatched
     * products keep their flag. Any false match clears allCanYuErPay and disables the balance box.
     * Without promotionResponse the adapter is reset from cartList in mode 0. Otherwise each
     * discounted clone gets the aggregate flag, not its own, and is shown in mode 1. For example,
     * products flagged true and false leave both discounted rows false.
     */
    @Override
    public void refreshCartPrices(List<ShoppingCart> newCart) {
        if (newCart != null) {
            for (ShoppingCart bean : cartList) {
                for (ShoppingCart temp : newCart) {
                    if (bean.getProduct_id().equals(temp.getProduct_id())) {
                        bean.setIsCanYuErPay(temp.isCanYuErPay());
                        if(!temp.isCanYuErPay()){
                            allCanYuErPay=false;
                        }
                        break;
                    }
                }
            }
            if(!allCanYuErPay){
                balanceCheckBox.setEnabled(false);
            }
            if (promotionResponse == null) {
                Log.i("size---",""+cartList.size());
                productAdapter.resetList(cartList, 0);
            } else {
                for(ShoppingCart bean : discountedCartList){
                    bean.setIsCanYuErPay(allCanYuErPay);
                }
                productAdapter.updateList(discountedCartList, 1);
            }
        }
    }

    /**
     * Closes the course-selection activities and posts a "go_learn_course" intent on RxBus.
     */
    @Override
    public void goToLearn() {
        IxleriaApp.exitSelectCourseActivitys();
        RxBus.getInstance().post(new Intent("go_learn_course"));

    }

    /**
     * Null responses are ignored, so loading is hidden only when a response arrives.
     */
    @Override
    public void applyPromotion(ExecutePromotionResponse response) {
        if (response != null) {
            hideLoading();
            cuxiaoResponse = response;
            // With the balance box checked, the shown amount is lastDiscountMoney minus balance,
            // floored at zero. For example, 200 with balance 50 shows 150, and with balance 250
            // shows 0. Equal amounts take the else branch and also give 0.
            if(balanceCheckBox.isChecked()){
                if(balanceAmount>response.getObj().getLastDiscountMoney()){
                    showRemainPrice(0);
                }else {
                    showRemainPrice(response.getObj().getLastDiscountMoney() - balanceAmount);
                }
            }else{
                showRemainPrice(response.getObj().getLastDiscountMoney());
            }
            promotionDescText.setText(response.getObj().getPromotionDesc());
            promotionDescText.setVisibility(View.VISIBLE);
            // Without a price map only the amount and the description change.
            if(response.getObj().getP()==null){
            }else {
                // These clones go into a fresh list shown in mode 2, separate from
                // discountedCartList.
                ArrayList<ShoppingCart> newList = new ArrayList<>();
                Map<String, String> cuxiao = response.getObj().getP();
                for (ShoppingCart bean : cartList) {
                    // Entries are cloned so the cart keeps its original prices. A map value is
                    // added to the price and its absolute value is kept as cuxiao_price. For
                    // example, "199" with "-30" gives 169.0 and 30.0. The first key whose first
                    // comma-separated id equals the product id wins.
                    ShoppingCart model = (ShoppingCart) bean.clone();
                    for (String key : cuxiao.keySet()) {
                        String[] ids = key.split(",");
                        if (ids[0].equals(bean.getProduct_id())) {
                            Log.i("price---",bean.getProduct_price());
                            model.setProduct_price(""+(Double.valueOf(bean.getProduct_price())+Double.valueOf(cuxiao.get(key))));
                            Log.i("price---",model.getProduct_price()+"   "+cuxiao.get(key));
                            model.setCuxiao_price("" + Math.abs(Double.valueOf(cuxiao.get(key))));
                            break;
                        }
                    }
                    newList.add(model);
                }
                productAdapter.updateList(newList, 2);
                // The coupon line sums every map value as a float, including those matched to no
                // cart item, and shows the absolute value. For example, "-30" and "-20" give -50
                // and display as 50.
                float couponPrice = 0.0f;
                for (String s : cuxiao.values()) {
                    couponPrice += Float.valueOf((String) s);
                }
                couponPriceLayout.setVisibility(View.VISIBLE);
                couponPriceText.setText("-¥" + ActivityUtil.formatPrice("" + Math.abs(couponPrice)));
            }
        }
    }

    /**
     * Ignores null responses and missing or empty price maps. Otherwise, storing promotionResponse
     * switches calculateTotal to lastDiscountMoney and refreshCartPrices to discountedCartList.
     * promotionId's text is what submitOrder later receives.
     */
    @Override
    public void applyCuxiao(ExecutePromotionResponse response) {
        if(response==null||response.getObj().getP()==null||response.getObj().getP().size()==0) {

        }else{
            promotionResponse = response;
            promotionDescText.setVisibility(View.VISIBLE);
            promotionDescText.setText(response.getObj().getPromotionDesc());
            showRemainPrice(response.getObj().getLastDiscountMoney());
            promotionId = response.getObj().getPromotionId();
            promotionIdText = "" + promotionId;
            Map<String, String> cuxiao = response.getObj().getP();
            // This uses the same cloning and price rule as applyPromotion. The clones are appended
            // to the discountedCartList field so refreshCartPrices can later update the same
            // objects.
            for (ShoppingCart bean : cartList) {
                ShoppingCart model = (ShoppingCart) bean.clone();
                for (String key : cuxiao.keySet()) {
                    String[] ids = key.split(",");
                    if (ids[0].equals(bean.getProduct_id())) {
                        model.setProduct_price("" + (Double.valueOf(bean.getProduct_price()) +Double.valueOf(cuxiao.get(key))));
                        model.setCuxiao_price("" + Math.abs(Double.valueOf(cuxiao.get(key))));
                        Log.i("cuxiaoPrice---",model.getProduct_price()+"  "+bean.getProduct_price());
                        break;
                    }
                }
                discountedCartList.add(model);
            }
            for(ShoppingCart c:cartList){
                Log.i("name---1-",c.getProduct_name()+"   "+c.getProduct_price());
            }
            productAdapter.updateList(discountedCartList, 1);
            for(ShoppingCart c:cartList){
                Log.i("name---",c.getProduct_name()+"   "+c.getProduct_price());
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Toasts go through getPresenter(), not the presenter field, and are dropped when it or the
     * text is null.
     */
    @Override
    public void showToast(String txt) {
        if(getPresenter()!=null&&txt!=null){
            getPresenter().showToast(txt);
        }

    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void hideLoadingView() {
        hideLoading();
    }

    @Override
    public void onResult(BusEvent event) {

    }

    /**
     * Detaches the view from the presenter attached in onCreate before the activity is
     * unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        IxleriaApp.destoryActivity(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_coupon:
                startActivity(new Intent(this, MyCouponActivity.class));
                break;
            case R.id.layout_balance:
                // The row toggles the box only while every product may use the balance. setChecked
                // fires the BalanceCheckListener attached in initViews when the state changes.
                if (allCanYuErPay) {
                    balanceCheckBox.setChecked(balanceCheckBox.isChecked() ? false : true);
                }
                break;
            case R.id.txt_tiankuan:
                // Title and page address travel in a nested Bundle stored as a single extra for
                // ActivityBrowser.
                intent = new Intent();
                Bundle b = new Bundle();
                b.putString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.title", "交易条款");
                b.putString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.url", "http://m.shop.example/user/agreement1");
                intent.putExtra("com.ixleria.android.ui.main.ActivityBrowser.Bundle", b);
                intent.setClass(this, ActivityBrowser.class);
                startActivity(intent);
                break;
            case R.id.btn_summit:
                if(!agreementCheckBox.isChecked()){
                    showToast("请同意交易条款");
                    return;
                }
                // b1 is true when the balance box is checked but the balance is below the amount
                // due. That amount is cuxiaoResponse's lastDiscountMoney when present and
                // positive, else calculateTotal. For example, balance 80 against 100 gives true,
                // and 120 gives false; with the box unchecked b1 stays false.
                boolean b1 = false;
                if (balanceCheckBox.isChecked()) {
                    if(cuxiaoResponse==null||cuxiaoResponse.getObj().getLastDiscountMoney()<=0){
                        if(balanceAmount<calculateTotal()){
                            b1 = true;
                        }
                    }else {
                        if (balanceAmount < cuxiaoResponse.getObj().getLastDiscountMoney()) {
                            b1 = true;
                        }
                    }
                }
                // The original cartList, not the discounted clones, is submitted along with the
                // balance flag, couponCode, promotion id text and b1.
                presenter.submitOrder(cartList, balanceCheckBox.isChecked(), couponCode, promotionIdText,b1);
                break;
        }
    }
}
