/*
 * Progress screen for the data upgrade. On create it shows 0 and starts an UpgradeManager whose
 * callbacks it moves onto the UI thread: progress updates the text and seek bar, completion stores
 * a per-user flag and closes with result 10009, and failure opens the failure screen. Back is
 * blocked while it runs.
 */
package com.ixleria.android.course.dataUpgrade;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.utils.AppPrefs;

public class UpGradeActivity extends BaseActivity {
    private TextView txtProcess;
    private SeekBar seekBar;
    private String upgradeText;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // The upgrade string is used as a format pattern, so it must take one integer argument for
        // the progress.
        upgradeText = getString(R.string.upgrade);
        txtProcess = (TextView) findViewById(R.id.txt_process);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        updateProgress(0);
        startUpgrade();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_up_grade;
    }


    private void updateProgress(int progress) {
        txtProcess.setText(String.format(upgradeText, progress));
        seekBar.setProgress(progress);
    }

    private void startUpgrade() {
        UpgradeManager upgradeManager = new UpgradeManager();
        // Completion is reported from the manager's executor thread, not the main thread, so every
        // view change goes through runOnUiThread.
        upgradeManager.setListener(new UpgradeManager.UpgradeListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is stored with the user id itself as the key.
                        AppPrefs.putBoolean(AppPrefs.getUserId(), true);
                        setResult(10009);
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(progress);
                    }
                });

            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCommonPperation().startActivity(UpGradeFailActivity.class);
                        finish();
                    }
                });
            }
        });
        upgradeManager.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
