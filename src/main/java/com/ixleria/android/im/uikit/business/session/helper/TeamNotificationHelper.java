/*
 * Builds a one-line Chinese description of a team notification from its attachment type and the
 * display name of the account that caused it. A null attachment or any type not handled gets a
 * generic text.
 */
package com.ixleria.android.im.uikit.business.session.helper;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * The text of a team notice, e.g. "小明 离开了群", for the recent-contacts list.
 */
public class TeamNotificationHelper {

    public static String getTeamNotificationText(String tid, String fromAccount, NotificationAttachment attachment) {
        String who = displayName(fromAccount);
        if (attachment == null) {
            return "[通知消息]";
        }
        switch (attachment.getType()) {
            case InviteMember:
                return who + " 邀请了新成员加入群";
            case KickMember:
                return who + " 将成员移出了群";
            case LeaveTeam:
                return who + " 离开了群";
            case DismissTeam:
                return who + " 解散了群";
            case UpdateTeam:
                return who + " 更新了群信息";
            // Both ways of joining give the same text.
            case AcceptInvite:
            case PassTeamApply:
                return who + " 加入了群";
            case TransferOwner:
                return who + " 转让了群";
            default:
                return "[通知消息]";
        }
    }

    /**
     * An empty account gives "", so the text starts with a space. The current user reads "你", as
     * in "你 将成员移出了群". Others get their profile name, or the raw account when there is no profile
     * or no name.
     */
    private static String displayName(String account) {
        if (StringUtil.isEmpty(account)) {
            return "";
        }
        if (account.equals(NimUIKit.getAccount())) {
            return "你";
        }
        NimUserInfo info = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info != null && !StringUtil.isEmpty(info.getName()) ? info.getName() : account;
    }
}
