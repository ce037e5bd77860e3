/*
 * Declares one callback that receives a boolean on/off state.
 */
package com.ixleria.android.view;

public interface SlipStateListener {
    void onStateChanged(boolean isOn);
}
