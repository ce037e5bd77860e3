/*
 * Builds dialogs in two ways. The loading variants return a LoadingDialog at once. The prompt
 * variants return a PromptDialog.Builder preset with title, message, buttons, listener and
 * cancelable, which the caller may change further before building and showing. The two shorter
 * createDialog overloads delegate to the seven-argument one, passing null for the title and, in
 * the one-button form, null for the cancel text as well.
 */
package com.ixleria.android.util;

import android.app.Dialog;
import android.content.Context;

import com.ixleria.android.ui.LoadingDialog;

import com.ixleria.android.util.materialdialog.IPromptDilaog;
import com.ixleria.android.util.materialdialog.PromptDialog;

/**
 * Sets up prompt dialogs; the caller adds to the builder and shows it. Loading dialogs come
 * ready to show.
 */
public class DialogUtil {

    public static Dialog createLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }

    public static Dialog createLoadingDialog(Context context, String loadingText) {
        return new LoadingDialog(context, loadingText);
    }

    public static PromptDialog.Builder createDialog(Context context, String title, String message, String okText,
                                                    String cancelText, IPromptDilaog listener, boolean cancelable) {
        // The builder is returned unbuilt, so nothing appears until the caller builds the dialog
        // and shows it.
        return new PromptDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setButtons(okText, cancelText, listener)
                .setCancelable(cancelable);
    }

    /** Without a title. */
    public static PromptDialog.Builder createDialog(Context context, String message, String okText,
                                                    String cancelText, IPromptDilaog listener, boolean cancelable) {
        return createDialog(context, null, message, okText, cancelText, listener, cancelable);
    }

    /** Without a title, with one button. */
    public static PromptDialog.Builder createDialog(Context context, String message, String okText,
                                                    IPromptDilaog listener, boolean cancelable) {
        // A null cancel text is how the one-button form is asked for; how it is treated is left to
        // setButtons.
        return createDialog(context, null, message, okText, null, listener, cancelable);
    }
}
