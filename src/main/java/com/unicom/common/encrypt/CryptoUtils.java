/*
 * Encrypts request text with a key, IV, key algorithm and cipher transformation built from the
 * native EncryptParams values, then encodes the result with its own Base64 routine. Some of those
 * values are stored encrypted themselves. Two are Base64-decoded and passed through
 * EncryptParams.decryptDes. The algorithm name goes through decryptHex, which hex-decodes the text
 * and decrypts it with a second key padded to 128 bits. Any exception inside encryptAes is caught
 * and becomes an empty string, so callers get no exception from it.
 */
package com.unicom.common.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final char[] HEX_LOWER = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    private static final char[] HEX_UPPER = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
    /**
     * Filler byte for padKey: the first byte of a one-space string in the platform default
     * charset.
     */
    private static final byte PADDING_BYTE = " ".getBytes()[0];
    /**
     * Standard Base64 alphabet: a 6-bit value 0..63 indexes the output character.
     */
    private static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Returns the 0..15 value of a hex digit of either case; off is used only in the error
     * message.
     */
    private static int hexDigit(char ch, int off) {
        int val = Character.digit(ch, 16);
        if (val == -1) {
            throw new RuntimeException("Illegal hexadecimal character " + ch + " at index " + off);
        }
        return val;
    }

    public static String encryptAes(String content) {
        try {
            // Null or empty input returns an empty string before any native parameter is read.
            if (TextUtils.isEmpty(content)) {
                return "";
            }
            // The IV bytes are used as the native layer returns them, with no decrypt step.
            IvParameterSpec iv = new IvParameterSpec(EncryptParams.getAPPEncryptIV());
            // The key string is the UTF-8 text of the decrypted native value; its bytes are then
            // taken in the platform default charset, so the key length is that encoded byte count.
            String desKey = new String(EncryptParams.decryptDes(Base64.decode(EncryptParams.getAPPInfo(), Base64.DEFAULT)), "UTF-8");
            String algorithm = decryptHex(EncryptParams.getAPPMode());
            SecretKeySpec key = new SecretKeySpec(desKey.getBytes(), algorithm);
            Cipher cipher = Cipher.getInstance(new String(EncryptParams.decryptDes(Base64.decode(EncryptParams.getAPPCipher(), Base64.DEFAULT)), "UTF-8"));
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // The plaintext is encoded in the platform default charset, and base64Encode below,
            // not android.util.Base64, produces the output text.
            String result = base64Encode(cipher.doFinal(content.getBytes()));
            // An empty encoding falls through to the final return of "".
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Turns each three bytes into four characters from BASE64_CHARS and pads the tail with '='.
     * Example: 'M','a','n' (0x4D,0x61,0x6E) form 0x4D616E, whose 6-bit groups 19,22,5,46 give
     * "TWFu". Unlike android.util.Base64, it inserts a space after every 15 groups (60
     * characters). Empty input matches no branch and yields "".
     */
    public static String base64Encode(byte[] data) {
        int length = data.length;
        StringBuffer out = new StringBuffer(data.length * 3 / 2);
        int index = 0;
        int lines = 0;
        // end is the last index at which a full three-byte group still fits; for inputs shorter
        // than 3 bytes it is negative, so the loop is skipped.
        int end = length - 3;
        while (index <= end) {
            int i = ((data[index] & 255) << 16) | ((data[index + 1] & 255) << 8) | (data[index + 2] & 255);
            out.append(BASE64_CHARS[(i >> 18) & 63]);
            out.append(BASE64_CHARS[(i >> 12) & 63]);
            out.append(BASE64_CHARS[(i >> 6) & 63]);
            out.append(BASE64_CHARS[i & 63]);
            index += 3;
            int lines2 = lines + 1;
            // lines counts groups since the last space; if it had reached 14 before this group,
            // this is the 15th, so a space is appended and the count restarts at 0.
            if (lines >= 14) {
                out.append(" ");
                lines2 = 0;
            }
            lines = lines2;
        }
        // Two bytes left: their 16 bits fill three characters and one '=' pads the group to four,
        // e.g. "Ma" gives "TWE=".
        if (index == 0 + length - 2) {
            int i2 = ((data[index] & 255) << 16) | ((data[index + 1] & 255) << 8);
            out.append(BASE64_CHARS[(i2 >> 18) & 63]);
            out.append(BASE64_CHARS[(i2 >> 12) & 63]);
            out.append(BASE64_CHARS[(i2 >> 6) & 63]);
            out.append("=");
        } else if (index == 0 + length - 1) {
            int i3 = (data[index] & 255) << 16;
            out.append(BASE64_CHARS[(i3 >> 18) & 63]);
            out.append(BASE64_CHARS[(i3 >> 12) & 63]);
            out.append("==");
        }
        return out.toString();
    }

    /**
     * Returns exactly bits/8 bytes: the leading bytes of key, cut off if key is longer, then
     * PADDING_BYTE to the end. E.g. a 5-byte key at 128 bits gives 16 bytes, the last 11 of them
     * filler.
     */
    private static byte[] padKey(byte[] key, int bits) {
        byte[] nkey = new byte[bits / 8];
        int i = Math.min(key.length, nkey.length);
        System.arraycopy(key, 0, nkey, 0, i);
        Arrays.fill(nkey, i, nkey.length, PADDING_BYTE);
        return nkey;
    }

    /**
     * bits must be 128, 192 or 256. No IV is passed.
     */
    private static byte[] decryptAes(byte[] data, byte[] rawKey, int bits, String transformation) throws Exception {
        if (bits != 128 && bits != 192 && bits != 256) {
            throw new IllegalArgumentException("不正确的长度");
        }
        byte[] rawKey2 = padKey(rawKey, bits);
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            // The key algorithm name comes from getAPPMode2; decryptHex also passes getAPPMode2 as
            // the transformation.
            SecretKeySpec seckey = new SecretKeySpec(rawKey2, EncryptParams.getAPPMode2());
            cipher.init(Cipher.DECRYPT_MODE, seckey);
            return cipher.doFinal(data);
        } catch (Exception ex) {
            // Any cipher failure is rethrown as a plain Exception with the original as its cause.
            throw new Exception(ex);
        }
    }

    /**
     * Decodes pairs of hex digits, high nibble first, so "1f" gives 0x1F. An odd length or any
     * non-hex character throws a RuntimeException.
     */
    private static byte[] hexToBytes(char[] text) {
        int nc = text.length;
        if ((nc & 1) != 0) {
            throw new RuntimeException("add number of characters.");
        }
        byte[] result = new byte[nc >> 1];
        int p = 0;
        int i = 0;
        while (i < nc) {
            int high = hexDigit(text[i], i) << 4;
            // i advances by two on each pass; i2 is the index of the low-nibble digit.
            int i2 = i + 1;
            i = i2 + 1;
            result[p] = (byte) ((high | hexDigit(text[i2], i2)) & 255);
            p++;
        }
        return result;
    }

    /**
     * Hex-decodes cipher and decrypts it with the getAPPInfo2 bytes, padded or cut to 16 bytes.
     * The clear bytes become a String in the platform default charset. Null or empty input returns
     * "".
     */
    public static String decryptHex(String cipher) throws Exception {
        if (cipher != null && !"".equals(cipher)) {
            byte[] rawKey = EncryptParams.getAPPInfo2().getBytes();
            byte[] clearbyte = decryptAes(hexToBytes(cipher.toCharArray()), rawKey, 128, EncryptParams.getAPPMode2());
            return new String(clearbyte);
        }
        return "";
    }
}
