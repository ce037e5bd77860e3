/*
 * Reports a share click, with a flag saying whether sharing was chosen.
 */
package com.ixleria.android.listener;

public interface ShareListener {
    public void onShareClick(boolean isShare);
}
