package com.ixleria.android.fudaofuwu.allrecord;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Tab for reservations not yet taught. A click opens the reserved detail screen, as the base
 * class does.
 */
public class ReservedFragment extends BaseRecordHistoryFragment {

    public static ReservedFragment newInstance(Bundle bundle) {
        ReservedFragment fragment = new ReservedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coachStatus = FdfwAllRecordActivity.TUTOR_HAS_RESERVED;
    }
}
