/*
 * Shows a list of contact names, built from the Option passed in the launching Intent, and opens
 * the profile of the tapped contact. Only the TEAM_MEMBER type fills the list. It queries the
 * team's members asynchronously and appends each account and its display name to two parallel
 * lists that back the adapter. A tap maps the row position back to the account and passes
 * option.teamId on to UserInfoActivity. startActivityForResult builds the Intent that onCreate
 * expects under EXTRA_DATA.
 */
package com.ixleria.android.im.uikit.business.contact.selector.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.session.activity.UserInfoActivity;
import com.ixleria.android.im.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists contacts to pick from; for TEAM_MEMBER, the members of option.teamId. Picking one opens
 * the member's profile, and the screen closes when option.itemOnclickIsFinish says so.
 */
public class ContactSelectActivity extends UI {
    /**
     * Intent key under which onCreate reads the Option; startActivityForResult writes it.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";

    public enum ContactSelectType {
        BUDDY, TEAM_MEMBER, TEAM
    }

    /**
     * Serializable so the whole option can travel as a single Intent extra.
     */
    public static class Option implements Serializable {
        public ContactSelectType type = ContactSelectType.BUDDY;
        public String teamId;
        public String title = "";
        public boolean multi = true;
        public int maxSelectNum = 2000;
        public boolean searchVisible = true;
        public boolean itemOnclickIsFinish = true;
    }

    /**
     * accounts and names stay index-aligned: entry i of names is the label shown in row i, and
     * entry i of accounts is the account opened when that row is tapped.
     */
    private final List<String> accounts = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_contacts_select_activity);
        final Option option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        setTitle(option.title);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView list = findView(R.id.contact_list_view);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes accounts because the adapter shows names, which is filled in
                // the same order.
                UserInfoActivity.start(ContactSelectActivity.this, accounts.get(position), option.teamId);
                if (option.itemOnclickIsFinish) {
                    finish();
                }
            }
        });
        if (option.type == ContactSelectType.TEAM_MEMBER) {
            NIMClient.getService(TeamService.class).queryMemberList(option.teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                @Override
                public void onResult(int code, List<TeamMember> members, Throwable exception) {
                    // A failed query or a null list adds nothing, so the list stays empty.
                    if (code == 200 && members != null) {
                        for (TeamMember member : members) {
                            accounts.add(member.getAccount());
                            names.add(NimUIKit.getName(member.getAccount(), SessionTypeEnum.P2P));
                        }
                        // The lists were changed in place, so the adapter must be told to redraw.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public static void startActivityForResult(Context context, Option option, int requestCode) {
        android.content.Intent intent = new android.content.Intent(context, ContactSelectActivity.class);
        intent.putExtra(EXTRA_DATA, option);
        // Activity.startActivityForResult exists only on an Activity. Any other context starts the
        // screen as a new task, and no result can come back to the caller.
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
