package com.ixleria.android.ucenter;

import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;

import io.reactivex.a.b.a_2;
import io.reactivex.b.e;
import io.reactivex.disposables.b;
import io.reactivex.e_2;
import io.reactivex.j;

import java.util.concurrent.TimeUnit;

/**
 * Base for screens with a code-resend countdown. Subclasses call startCountDown, and onDestroy
 * cancels any countdown still running.
 */
public abstract class AbsSendCodeActivity extends BaseActivity {
    private b countDownDisposable;
    private int countDownSeconds;

    // 开启倒计时，结束后显示“重新发送”
    protected void startCountDown(final TextView countDownText, final TextView resendText) {
        e_2.a(0L, 1L, TimeUnit.SECONDS).a(61L).b(
                new e<Long, String>() {
                    @Override
                    public String apply(Long aLong) {
                        // The shown number is countDownSeconds minus the tick value. With
                        // countDownSeconds at 60, tick 0 shows "60" and tick 60 shows "0".
                        return String.valueOf(countDownSeconds - aLong.intValue());
                    }
                }).a(a_2.a()).c(new j<String>() {
            @Override
            public void a(b disposable) {
                countDownDisposable = disposable;
                // apply above reads this field, so it must hold 60 before the first value is
                // mapped. Setting it here makes every new countdown start from 60.
                countDownSeconds = 60;
                countDownText.setVisibility(View.VISIBLE);
                resendText.setVisibility(View.GONE);
            }

            @Override
            public void a_(String s) {
                showCountDown(s);
            }

            @Override
            public void a(Throwable e) {
            }

            @Override
            public void e_() {
                countDownText.setVisibility(View.GONE);
                resendText.setVisibility(View.VISIBLE);
                resendText.setText(getString(R.string.send_code_resend));
            }

            private void showCountDown(String second) {
                countDownText.setText(getString(R.string.count_down, second));
            }
        });
    }

    // 取消倒计时
    protected void cancelCountDown() {
        // Does nothing before any countdown has started. It only cancels and leaves both TextViews
        // as they are.
        if (countDownDisposable != null && !countDownDisposable.b()) {
            countDownDisposable.a();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }
}
