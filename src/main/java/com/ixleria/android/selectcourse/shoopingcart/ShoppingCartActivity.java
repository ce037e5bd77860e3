/*
 * Shows the rows of the local shopping-cart table in a list with a running price total, lets the
 * user remove rows, and passes the remaining rows on to the order screen. onCreate sets up the
 * views, shows the loading state and hands a CartCallback built on this activity to
 * addSubscription. The package-visible cartList, adapter, total and totalView are the state that
 * filling and removal share, and onItemRemoved keeps total, the database, the list and the adapter
 * in step.
 */
package com.ixleria.android.selectcourse.shoopingcart;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.selectcourse.order.ProductOrderActivity;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.greendao.dao.ShoppingCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车Activity
 */
public class ShoppingCartActivity extends BaseIxleriaActivity implements View.OnClickListener, CartItemListener {

    private ListView listView;
    CartAdapter adapter;
    ArrayList<ShoppingCart> cartList = new ArrayList<>();
    private Button checkoutButton;// 结算按钮
    TextView totalView;// 合计
    private LinearLayout bottomLayout;
    private TextView emptyView;// 空状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with destoryActivity in onDestroy.
        IxleriaApp.addActivity(this);
        initViews();
        showLoading();
        addSubscription(new CartCallback(this));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        getPresenter().setTitle("购物车");
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CartAdapter(this, cartList);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        checkoutButton = (Button) findViewById(R.id.btn_jiesuan);
        totalView = (TextView) findViewById(R.id.txt_total);
        checkoutButton.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        emptyView = (TextView) findViewById(R.id.txt_empty);
    }

    /**
     * Running sum of parsed prices. queryCartList only adds to it and onItemRemoved only subtracts
     * from it, and nothing here resets it, so each further call of queryCartList adds the prices
     * again on top of what is held.
     */
    double total;

    /**
     * 查询列表，并累加总价
     */
    final List<ShoppingCart> queryCartList() {
        Log.d("thread---", Thread.currentThread().getName());
        // 刷新数据
        List<ShoppingCart> list = new ShoppingCart().queryAll();
        // A null result from queryAll adds nothing and is returned as it is, so callers must
        // handle null.
        if (list != null) {
            for (ShoppingCart cart : list)
                try {
                    // A price that is null or not a number makes Double.valueOf throw and is
                    // skipped, e.g. rows priced "12.5", "abc" and "3" give a total of 15.5.
                    total += Double.valueOf(cart.getProduct_price());
                } catch (Exception e) {
                    // 价格无法解析时不计入总价
                }
        }
        return list;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_jiesuan://结算
                // Checks run in order, first the network and then an empty cart; the order screen
                // opens only when both pass.
                if (!NetworkUtil.isNetworkAvailable()) {
                    getPresenter().showToast("无网络,请检查网络设置");
                    return;
                }
                if (cartList.size() == 0) {
                    getPresenter().showToast("购物车是空的");
                    // Hides the tapped checkout button itself, so an empty cart cannot be checked
                    // out again from this screen.
                    v.setVisibility(View.GONE);
                    return;
                }
                intent = new Intent(this, ProductOrderActivity.class);
                // The whole cart list goes to the order screen as a Parcelable list under the key
                // shoppingCarList, which that screen must read with the same key.
                intent.putParcelableArrayListExtra("shoppingCarList", cartList);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemRemoved(int position) {
        try {
            // The price is read before the row is deleted and removed, because afterwards position
            // would point at the next row or past the end; e.g. a total of 15.5 minus a removed
            // row of 3 shows 12.5.
            total = total
                    - Double.valueOf(cartList.get(position).getProduct_price());
        } catch (Exception e) {
            // 价格无法解析时不计入总价
        }
        totalView.setText("总计:¥ "+ ActivityUtil.formatPrice("" + total));
        // The database row is deleted while the list still holds it, then the list entry is
        // removed and the adapter is given the shorter list.
        cartList.get(position).deletCartProduct();// 从数据库移除
        cartList.remove(position);// 从列表移除
        adapter.setData(cartList); // 更新
        getPresenter().showToast("已从购物车移除");
        // Removing the last row swaps the list and checkout bar for the empty message.
        if (cartList.size() == 0)
            showEmptyState();
    }


    /**
     * 空状态
     */
    final void showEmptyState() {
        listView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IxleriaApp.destoryActivity(this);
    }
}
