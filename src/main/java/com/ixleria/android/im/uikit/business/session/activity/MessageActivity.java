package com.ixleria.android.im.uikit.business.session.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.im.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

/**
 * One P2P or team session: its messages and a text input that sends to it; the info button opens
 * the other user's profile (UserInfoActivity) or the team's (TeamInfoActivity).
 */
public class MessageActivity extends AppCompatActivity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";

    private String sessionId;
    private SessionTypeEnum sessionType;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        setTitle(sessionId);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.messageListView)).setAdapter(adapter);
        final EditText input = (EditText) findViewById(R.id.editTextMessage);
        findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text), false);
                    input.setText("");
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
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, true);
        loadMessages();
    }

    private final MessageListPanelHelper.LocalMessageObserver clearObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String account) {
            if (account.equals(sessionId)) {
                loadMessages();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    private void loadMessages() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        adapter.clear();
        for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageListExBlock(anchor, QueryDirectionEnum.QUERY_OLD, 100, true)) {
            adapter.add(message.getContent());
        }
    }
}
