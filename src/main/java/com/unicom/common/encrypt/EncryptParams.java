/*
 * Declares native methods, bound by loading a native library when the class initialises, that
 * supply CryptoUtils' parameters and decryptDes.
 */
package com.unicom.common.encrypt;

public class EncryptParams {
    static {
        System.loadLibrary("wotvsdkcore");
    }

    public static native byte[] decryptDes(byte[] b);

    public static native String getAPPCipher();

    public static native byte[] getAPPEncryptIV();

    public static native String getAPPInfo();

    public static native String getAPPInfo2();

    public static native String getAPPMode();

    public static native String getAPPMode2();
}
