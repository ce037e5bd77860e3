/*
 * Shows one user's profile screen. start looks the user up asynchronously, then launches the
 * activity with the account, the fetched user and an optional sessionId as extras. onCreate reads
 * these, falls back to the provider's user info when the user extra is null, binds the views and
 * fills them according to the "userType" extension value. Type 0 adds nothing beyond the name and
 * avatar. Type 1 shows a teacher profile and a send-message button. Any other type shows the team
 * for sessionId. Clicks either close the screen or open a one-to-one session with the account.
 */
package com.ixleria.android.im.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.api.model.SimpleCallback;
import com.ixleria.android.im.uikit.common.ui.imageview.HeadImageView;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.utils.statusbar.ImmersionBar;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImmersionBar mImmersionBar;

    private HeadImageView mIvheadImage;
    private TextView      mTvUserName;
    private TextView      mTvUserIntro;
    /**
     * Extra read in onCreate, used for the avatar, the fallback lookup and the one-to-one session.
     */
    private String        account;
    /**
     * Stays null when start received an empty sessionId, so the team lookup is then asked for
     * null.
     */
    private String        sessionId;
    private TextView      mTvUserIntroTitle;
    private RelativeLayout relativeLayout;
    private LinearLayout        linearLayout;
    private ImageView     mIvBackAction;
    private TextView      mTvSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_activity_user_info);

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar().init();
        account = getIntent().getStringExtra("account");
        sessionId = getIntent().getStringExtra("sessionId");
        // Null when the async lookup in start produced no user; the provider is then asked
        // directly, which can also return null.
        NimUserInfo info = (NimUserInfo) getIntent().getSerializableExtra("extra_user");

        if (info == null) {
            info = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(account);
        }
        // initViews must run first, because initViewWithData writes to the view fields it assigns.
        initViews();
        initViewWithData(info);
    }

    private void initViewWithData(NimUserInfo info) {
        // The avatar loads by account even when info is null; the name and intro then keep their
        // layout defaults.
        mIvheadImage.loadBuddyAvatar(account);
        if (info != null) {
            mTvUserName.setText(info.getName());

            final Object userType = info.getExtensionMap() == null ? null : info.getExtensionMap().get("userType");
            // With no extension map or no userType key, only the name and avatar are set.
            if (userType == null) {
                return;
            }
            // The stored value must be an Integer; the cast unboxes it, so any other type throws
            // ClassCastException.
            final int type = (int) userType;
            String teacherProfile;
            switch (type) {
                case 0:
                    /**
                     * 什么都不显示，学生
                     */
                    break;
                case 1:
                    /**
                     * 显示老师的简介，和发送消息按钮
                     */
                    teacherProfile = (String) info.getExtensionMap().get("teacherProfile");
                    mTvUserIntroTitle.setText("教师简介");
                    // A null or empty profile shows the placeholder text instead.
                    mTvUserIntro.setText(StringUtil.isEmpty(teacherProfile) ? "暂无" : teacherProfile);

                    mTvSendMessage.setVisibility(View.VISIBLE);
                    break;
                default:
                    /**
                     * 群内，显示所在群的名字
                     */

                    Team teamById = NimUIKit.getTeamProvider().getTeamById(sessionId);

                    if (teamById != null) {
                        mTvUserIntroTitle.setText("所在群");
                        mTvUserIntro.setText(teamById.getName());
                    } else {
                        // INVISIBLE hides the intro block but keeps its space in the layout.
                        linearLayout.setVisibility(View.INVISIBLE);
                    }
                    break;

            }

        }
    }


    private void initViews() {
        mIvheadImage = (HeadImageView) findViewById(R.id.iv_teacher_head_image);
        mTvUserIntro = (TextView) findViewById(R.id.tv_teacher_intro);
        // Lets a long intro scroll inside its TextView.
        mTvUserIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvUserName = (TextView) findViewById(R.id.tv_teacher_name);
        mTvUserIntroTitle = (TextView) findViewById(R.id.tv_teacher_intro_title);
        relativeLayout = (RelativeLayout) findViewById(R.id.rel_teacher_info_bg);
        linearLayout = (LinearLayout) findViewById(R.id.ll_teacher_intro);

        mIvBackAction = (ImageView) findViewById(R.id.icon_back);
        mTvSendMessage = (TextView) findViewById(R.id.tv_send_message_user_info_activity);
        mTvSendMessage.setOnClickListener(this);
        mIvBackAction.setOnClickListener(this);
    }


    public static void start(Context context, String account,String sessionId) {
        // The intent is built inside the callback, so the screen opens only after the lookup
        // answers; it opens whether or not the lookup succeeded, and user may be null.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(account, new SimpleCallback<NimUserInfo>() {
            @Override
            public void onResult(boolean success, NimUserInfo user, int code) {
                Intent intent = new Intent();
                intent.setClass(context, UserInfoActivity.class);
                intent.putExtra("account", account);
                intent.putExtra("extra_user", user);
                // Reuses an instance already on top of the stack instead of stacking a second
                // copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!StringUtil.isEmpty(sessionId)){
                    intent.putExtra("sessionId",sessionId);
                }
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity(context, intent);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            // Back simply finishes; the send button appears only for type 1 users.
            case R.id.icon_back:
                finish();
                break;
            case R.id.tv_send_message_user_info_activity:
                NimUIKit.startP2PSession(this, account);
                break;
        }
    }
}
