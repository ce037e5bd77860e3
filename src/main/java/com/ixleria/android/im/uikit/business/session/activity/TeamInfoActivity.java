/*
 * Shows a settings screen for one group chat: its name, a member list, do-not-disturb and
 * pin-to-top switches, message search, and clearing of chat history. The start method puts the
 * group id, an optional Team object and a pinned flag into the launch intent. onCreate reads these
 * extras, binds the views, and fills them from the passed team, from the local team provider, or
 * from a server fetch. The pinned state is kept as tag 1 on the group's recent-contact entry in
 * the SDK, and it is read or flipped through a delayed recent-contact query. Mute changes go
 * through TeamService, and the switch is turned back if the request fails.
 */
package com.ixleria.android.im.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.im.manager.IMMainManager;
import com.ixleria.android.im.session.search.SearchMessageActivity;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.api.model.SimpleCallback;
import com.ixleria.android.im.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.ixleria.android.im.uikit.business.session.helper.MessageListPanelHelper;
import com.ixleria.android.im.uikit.common.activity.UI;
import com.ixleria.android.ui.NormalDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixleria.android.utils.RecentContactTags;
import com.ixleria.android.utils.statusbar.ImmersionBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public class TeamInfoActivity extends UI implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TEAM = "EXTRA_TEAM";
    private static final String EXTRA_IS_TOP = "EXTRA_IS_TOP";

    private String teamId; // 群id
    private String creator; // 群主id
    private Team team; // 群
    private TextView mTvTeamName;
    private SwitchButton mSwTeamNotDisturbBtn; //消息免打扰
    private SwitchButton mSwTeamToTopBtn; //置顶
    private LinearLayout mLlTeamNumber; //群成员数量信息
    private LinearLayout mLlTeamFindMsgRecord;//查找聊天内容
    private LinearLayout mLlTeamDeleteMsgRecord;
    private ImmersionBar mImmersionBar;

    // 置顶群
    private boolean isTop;

    /**
     * Launches the screen. The team argument may be null, and loadTeamInfo then looks the group up
     * by teamId. The Team is read back with getSerializableExtra, so the object passed here must
     * survive serialization into the intent.
     */
    public static void start(Context context, String teamId, Team team, boolean isTop) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ID, teamId);
        intent.putExtra(EXTRA_TEAM, team);
        intent.putExtra(EXTRA_IS_TOP, isTop);
        intent.setClass(context, TeamInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * The calls must run in this order: parseIntentData sets teamId, team and isTop, and initViews
     * assigns the switches, before loadTeamInfo reads those fields and calls setChecked on the
     * switches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_activity_team_info);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar().init();
        parseIntentData();
        initViews();
        loadTeamInfo();
    }

    /**
     * Only the pin switch gets a checked-change listener. Both switches also get click listeners,
     * because mute and pin requests are sent from onClick.
     */
    private void initViews() {
        findView(R.id.iv_back).setOnClickListener(this);
        mTvTeamName =(TextView)findView(R.id.tv_team_info_team_name);
        mLlTeamNumber =(LinearLayout)findView(R.id.layout_team_number_msg);
        mLlTeamNumber.setOnClickListener(this);
        mLlTeamFindMsgRecord = (LinearLayout)findView(R.id.layout_find_msg_record);
        mLlTeamFindMsgRecord.setOnClickListener(this);
        mLlTeamDeleteMsgRecord = (LinearLayout)findView(R.id.layout_delete_msg_record);
        mLlTeamDeleteMsgRecord.setOnClickListener(this);
        mSwTeamNotDisturbBtn = (SwitchButton)findView(R.id.swbtn_team_not_disturb);
        mSwTeamToTopBtn = (SwitchButton)findView(R.id.swbtn_to_top);
        mSwTeamNotDisturbBtn.setOnClickListener(this);
        mSwTeamToTopBtn.setOnClickListener(this);
        mSwTeamToTopBtn.setOnCheckedChangeListener(this);
    }

    /**
     * The negative button carries the delete label and runs clearMsgRecord. The positive button is
     * labelled cancel and its listener does nothing, so the history is cleared only from the
     * negative button.
     */
    private void showClearMsgRecordDialog(){
        if(TeamInfoActivity.this != null){
            NormalDialog dialog = new NormalDialog.Builder()
                    .setMessage(getString(R.string.tips_delete_msg_record))
                    .setNegativeText(getString(R.string.ensure_delete_msg_record))
                    .setPositiveText(getString(R.string.cancel))
                    .setPositiveTextColor(getResources().getColor(R.color.attach_c_afb4bc))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearMsgRecord();
                        }
                    })
                    .build(TeamInfoActivity.this);
            dialog.show();
        }
    }

    /**
     * Clears the group's stored history through the SDK, then tells the message list helper so an
     * open chat view for this teamId can drop the messages it already shows.
     */
    private void clearMsgRecord(){
        NIMClient.getService(MsgService.class).clearChattingHistory(teamId, SessionTypeEnum.Team);
        MessageListPanelHelper.getInstance().notifyClearMessages(teamId);
    }


    /**
     * A missing EXTRA_IS_TOP reads as false. A missing EXTRA_TEAM leaves team null, which makes
     * loadTeamInfo take the lookup path.
     */
    private void parseIntentData() {
        team = (Team) getIntent().getSerializableExtra(EXTRA_TEAM);
        teamId = getIntent().getStringExtra(EXTRA_ID);
        isTop = getIntent().getBooleanExtra(EXTRA_IS_TOP,false);
    }


    /**
     * When a team object was passed and isTop is true, the pin switch is checked directly with no
     * query. Every other path reads the pinned state from the recent contacts through
     * requestMessages(true, false).
     */
    private void loadTeamInfo() {
        if (team != null) { // 是否传入了team对象
            updateTeamInfo(team);
            if(isTop){
                mSwTeamToTopBtn.setChecked(true);
            } else {
                requestMessages(true,false);
            }
        } else {
            // 从本地拉取
            Team t = NimUIKit.getTeamProvider().getTeamById(teamId);
            if (t != null) {
                updateTeamInfo(t);
            } else {
                // 从服务器拉取
                NimUIKit.getTeamProvider().fetchTeamById(teamId, new SimpleCallback<Team>() {
                    @Override
                    public void onResult(boolean success, Team result, int code) {
                        if (success && result != null) {
                            updateTeamInfo(result);
                        } else {
                            onGetTeamInfoFailed();
                        }
                    }
                });
            }
            // Runs on both the cache path and the server path, whether or not the fetch later
            // succeeds.
            requestMessages(true,false);
        }
    }

    /**
     * Keeps the given team as the current one, so later calls see the latest object. A null team
     * shows the team-not-exist toast and closes the screen.
     */
    private void updateTeamInfo(Team team) {
        this.team = team;
        if (this.team == null) {
            Toast.makeText(this, getString(R.string.team_not_exist), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            creator = this.team.getCreator();
            if (creator.equals(NimUIKit.getAccount())) {
            }
            mTvTeamName.setText(this.team.getName());
            // Sets the do-not-disturb switch from the stored notify type.
            updateTeamNotifyText(this.team.getMessageNotifyType());
        }
    }

    private void onGetTeamInfoFailed() {
        Toast.makeText(this, getString(R.string.team_not_exist), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Dispatches by view id. Request code 0x10 opens a single-select member list for this teamId
     * with search hidden.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_back) {
            finish();
        } else if(view.getId() == R.id.layout_team_number_msg){
            //群成员
            ContactSelectActivity.Option option = new ContactSelectActivity.Option();
            option.title = "群成员";
            option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
            option.multi = false;
            option.teamId = teamId;
            option.searchVisible = false;
            option.itemOnclickIsFinish = false;
            option.maxSelectNum = 1;
            NimUIKit.startContactSelector(this, option, 0x10);
        } else if(view.getId() == R.id.swbtn_team_not_disturb){
            setTeamMsgIsDisturb();
        } else if(view.getId() == R.id.swbtn_to_top){
            // A click on the pin switch does not use the switch's own state. requestMessages flips
            // the stored tag and then sets the switch to match.
            requestMessages(true,true);
        } else if(view.getId() == R.id.layout_find_msg_record){
            SearchMessageActivity.start(this,teamId,SessionTypeEnum.Team);
        } else if(view.getId() == R.id.layout_delete_msg_record){
            showClearMsgRecordDialog();
        }
    }

    /**
     * After 250 ms when delay is true, otherwise right away, loads all recent contacts and handles
     * only the entry whose contact id equals teamId. When isSettingTop is false it only mirrors
     * tag 1 onto the pin switch. When it is true it toggles the tag: a tagged entry is untagged,
     * the switch is unchecked, IMMainManager is refreshed with 0, and the reverse gives 1. The
     * entry is then saved with updateRecent. If the group has no recent entry, or the query
     * returns a code other than 200 or a null list, nothing changes.
     */
    private void requestMessages(boolean delay, boolean isSettingTop) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                if (code != 200 || recents == null) {
                                    return;
                                }
                                for (RecentContact rc:recents) {
                                    if (rc.getContactId().equals(teamId)) {
                                        if (isSettingTop) {
                                            if (RecentContactTags.isTagged(rc, 1L)) {
                                                RecentContactTags.untagContact(rc, 1L);
                                                mSwTeamToTopBtn.setChecked(false);
                                                IMMainManager.refreshRecentConnects(rc.getContactId(), 0L);
                                            } else {
                                                RecentContactTags.tagContact(rc, 1L);
                                                mSwTeamToTopBtn.setChecked(true);
                                                IMMainManager.refreshRecentConnects(rc.getContactId(), 1L);
                                            }
                                            NIMClient.getService(MsgService.class).updateRecent(rc);
                                        } else {
                                            if (RecentContactTags.isTagged(rc, 1L)) {
                                                mSwTeamToTopBtn.setChecked(true);
                                            } else {
                                                mSwTeamToTopBtn.setChecked(false);
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        },delay ? 250L : 0L);

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()){
            default:
                break;
        }

    }



    /**
     * The switch's current state picks the request: checked sends Mute, unchecked sends All. On
     * failure or exception the switch is flipped back to its previous state. On success nothing
     * more is done.
     */
    private void setTeamMsgIsDisturb(){
        TeamMessageNotifyTypeEnum teamMessageNotifyTypeEnum = mSwTeamNotDisturbBtn.isChecked() ? TeamMessageNotifyTypeEnum.Mute: TeamMessageNotifyTypeEnum.All;
        NIMClient.getService(TeamService.class).muteTeam(teamId,teamMessageNotifyTypeEnum).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                mSwTeamNotDisturbBtn.setChecked(!mSwTeamNotDisturbBtn.isChecked());

            }

            @Override
            public void onException(Throwable exception) {
                mSwTeamNotDisturbBtn.setChecked(!mSwTeamNotDisturbBtn.isChecked());

            }
        });
    }

    /**
     * Manager and All both leave the switch unchecked, so only Mute shows as do-not-disturb. Any
     * other value leaves the switch unchanged.
     */
    private void updateTeamNotifyText(TeamMessageNotifyTypeEnum notifyType) {
        if (notifyType == TeamMessageNotifyTypeEnum.All) {
            mSwTeamNotDisturbBtn.setChecked(false);
        } else if (notifyType == TeamMessageNotifyTypeEnum.Manager) {
            mSwTeamNotDisturbBtn.setChecked(false);
        } else if (notifyType == TeamMessageNotifyTypeEnum.Mute) {
            mSwTeamNotDisturbBtn.setChecked(true);
        }
    }
}
