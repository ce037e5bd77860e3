/*
 * Detects and strips emoji-like characters with one shared predicate; filterEmoji rebuilds the
 * string only after containsEmoji finds a match, and otherwise returns the input object itself.
 */
package com.ixleria.android.fudaofuwu.reservetime.view;

import android.text.TextUtils;

public class EmojiTools {

    /**
     * 是否包含表情
     */

    public static boolean containsEmoji(String str) {

        if (!TextUtils.isEmpty(str)) {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                // Steps one char index at a time, so at the second half of a surrogate pair
                // codePointAt returns that lone low surrogate, which the predicate counts as
                // emoji.
                int codePoint = str.codePointAt(i);
                if (isEmojiCharacter(codePoint)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是emoji
     */
    private static boolean isEmojiCharacter(int codePoint) {
        // True for code points outside the kept set (0, tab, LF, CR, 0x20-0xD7FF, 0xE000-0xFFFD,
        // 0x10000 and up) or equal to one of the listed symbols or ranges; e.g. 'a' (0x61) gives
        // false and '©' (0xA9) gives true.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || (codePoint >= 0x10000))
                || (codePoint == 0xA9) || (codePoint == 0xAE) || (codePoint == 0x2122)
                || (codePoint == 0x3030)
                || ((codePoint >= 0x25B6) && (codePoint <= 0x27BF))
                || (codePoint == 0x2328)
                || ((codePoint >= 0x23E9) && (codePoint <= 0x23FA))
                || ((codePoint >= 0x1F000) && (codePoint <= 0x1FFFF))
                || ((codePoint >= 0x2702) && (codePoint <= 0x27B0))
                || ((codePoint >= 0x1F601) && (codePoint <= 0x1F64F));
    }

    /**
     * 过滤掉emoji表情
     */
    public static String filterEmoji(String source) {
        if (containsEmoji(source)) {
            int len = source.length();
            StringBuilder buf = null;

            for (int i = 0; i < len; i++) {
                // Reads single chars, not code points, so both halves of a surrogate pair fall in
                // 0xD800-0xDFFF, match the predicate and are dropped.
                char codePoint = source.charAt(i);
                if (!isEmojiCharacter(codePoint)) {
                    if (buf == null) {
                        buf = new StringBuilder(source.length());
                    }
                    buf.append(codePoint);
                }
            }
            // A null builder means every char was dropped, so the result is empty.
            if (buf == null) {
                return "";
            } else {
                return buf.toString();
            }
        } else {
            return source;
        }
    }

}
