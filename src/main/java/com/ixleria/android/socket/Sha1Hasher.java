/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the 20-byte digest, or null if any step
 * throws.
 */
package com.ixleria.android.socket;

import java.security.MessageDigest;

public class Sha1Hasher {

    public static byte[] sha1(String data) {
        MessageDigest sha1;
        byte[] ret = null;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data.getBytes("utf8"));
            ret = sha1.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
