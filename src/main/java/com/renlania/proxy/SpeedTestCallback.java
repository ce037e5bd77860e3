/*
 * A one-method hook that receives a result or a notice as an untyped array.
 */
package com.renlania.proxy;

public interface SpeedTestCallback {
    void execute(Object[] args);
}
