/*
 * Rewrites phone codes in place into display phonetic symbols. Each PhoneBean's charX is compared
 * exactly, and case-sensitively, against a fixed set of lowercase codes and replaced by its mapped
 * symbol string. Some codes map to two-character strings; for example "ch" becomes "t" followed by
 * a second symbol. Codes outside the set are left unchanged.
 */
package com.ixleria.android.kouyu.spoken.words.train;

import com.ixleria.android.kouyu.spoken.model.PhoneBean;

import java.util.List;

public class PhoneticMapper {

    /**
     * A null or empty list returns without work. Elements themselves must be non-null, since
     * getCharX is called on each one. A null charX matches no branch, because each comparison
     * calls equals on the literal. The method is safe to repeat on the same list: no output string
     * equals any input code, so converted values pass through untouched. For example, "y" becomes
     * "j", and "j" matches nothing on a second pass.
     */
    public static void normalizePhonetics(List<PhoneBean> phones) {
        if (phones != null && phones.size() > 0) {
            for (PhoneBean phone : phones) {
                // Because equals is exact, the order of branches does not matter for overlapping
                // codes: "ax" does not catch "axr", which reaches its own branch.
                if ("ih".equals(phone.getCharX())) {
                    phone.setCharX("\u026a");
                } else if ("ax".equals(phone.getCharX())) {
                    phone.setCharX("\u0259");
                } else if ("oh".equals(phone.getCharX())) {
                    phone.setCharX("\u0252");
                } else if ("uh".equals(phone.getCharX())) {
                    phone.setCharX("\u028a");
                } else if ("ah".equals(phone.getCharX())) {
                    phone.setCharX("\u028c");
                } else if ("eh".equals(phone.getCharX())) {
                    phone.setCharX("e");
                } else if ("ae".equals(phone.getCharX())) {
                    phone.setCharX("\u00e6");
                } else if ("iy".equals(phone.getCharX())) {
                    phone.setCharX("i");
                } else if ("er".equals(phone.getCharX())) {
                    phone.setCharX("\u025c");
                } else if ("axr".equals(phone.getCharX())) {
                    phone.setCharX("\u025a");
                } else if ("ao".equals(phone.getCharX())) {
                    phone.setCharX("\u0254");
                } else if ("uw".equals(phone.getCharX())) {
                    phone.setCharX("u");
                } else if ("aa".equals(phone.getCharX())) {
                    phone.setCharX("\u0251");
                } else if ("ey".equals(phone.getCharX())) {
                    phone.setCharX("e\u026a");
                } else if ("ay".equals(phone.getCharX())) {
                    phone.setCharX("a\u026a");
                } else if ("oy".equals(phone.getCharX())) {
                    phone.setCharX("\u0254\u026a");
                } else if ("aw".equals(phone.getCharX())) {
                    phone.setCharX("a\u028a");
                } else if ("ow".equals(phone.getCharX())) {
                    phone.setCharX("\u0259\u028a");
                } else if ("ia".equals(phone.getCharX())) {
                    phone.setCharX("\u026a\u0259");
                } else if ("ea".equals(phone.getCharX())) {
                    phone.setCharX("\u025b\u04d9");
                } else if ("ua".equals(phone.getCharX())) {
                    phone.setCharX("\u028a\u0259");
                } else if ("th".equals(phone.getCharX())) {
                    phone.setCharX("\u03b8");
                } else if ("dh".equals(phone.getCharX())) {
                    phone.setCharX("\u00f0");
                } else if ("sh".equals(phone.getCharX())) {
                    phone.setCharX("\u0283");
                } else if ("zh".equals(phone.getCharX())) {
                    phone.setCharX("\u0292");
                } else if ("ch".equals(phone.getCharX())) {
                    phone.setCharX("t\u0283");
                } else if ("jh".equals(phone.getCharX())) {
                    phone.setCharX("d\u0292");
                } else if ("hh".equals(phone.getCharX())) {
                    phone.setCharX("h");
                } else if ("ng".equals(phone.getCharX())) {
                    phone.setCharX("\u014b");
                } else if ("y".equals(phone.getCharX())) {
                    phone.setCharX("j");
                }
            }
        }
    }
}
