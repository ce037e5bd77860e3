/*
 * Tells whether a team's conversation is pinned by scanning the recent-contact list for that team
 * and checking its tag value 1.
 */
package com.ixleria.android.im.utils;

import com.ixleria.android.utils.RecentContactTags;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 群帮助类
 */

public class TeamUtils {

    /**
     * 查询群会话是否置顶
     */
    public static boolean requestMessages(String teamId) {
        boolean isTop = false;

        // The blocking query answers before this method returns; the callback form would answer
        // only after it.
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        // recents参数即为最近联系人列表（最近会话列表）
        if (recents == null) {
            // With no list to read, the team is reported as not pinned.
            return false;
        }
        for (RecentContact recent : recents) {
            // The loop does not stop at a match, so if the id appears more than once the last
            // entry decides; with no match the result stays false.
            if (recent.getContactId().equals(teamId)) {
                if (RecentContactTags.isTagged(recent, 1L)) {
                    isTop = true;
                } else {
                    isTop = false;
                }
            }
        }
        return isTop;
    }


}
