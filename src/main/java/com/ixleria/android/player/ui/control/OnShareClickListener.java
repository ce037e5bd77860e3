/*
 * Single-method callback for share clicks, carrying one boolean flag named shareToFriend.
 */
package com.ixleria.android.player.ui.control;

public interface OnShareClickListener {
  void onShareClick(boolean shareToFriend);
}
