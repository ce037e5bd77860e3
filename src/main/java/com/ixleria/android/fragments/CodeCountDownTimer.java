package com.ixleria.android.fragments;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The code button's count-down: shows the seconds left on the button, and when the count ends the
 * fragment gives the button back for a new code.
 */
public class CodeCountDownTimer extends CountDownTimer {

    private final BaseRegisterRetrievFragment fragment;
    private final Button button;

    public CodeCountDownTimer(BaseRegisterRetrievFragment fragment, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        fragment.resetCodeButton(button);
    }
}
