/*
 * Connects the main screen to the IM SDK. The constructor registers an observer on recent
 * contacts; each change recounts unread messages over all recent sessions and posts the total on
 * RxBus as message 10049. The static methods handle login, which saves the account and posts 1025
 * on success, and logout, which clears the saved account. They also switch status-bar notification
 * off while the messages tab is shown, and post pin changes as 1026. unRegisterMessageObservers
 * must be called to remove the observer the constructor added.
 */
package com.ixleria.android.im.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.ucenter.global.AccountStorage;
import com.ixleria.android.ucenter.global.UcenterConfig;
import com.ixleria.android.utils.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimIntent;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * IM work of the main screen: login and logout, notification of new messages, the unread count
 * (bus message 10049) and the sessions that a message notification opens.
 */
public class IMMainManager {
    /** The page of the main screen's pager that shows the messages tab. */
    private static final int MESSAGES_TAB = 2;

    private final Activity activity;

    /**
     * Ignores which contacts changed and recomputes the whole unread total each time.
     */
    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            postUnreadCount();
        }
    };

    public IMMainManager(Activity activity) {
        this.activity = activity;
        // true registers the observer with the SDK; the matching call with false in
        // unRegisterMessageObservers removes it.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
    }

    public void unRegisterMessageObservers() {
        // Passing the same observer instance with false is what unregisters it.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
    }

    /** Opens the session of the message whose notification started the main screen. */
    public void onParseIntent() {
        Intent intent = activity.getIntent();
        // An intent without notification content means the screen was not opened from a message
        // notification, so nothing is opened.
        if (intent == null || !intent.hasExtra(NimIntent.EXTRA_NOTIFY_CONTENT)) {
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra(NimIntent.EXTRA_NOTIFY_CONTENT);
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Only the first message of the notification decides which session opens.
        IMMessage message = messages.get(0);
        // Sessions that are neither Team nor P2P open nothing.
        if (message.getSessionType() == SessionTypeEnum.Team) {
            NimUIKit.startTeamSession(activity, message.getSessionId());
        } else if (message.getSessionType() == SessionTypeEnum.P2P) {
            NimUIKit.startP2PSession(activity, message.getSessionId());
        }
    }

    public static void loginIM(final String account, final String token) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
                // Only code 200 counts as a successful login. The account and token are saved so
                // the next InitIManager.ImInit can log in with them, and UcenterConfig is updated
                // for NimUIKit.getAccount.
                if (code == 200) {
                    AccountStorage.saveAccount(account);
                    AccountStorage.saveToken(token);
                    UcenterConfig.setAccount(account);
                    Message msg = Message.obtain();
                    // Bus message 1025 announces that the IM login succeeded; failed logins post
                    // nothing.
                    msg.what = 1025;
                    RxBus.getInstance().post(msg);
                }
            }
        });
    }

    public static void onLogout() {
        // The SDK logout comes first, and the saved account and token are cleared after it, so the
        // next start finds nothing to log in with.
        NIMClient.getService(AuthService.class).logout();
        AccountStorage.clearAccount();
        AccountStorage.clearToken();
        UcenterConfig.setAccount(null);
    }

    /**
     * enable: new messages are notified in the status bar; otherwise, while the messages tab is
     * shown, they are not (the user sees them in the list).
     */
    public static void enableMsgNotification(boolean enable, ViewPager viewPager) {
        // A null pager counts as not being on the messages tab.
        boolean onMessagesTab = viewPager != null && viewPager.getCurrentItem() == MESSAGES_TAB;
        // MSG_CHATTING_ACCOUNT_NONE lets every message notify, and MSG_CHATTING_ACCOUNT_ALL
        // silences them all. Traced: enable=false on page 2 silences; enable=false on page 0
        // notifies; enable=true always notifies.
        if (enable || !onMessagesTab) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
        }
    }

    /** Tells the messages tab (bus message 1026) that the session was pinned (1) or unpinned (0). */
    public static void refreshRecentConnects(String recentId, long tag) {
        Message msg = Message.obtain();
        // The receiver reads the session id from "recentId" and the pin state from "tag".
        msg.what = 1026;
        Bundle data = new Bundle();
        data.putString("recentId", recentId);
        data.putLong("tag", tag);
        msg.setData(data);
        RxBus.getInstance().post(msg);
    }

    private static void postUnreadCount() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // A failed query or null list posts nothing, so the last posted count stays in
                // effect.
                if (code != 200 || recents == null) {
                    return;
                }
                // Sums the unread counts of every recent session. For example, sessions with 3, 0
                // and 5 unread give 8.
                int unread = 0;
                for (RecentContact recent : recents) {
                    unread += recent.getUnreadCount();
                }
                Message msg = Message.obtain();
                msg.what = 10049;
                Bundle data = new Bundle();
                data.putInt("unreadCount", unread);
                msg.setData(data);
                RxBus.getInstance().post(msg);
            }
        });
    }
}
