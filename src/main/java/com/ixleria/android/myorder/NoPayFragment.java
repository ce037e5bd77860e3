/*
 * Order list tab for unpaid orders. It reuses MyOderBaseFragment's paging and sets the NO_PAY
 * status. MyOrderActivity also sends cancellations to this tab.
 */
package com.ixleria.android.myorder;

import android.os.Bundle;

import com.ixleria.android.event.BusEvent;

public class NoPayFragment extends MyOderBaseFragment {

    public NoPayFragment() {
    }

    public static NoPayFragment newInstance() {
        NoPayFragment noPayFragment = new NoPayFragment();
        Bundle bundle = new Bundle();
        noPayFragment.setArguments(bundle);
        return noPayFragment;
    }

    @Override
    protected void loadPage() {
        // The page index moves up before the request, so the first load asks for page 0, with 10
        // orders per page.
        presenter.loadOrders(++pageIndex, 10, OrderStatusEnum.NO_PAY);
    }

    @Override
    public void onEvent(BusEvent event) {
    }

}
