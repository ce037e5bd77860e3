// Stand-in for NetEase IM (NIM) SDK's MsgServiceObserve (com.netease.nimlib): observers of incoming
// messages and of changes to the recent contacts. Nothing arrives from an IM server here; the
// in-memory message service tells the recent-contact observers of each message it stores, and the
// incoming-message observers of each message added for the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
