package com.ixleria.android.player;

import android.content.Intent;

import com.ixleria.android.UpDateTimeOutVideoService;
import com.ixleria.android.util.materialdialog.IPromptDilaog;

/**
 * The expired-file dialog: "update now" refreshes the downloaded videos' keys
 * (UpDateTimeOutVideoService answers on the bus, see NetworkEventHandler) behind the loading
 * dialog.
 */
class ExpiredDialogListener implements IPromptDilaog {
    private final BaseSharkPlayVideoActivity activity;

    ExpiredDialogListener(BaseSharkPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK() {
        activity.showLoading();
        activity.startService(new Intent(activity, UpDateTimeOutVideoService.class).putExtra("isPlay", true));
    }

    @Override
    public void onCancle() {
    }
}
