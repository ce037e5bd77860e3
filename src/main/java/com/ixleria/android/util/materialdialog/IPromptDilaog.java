package com.ixleria.android.util.materialdialog;

/**
 * Told which button of a PromptDialog was pressed.
 */
public interface IPromptDilaog {
    void onOK();

    void onCancle();
}
