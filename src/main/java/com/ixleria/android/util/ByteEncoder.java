package com.ixleria.android.util;

import android.util.Base64;

/**
 * Encodes bytes (a video address in the statistics) as Base64 text on one line.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
