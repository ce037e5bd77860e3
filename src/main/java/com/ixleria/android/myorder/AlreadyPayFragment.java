/*
 * Order list tab for paid orders; all paging and display come from MyOderBaseFragment, and this
 * tab only fixes the status filter.
 */
package com.ixleria.android.myorder;

import android.os.Bundle;

import com.ixleria.android.event.BusEvent;

public class AlreadyPayFragment extends MyOderBaseFragment {

	public AlreadyPayFragment() {

	}

	public static AlreadyPayFragment newInstance() {
		AlreadyPayFragment noPayFragment = new AlreadyPayFragment();
		Bundle bundle = new Bundle();
		noPayFragment.setArguments(bundle);
		return noPayFragment;
	}

	@Override
	protected void loadPage() {
		// Pre-incrementing means the first call after pageIndex = -1 asks for page 0, with a page
		// size of 10.
		presenter.loadOrders(++pageIndex, 10, OrderStatusEnum.PAID);
	}

	@Override
	public void onEvent(BusEvent event) {

	}

}
