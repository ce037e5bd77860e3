// Stand-in for NetEase IM (NIM) SDK's MsgService (com.netease.nimlib): messages and recent contacts.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    String MSG_CHATTING_ACCOUNT_NONE = null;

    /** Whose new messages are not notified in the status bar (the one being chatted with). */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** The recent contacts, answered before the call returns. */
    List<RecentContact> queryRecentContactsBlock();

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** Up to limit messages of the anchor's session, read from the anchor in that direction. */
    List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void updateRecent(RecentContact recent);

    /** Keeps a message in the session's history without sending it (e.g. one received elsewhere). */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** Fetches the message's attachment from the server. */
    InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
}
