/*
 * Searches one IM session's messages for the typed keyword on each edit. The session id and type
 * come in through the extras set by start(). After every text change the result list is cleared
 * and, for a non-blank keyword, refilled with the text of each matching message.
 */
package com.ixleria.android.im.session.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixleria.android.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

/**
 * Finds the messages of one session whose text holds the words typed.
 */
public class SearchMessageActivity extends AppCompatActivity {
    private static final String EXTRA_SESSION_ID = "session_id";
    private static final String EXTRA_SESSION_TYPE = "session_type";

    /**
     * The extras written here are the ones onCreate reads back; opening the activity another way
     * leaves them absent.
     */
    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_search_message_activity);
        final String sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        // The enum came in as a Serializable extra, so it is cast back here.
        final SessionTypeEnum sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);
        // The adapter shows each matching message's text as one plain row.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.searchResultList)).setAdapter(adapter);
        ((EditText) findViewById(R.id.searchKeyword)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first means each change rebuilds the results from scratch, and a blank
                // keyword leaves the list empty.
                adapter.clear();
                String keyword = s.toString().trim();
                // A keyword is trimmed before use, so input of only spaces also searches nothing.
                if (keyword.isEmpty()) {
                    return;
                }
                // An empty message for this session with time 0 serves as the anchor from which
                // the query runs.
                IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
                // The Block variant returns the list directly instead of through a callback, so
                // the loop runs here on the UI thread. The limit is Integer.MAX_VALUE in the
                // QUERY_OLD direction.
                for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageListExBlock(anchor, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, false)) {
                    // The match is case-sensitive and uses substring search; messages with null
                    // content are skipped.
                    if (message.getContent() != null && message.getContent().contains(keyword)) {
                        adapter.add(message.getContent());
                    }
                }
            }
        });
    }
}
