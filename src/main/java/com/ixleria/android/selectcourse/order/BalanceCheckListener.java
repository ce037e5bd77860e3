package com.ixleria.android.selectcourse.order;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Paying with the balance: the balance row shows what it takes off the amount due (at most the
 * amount), and the rest is what remains to pay.
 */
class BalanceCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final ProductOrderActivity activity;

    BalanceCheckListener(ProductOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        double due = activity.cuxiaoResponse != null
                ? activity.cuxiaoResponse.getObj().getLastDiscountMoney()
                : activity.calculateTotal();
        double used = isChecked ? Math.min(activity.balanceAmount, due) : 0;
        activity.balancePriceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        activity.showBalanceDiscount("" + used);
        activity.showRemainPrice(due - used);
    }
}
