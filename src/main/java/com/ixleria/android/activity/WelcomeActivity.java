/*
 * Launch screen that either waits a second and opens the main or login screen, or first moves
 * previously downloaded videos when DownLoadedVideoTranferService reports any. With work pending,
 * it shows the transfer panel, starts and binds the service, and gets progress and completion
 * through the TransferListener methods. Completion or the hide button navigates at once.
 * delayThenNavigate chooses main or login from ActivityUtil.isLoggedIn at the moment navigation is
 * requested.
 */
package com.ixleria.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.AppLaunchState;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.DownLoadedVideoTranferService;
import com.ixleria.android.util.TransferListener;

public class WelcomeActivity extends BaseIxleriaActivity implements View.OnClickListener,
        TransferListener {

    private Handler handler = new Handler();

    private LinearLayout transferLayout;
    private TextView transferCountView;
    private ProgressBar progressBar;
    private TextView processView;

    /**
     * May still be null when the hide button is pressed, so onClick checks it before asking for a
     * notification.
     */
    DownLoadedVideoTranferService transferService;

    private TextView hideButton;

    /**
     * Read once in onCreate; 0 means no transfer, and it also changes back-key handling in
     * onKeyDown.
     */
    private long transferCount;

    private ServiceConnection serviceConnection = new TransferServiceConnection(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLaunchState.currentActivityName = this.getClass().getName();

        transferLayout = (LinearLayout) findViewById(R.id.tranfer_layout);
        transferCountView = (TextView) findViewById(R.id.txt_tranfer_count);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        processView = (TextView) findViewById(R.id.txt_process);
        transferCount = DownLoadedVideoTranferService.getTotalDownloadedCount();

        hideButton = (Button) findViewById(R.id.btn_hide);
        hideButton.setOnClickListener(this);

        if (transferCount > 0) { //如果有任务转移
            String countString = String
                    .format(getResources().getString(R.string.video_tranfer_count), transferCount);

            transferCountView.setText(countString);
            transferLayout.setVisibility(View.VISIBLE);
            // Started before being bound, so the service stays a started service after
            // unbindService in onDestroy.
            startTransferService();
        } else { //没有可转移任务
            // 1000 ms pause before leaving the launch screen.
            delayThenNavigate(1000);
        }
    }

    private void startTransferService() {
        startService(new Intent(this, DownLoadedVideoTranferService.class));
        bindService(new Intent(this, DownLoadedVideoTranferService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Login state is read when this method runs, not when the posted task fires; delay is in
     * milliseconds.
     */
    private void delayThenNavigate(int delay) {
        if (ActivityUtil.isLoggedIn()) {
            openMainDelayed(delay);
        } else {
            openLoginDelayed(delay);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void openMainDelayed(int delay) {
        // Posts OpenMainTask to the main-thread Handler to run after delay milliseconds.
        handler.postDelayed(new OpenMainTask(this), delay);
    }

    public void openLoginDelayed(int delay) {
        handler.postDelayed(new OpenLoginTask(this), delay);
    }

    @Override
    public void updateProgress(int taskCount, int totalCount) {
        // Shows e.g. "3/10" for 3 of 10 done; the maximum is set to totalCount only while the
        // bar's current maximum is non-zero, then progress is set to taskCount.
        processView.setText(taskCount + "/" + totalCount);
        if (progressBar.getMax() != 0) {
            progressBar.setMax(totalCount);
        }
        progressBar.setProgress(taskCount);
    }

    @Override
    public void onTransferFinished() {
        delayThenNavigate(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unbindService throws when this activity never bound, as on the no-transfer path, so
            // the exception is swallowed.
            unbindService(serviceConnection);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_hide) {
            if(getPresenter() != null)
            getPresenter().showToast("迁移进度可在系统通知中查看");
            if (transferService != null)
            transferService.showNotification();
            // Navigates without waiting for onTransferFinished.
            delayThenNavigate(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no transfer, the key is reported unhandled and the default back handling in
        // super.onKeyDown is skipped; during a transfer it runs as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && transferCount == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
