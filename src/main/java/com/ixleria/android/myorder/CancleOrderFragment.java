/*
 * Order list tab for cancelled orders, built on MyOderBaseFragment, and it only chooses the CANCLE
 * status for requests.
 */
package com.ixleria.android.myorder;

import android.os.Bundle;

import com.ixleria.android.event.BusEvent;

public class CancleOrderFragment extends MyOderBaseFragment {

	public static CancleOrderFragment newInstance() {
		CancleOrderFragment noPayFragment = new CancleOrderFragment();
		Bundle bundle = new Bundle();
		noPayFragment.setArguments(bundle);
		return noPayFragment;
	}

	@Override
	protected void loadPage() {
		// Same paging as the other tabs: the index moves up before the request, and the page size
		// of 10 must match the full-page check in onOrdersLoaded.
		presenter.loadOrders(++pageIndex, 10, OrderStatusEnum.CANCLE);
	}

	@Override
	public void onEvent(BusEvent event) {

	}

}
