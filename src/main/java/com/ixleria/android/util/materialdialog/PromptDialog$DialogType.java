package com.ixleria.android.util.materialdialog;

/**
 * The dialog kinds a caller can choose between.
 */
public enum PromptDialog$DialogType
{
    NOMAL_DIALOG,
    LIST_DIALOG,
}
