package com.ixleria.android.mycourse.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixleria.android.R;

/** The city in the GaoKao course header can be changed only out of edit mode (the bottom bar hidden). */
class AddressReceiver extends BroadcastReceiver {
    private final MySharkGKActivity activity;

    AddressReceiver(MySharkGKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        View bottom = activity.findViewById(R.id.buttom_view);
        if (activity.addressView != null && bottom != null) {
            activity.addressView.setClickable(bottom.getVisibility() != View.VISIBLE);
        }
    }
}
