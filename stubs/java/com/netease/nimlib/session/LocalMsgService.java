// Part of the stand-in for NetEase IM (NIM) SDK (com.netease.nimlib): the message service, kept in
// memory for this process. Sent messages are stored and make their session a recent contact. A
// message added for an account (addMessage, as an IM server would hand it on) comes in when that
// account is logged in: it is stored, counted unread in its recent contact unless its session is
// the one being chatted with, and given to the incoming-message observers.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMsgService implements MsgService, MsgServiceObserve {
    private final Map<String, IMMessage> messages = new LinkedHashMap<>();
    private final Map<String, RecentContact> recents = new LinkedHashMap<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    /** Messages added for an account that is not logged in, by account. */
    private final Map<String, List<IMMessage>> waiting = new LinkedHashMap<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // The session type is dropped, so a P2P chat and a team sharing an id are one here; the
        // NIM SDK tells them apart.
        chattingAccount = account;
        RecentContact recent = recents.get(account);
        if (recent instanceof Recent && ((Recent) recent).unread > 0) {
            ((Recent) recent).unread = 0;
            notifyRecent(recent);
        }
    }

    public synchronized String getChattingAccount() {
        return chattingAccount;
    }

    @Override
    public synchronized void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        if (register) {
            recentObservers.add(observer);
        } else {
            recentObservers.remove(observer);
        }
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            receiveObservers.add(observer);
        } else {
            receiveObservers.remove(observer);
        }
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        // The resend flag is ignored and sending always succeeds at once; the NIM SDK waits on the
        // server.
        store(message, 0);
        return new InvocationFuture<>(null);
    }

    /** A message to the account (its session named as that account sees it): in now if logged in. */
    public synchronized void addMessage(String account, IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        if (!waiting.containsKey(account)) {
            waiting.put(account, new ArrayList<IMMessage>());
        }
        waiting.get(account).add(message);
        deliver();
    }

    /** Hands the logged-in account the messages added for it. */
    public synchronized void deliver() {
        List<IMMessage> in = waiting.remove(NIMClient.getAccount());
        if (in == null) {
            return;
        }
        for (IMMessage message : in) {
            RecentContact recent = recents.get(message.getSessionId());
            int unread = recent instanceof Recent ? ((Recent) recent).unread : 0;
            store(message, message.getSessionId().equals(chattingAccount) ? 0 : unread + 1);
        }
        for (Observer<List<IMMessage>> observer : new ArrayList<>(receiveObservers)) {
            observer.onEvent(new ArrayList<>(in));
        }
    }

    private void store(IMMessage message, int unread) {
        messages.put(message.getUuid(), message);
        final long tag = recents.containsKey(message.getSessionId()) ? recents.get(message.getSessionId()).getTag() : 0;
        Recent recent = new Recent(message, tag);
        recent.unread = unread;
        recents.put(message.getSessionId(), recent);
        notifyRecent(recent);
    }

    private void notifyRecent(RecentContact recent) {
        List<RecentContact> changed = new ArrayList<>();
        changed.add(recent);
        for (Observer<List<RecentContact>> observer : new ArrayList<>(recentObservers)) {
            observer.onEvent(changed);
        }
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new InvocationFuture<List<RecentContact>>(new ArrayList<>(recents.values()));
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        return new ArrayList<>(recents.values());
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (String uuid : uuids) {
            if (messages.containsKey(uuid)) {
                found.add(messages.get(uuid));
            }
        }
        return found;
    }

    @Override
    public synchronized List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> session = new ArrayList<>();
        for (IMMessage message : messages.values()) {
            if (message.getSessionId().equals(anchor.getSessionId()) && message.getSessionType() == anchor.getSessionType()) {
                session.add(message);
            }
        }
        // Only the anchor's session counts, not its place in it: QUERY_OLD gives the session's
        // last limit messages and QUERY_NEW its first, where the NIM SDK reads onward from the
        // anchor.
        int from = direction == QueryDirectionEnum.QUERY_OLD ? Math.max(0, session.size() - limit) : 0;
        List<IMMessage> found = new ArrayList<>(session.subList(from, Math.min(session.size(), from + limit)));
        if (!asc) {
            java.util.Collections.reverse(found);
        }
        return found;
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        for (Iterator<IMMessage> it = messages.values().iterator(); it.hasNext(); ) {
            IMMessage message = it.next();
            if (message.getSessionId().equals(account) && message.getSessionType() == sessionType) {
                it.remove();
            }
        }
    }

    @Override
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        // The notify flag is ignored and the recent contacts stay as they were, while in the NIM
        // SDK notify decides whether observers hear of the saved message.
        messages.put(message.getUuid(), message);
        return new InvocationFuture<>(null);
    }

    /** There is no IM server here: an attachment is only what stands at its local path. */
    @Override
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        return new InvocationFuture<>(null);
    }

    @Override
    public synchronized void updateRecent(RecentContact recent) {
        recents.put(recent.getContactId(), recent);
    }

    private static class Recent implements RecentContact {
        private final IMMessage last;
        private long tag;
        private int unread;

        Recent(IMMessage last, long tag) {
            this.last = last;
            this.tag = tag;
        }

        public String getContactId() { return last.getSessionId(); }

        /**
         * Always null here; the NIM SDK gives the account that sent the session's latest message.
         */
        public String getFromAccount() { return null; }

        public SessionTypeEnum getSessionType() { return last.getSessionType(); }

        public MsgTypeEnum getMsgType() { return last.getMsgType(); }

        public String getContent() { return last.getContent(); }

        public String getRecentMessageId() { return last.getUuid(); }

        public MsgAttachment getAttachment() { return last.getAttachment(); }

        public int getUnreadCount() { return unread; }

        public long getTag() { return tag; }

        public void setTag(long tag) { this.tag = tag; }
    }
}
