/*
 * Base for screens that send a verification code: startCountDown runs an RxJava timer that counts
 * seconds down in one text view, then hides it and shows a resend text view when the timer ends.
 * The subscription handle is kept in a field, so cancelCountDown, and onDestroy through it, can
 * stop the updates. The timer ticks on a background scheduler, and observeOn moves every view
 * change to the main thread.
 */
package com.ixleria.android.ucenter;

import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public abstract class AbsSendCodeActivity extends BaseActivity {
    private Disposable countDownDisposable;
    private int countDownSeconds;

    // 开启倒计时，结束后显示“重新发送”
    protected void startCountDown(final TextView countDownText, final TextView resendText) {
        // Ticks 0 through 60 arrive one second apart, the first at once, and each is mapped to
        // countDownSeconds minus the tick. The label therefore reads 60, 59 and so on down to 0
        // (tick 60 gives 0), 61 values in all, before onComplete runs.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(61L).map(
                new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) {
                        return String.valueOf(countDownSeconds - aLong.intValue());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                countDownDisposable = disposable;
                // onSubscribe runs before the interval schedules its first tick, so the first
                // mapped value already sees 60.
                countDownSeconds = 60;
                countDownText.setVisibility(View.VISIBLE);
                resendText.setVisibility(View.GONE);
            }

            @Override
            public void onNext(String s) {
                showCountDown(s);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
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
        // Does nothing when no countdown has been started yet.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no later tick writes to the views of a destroyed activity.
        cancelCountDown();
    }
}
