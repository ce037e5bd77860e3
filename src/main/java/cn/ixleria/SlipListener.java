/*
 * Receives the new on or off state each time it changes.
 */
package cn.ixleria;

public interface SlipListener {
    void onCheckedChanged(boolean on);
}
