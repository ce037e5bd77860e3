package com.ixleria.android.im.utils;

import com.ixleria.android.utils.RecentContactTags;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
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
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final boolean[] isTop = {false};

        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // recents参数即为最近联系人列表（最近会话列表）
                        if (code != 200 || recents == null) {
                            return;
                        }
                        for (RecentContact recent : recents) {
                            // Every matching entry is checked, so the last match in the list
                            // decides the result. Tag 1L marks a pinned session.
                            if (recent.getContactId().equals(teamId)) {
                                if (RecentContactTags.isTagged(recent, 1L)) {
                                    isTop[0] = true;
                                } else {
                                    isTop[0] = false;
                                }
                            }
                        }
                    }
                });
        return isTop[0];
    }


}
