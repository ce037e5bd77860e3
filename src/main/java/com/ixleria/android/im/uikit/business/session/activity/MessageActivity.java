/*
 * Runs one chat session whose id and type arrive as Intent extras, showing its history from the
 * SDK's message store in a ListView. Every change reloads the whole list rather than appending: a
 * send from the text box or ActionsPanel, a received message for this session, or a history clear
 * announced through MessageListPanelHelper. The two observers are registered in onCreate and
 * removed in onDestroy. onResume and onPause mark this session as the one being viewed only while
 * the screen is in front. Camera and gallery results are turned into files and handed to the
 * actions panel.
 */
package com.ixleria.android.im.uikit.business.session.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.session.actions.ImageAction;
import com.ixleria.android.im.uikit.business.session.helper.MessageListPanelHelper;
import com.ixleria.android.im.uikit.business.session.module.IMContainer;
import com.ixleria.android.im.uikit.business.session.module.ModuleProxy;
import com.ixleria.android.im.uikit.business.session.module.input.ActionsPanel;
import com.ixleria.android.im.uikit.common.activity.UI;
import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One P2P or team session: its messages and a text input that sends to it; the info button opens
 * the other user's profile (UserInfoActivity) or the team's (TeamInfoActivity); the actions panel
 * sends pictures from the gallery strip, the gallery or the camera. A message received in the
 * session shows as it comes in.
 */
public class MessageActivity extends UI implements ModuleProxy {
    /**
     * Key of the session id: a user account for P2P sessions, a team id when EXTRA_TYPE is Team.
     */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";

    private String sessionId;
    private SessionTypeEnum sessionType;
    /**
     * The adapter's backing list. loadMessages clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    private final List<IMMessage> messages = new ArrayList<>();
    private BaseMultiItemFetchLoadAdapter adapter;
    private IMContainer container;
    private ActionsPanel actionsPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // A missing extra leaves this null, which sends the info button down the user-profile
        // branch.
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        setTitle(NimUIKit.getName(sessionId, sessionType));
        adapter = new BaseMultiItemFetchLoadAdapter(messages);
        ((ListView) findViewById(R.id.messageListView)).setAdapter(adapter);
        final EditText input = (EditText) findViewById(R.id.editTextMessage);
        findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Whitespace-only input is not sent, but non-blank text is sent untrimmed.
                if (!TextUtils.isEmpty(text.trim())) {
                    NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text), false);
                    input.setText("");
                    // Reloads so the sent message shows without waiting for an event.
                    loadMessages();
                }
            }
        });
        findViewById(R.id.message_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionType == SessionTypeEnum.Team) {
                    TeamInfoActivity.start(MessageActivity.this, sessionId, null, false);
                } else {
                    UserInfoActivity.start(MessageActivity.this, sessionId, null);
                }
            }
        });
        // This activity is passed as the ModuleProxy, and its sendMessage below both sends and
        // reloads.
        container = new IMContainer(this, sessionId, sessionType, this);
        actionsPanel = new ActionsPanel();
        actionsPanel.init(container, findViewById(R.id.actionsLayout), new ActionsPanel.SendCallBackListener() {
            @Override
            public void sendCallBack() {
            }
        });
        // Both registrations must be undone in onDestroy. The helper is a singleton whose list
        // would otherwise keep this inner observer, and with it the activity, reachable.
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        loadMessages();
    }

    /** A picture from the camera or the gallery that ImageAction opened is sent to the session. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and captures send nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ImageAction.REQUEST_CAMERA) {
            // The camera writes to the file that ImageAction passed as EXTRA_OUTPUT. The same path
            // is rebuilt here instead of reading data, which may be null for a camera result.
            actionsPanel.onPicked(ImageAction.cameraFile(container));
        } else if (requestCode == ImageAction.REQUEST_ALBUM && data != null && data.getData() != null) {
            // Resolves the picked content URI to a file path through the MediaStore DATA column;
            // an empty cursor sends nothing.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    actionsPanel.onPicked(new File(cursor.getString(0)));
                }
                // Closed on both branches once the cursor is non-null.
                cursor.close();
            }
        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Returns true without waiting for the outcome of the send.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        loadMessages();
        return true;
    }

    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    private final MessageListPanelHelper.LocalMessageObserver clearObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String account) {
            // Reloads only for this screen's session; clears of other sessions are ignored.
            if (account.equals(sessionId)) {
                loadMessages();
            }
        }
    };

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> incoming) {
            // One reload covers the whole batch, so the loop stops at the first message for this
            // session. Both id and type must match, since the same id under another session type
            // is a different session.
            for (IMMessage message : incoming) {
                if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType) {
                    loadMessages();
                    return;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the SDK which session the user is looking at; onPause clears it with the NONE
        // account.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    private void loadMessages() {
        // An empty message at time 0 serves as the query anchor for this session.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        messages.clear();
        // A blocking query on the calling thread returns at most 100 messages, which replace the
        // list entirely.
        messages.addAll(NIMClient.getService(MsgService.class).queryMessageListExBlock(anchor, QueryDirectionEnum.QUERY_OLD, 100, true));
        adapter.notifyDataSetChanged();
    }
}
