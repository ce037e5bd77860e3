package com.ixleria.android.im.uikit.api;

import android.content.Context;
import android.content.Intent;

import com.ixleria.android.im.uikit.api.model.team.ITeamProvider;
import com.ixleria.android.im.uikit.api.model.user.IUserInfoProvider;
import com.ixleria.android.im.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.ixleria.android.im.uikit.business.session.activity.MessageActivity;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderBase;
import com.ixleria.android.im.uikit.impl.provider.DefaultTeamProvider;
import com.ixleria.android.im.uikit.impl.provider.DefaultUserInfoProvider;
import com.ixleria.android.ucenter.global.UcenterConfig;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the IM kit: its providers, the logged-in account and the session screens.
 */
public class NimUIKit {
    private static IUserInfoProvider userInfoProvider = new DefaultUserInfoProvider();
    private static ITeamProvider teamProvider = new DefaultTeamProvider();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgItemViewHolders = new HashMap<>();

    /** Messages with this kind of attachment show in a holder of this class in the session screen. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        msgItemViewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attach) {
        return msgItemViewHolders.get(attach);
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static ITeamProvider getTeamProvider() {
        return teamProvider;
    }

    /** The name of a user, or of a team (session type Team), as the providers give it; its id while they have none. */
    public static String getName(String id, SessionTypeEnum type) {
        if (type == SessionTypeEnum.Team) {
            Team team = teamProvider.getTeamById(id);
            return team != null ? team.getName() : id;
        }
        NimUserInfo user = (NimUserInfo) userInfoProvider.getUserInfo(id);
        return user != null ? user.getName() : id;
    }

    public static String getAccount() {
        return UcenterConfig.getAccount();
    }

    public static void startP2PSession(Context context, String account) {
        startSession(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        startSession(context, teamId, SessionTypeEnum.Team);
    }

    /** Opens the contact picker of the option (e.g. a team's members) for a result. */
    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        ContactSelectActivity.startActivityForResult(context, option, requestCode);
    }

    private static void startSession(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(MessageActivity.EXTRA_ACCOUNT, sessionId);
        intent.putExtra(MessageActivity.EXTRA_TYPE, sessionType);
        context.startActivity(intent);
    }
}
