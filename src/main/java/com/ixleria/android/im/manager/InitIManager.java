/*
 * Sets up the IM SDK at app start. ImInit stores the app context and a status-bar notification
 * config with the launcher icon in UcenterConfig, then initializes NIMClient. The login info
 * passed in comes from the account and token saved by a past successful login, so the client logs
 * in again automatically. It also registers the file-message view holder. imIsLogin reports
 * whether the SDK status is LOGINED.
 */
package com.ixleria.android.im.manager;

import android.content.Context;

import com.ixleria.android.R;
import com.ixleria.android.im.session.viewholder.MsgViewHolderFile;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.ucenter.global.AccountStorage;
import com.ixleria.android.ucenter.global.UcenterConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * Starts the IM client when the app starts; an account saved by an earlier login logs in again.
 */
public class InitIManager {

    public static void ImInit(Context context) {
        // UcenterConfig needs the context and notification config before NIMClient.init starts.
        UcenterConfig.setAppContext(context);
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        UcenterConfig.setNotificationConfig(config);
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = config;
        // loginInfo() returns null when nothing is saved, so the SDK starts without logging in.
        NIMClient.init(context, loginInfo(), options);
        // Messages with a FileAttachment then render through MsgViewHolderFile in the session
        // screen.
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
    }

    /** The saved IM account and token, or null when there is none. */
    private static LoginInfo loginInfo() {
        String account = AccountStorage.getAccount();
        String token = AccountStorage.getToken();
        // Both the account and the token must be non-empty; either one missing counts as no saved
        // login.
        if (!StringUtil.isEmpty(account) && !StringUtil.isEmpty(token)) {
            // The account is also put into UcenterConfig here, so NimUIKit.getAccount returns it
            // before any new login.
            UcenterConfig.setAccount(account);
            return new LoginInfo(account, token);
        }
        return null;
    }

    public static boolean imIsLogin() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }
}
