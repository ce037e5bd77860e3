package com.ixleria.android.mycourse.view;

import com.ixleria.android.util.materialdialog.IPromptDilaog;

/** A course screen's prompt whose OK does one thing (run when tapped); cancel only closes it. */
public class OkPromptListener implements IPromptDilaog {
    private final Runnable onOk;

    public OkPromptListener(Runnable onOk) {
        this.onOk = onOk;
    }

    @Override
    public void onOK() {
        onOk.run();
    }

    @Override
    public void onCancle() {
    }
}
