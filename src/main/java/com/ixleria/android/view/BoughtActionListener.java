package com.ixleria.android.view;

/**
 * Told when the user asks a LoadingView to load again.
 */
public interface BoughtActionListener {
    void doAction();
}
