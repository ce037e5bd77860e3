/*
 * Marks recent contacts with a tag bit and mirrors the mark in AppPrefs under the bare contact id,
 * storing "1" for tagged and "" for untagged. isTagged and getContactFlag read only that stored
 * flag, not the contact's tag bits.
 */
package com.ixleria.android.utils;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentContactTags {
    public static boolean isTagged(RecentContact contact, long tag) {
        String flag = AppPrefs.getString(contact.getContactId(), "");
        if (flag.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getContactFlag(RecentContact contact) {
        return AppPrefs.getString(contact.getContactId(), "");
    }

    public static void tagContact(RecentContact contact, long tag) {
        contact.setTag(contact.getTag() | tag);
        AppPrefs.putString(contact.getContactId(), "1");
    }

    public static void untagContact(RecentContact contact, long tag) {
        // AND with ~tag clears exactly the given bits and keeps the rest, while the stored flag is
        // reset to "" whichever tag was passed.
        contact.setTag(contact.getTag() & (~tag));
        AppPrefs.putString(contact.getContactId(), "");
    }
}
