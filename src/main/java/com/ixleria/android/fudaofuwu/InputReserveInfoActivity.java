/*
 * Collects the details for booking a lesson with a chosen teacher and submits them through a
 * presenter. Intent extras supply the order and lesson-record ids, the teacher, the time range and
 * the original class name. The presenter then loads the available study ways and subjects, which
 * arrive in handleMessage. The user picks a study way from a menu, edits its contact value in
 * InputReserveWayValueActivity (request 1001) and may pick a subject in
 * SelectReserveSubjectActivity (request 1002). Each of these changes reruns checkSubmitStatus to
 * enable or disable submit. Presenter replies to a submission show a success or failure dialog
 * that closes the screen.
 */
package com.ixleria.android.fudaofuwu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.buke.AbsRemediaRecordListPresenter;
import com.ixleria.android.fudaofuwu.buke.RemediaRecordListPresenterImpl;
import com.ixleria.android.fudaofuwu.model.ReserveInfo;
import com.ixleria.android.fudaofuwu.reservetime.model.TeacherListBean;
import com.ixleria.android.ui.ReverseFailDialog;
import com.ixleria.android.ui.ReverseSuccessDialog;
import com.ixleria.android.ui.SelectMenuDialog;
import com.ixleria.android.view.roundimageview.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写预约信息
 */

public class InputReserveInfoActivity extends BaseActivity implements BaseView {

    private long coachOrderId;
    private long originLessonRecordId;
    private TextView mTxtSubject;
    private RoundedImageView mImgAvatar;
    private TextView mTxtWayValue;
    private AbsRemediaRecordListPresenter mPresenter;
    private ReserveInfo mReserveInfo;
    /**
     * Index into getCoachTypes() of the chosen study way. The value -1 means none is chosen yet,
     * which blocks both the value editor and submitting.
     */
    private int mCurrentSelectMenuType = -1;
    private ImageView mImgInputArrow;
    private RelativeLayout mInputWayLayout;
    private Button mBtnSubmit;
    /**
     * Subject returned by SelectReserveSubjectActivity. While it is null, submission falls back to
     * matching mOriginClassName by name.
     */
    private ReserveInfo.ObjBean.SubjectListBean mCurrentSubjectBean;
    private String mOriginClassName;
    private TextView mTxtWay;
    private TextView mTxtWayKey;
    private View mViewDivider;
    private TeacherListBean mTeacherBean;
    /**
     * All three times come from the intent. mStartTime is both shown and submitted, mEndHourTime
     * is only shown (here and in the success dialog), and mEndTime is only submitted.
     */
    private String mStartTime;
    private String mEndTime;
    private String mEndHourTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent values are read first because initView uses the class name, teacher and times,
        // and the request in getServerValue needs both ids.
        getIntentValue();
        initView();
        getServerValue();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_yu_yue_xin_xi;
    }

    private void initView() {

        getCommonPperation().setTitle("预约信息");

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mTxtSubject = (TextView) findViewById(R.id.txt_subject);
        // With no original class name, the subject label keeps its layout text until a subject is
        // picked.
        if (!TextUtils.isEmpty(mOriginClassName))
            mTxtSubject.setText(mOriginClassName);

        mImgAvatar = (RoundedImageView) findViewById(R.id.img_avatar);
        mImgInputArrow = (ImageView) findViewById(R.id.img_input_arrow);
        mViewDivider = findViewById(R.id.view_divider);
        findViewById(R.id.layout_select_way).setOnClickListener(this);
        findViewById(R.id.layout_select_subject).setOnClickListener(this);

        mInputWayLayout = (RelativeLayout) findViewById(R.id.layout_input_way);
        mInputWayLayout.setOnClickListener(this);

        mTxtWay = (TextView) findViewById(R.id.txt_way);

        mTxtWayKey = (TextView) findViewById(R.id.txt_way_key);
        mTxtWayValue = (TextView) findViewById(R.id.txt_way_value);

        // The avatar and name are filled only when a teacher bean came in the intent.
        if (null != mTeacherBean) {
            Glide.with(IxleriaApp.getInstance())
                    .load(mTeacherBean.getMinphoto())
                    .placeholder(R.drawable.icon_default_avatar)
                    .centerCrop()
                    .into(mImgAvatar);
            TextView txtName = (TextView) findViewById(R.id.txt_teacher_name);
            txtName.setText(mTeacherBean.getTeacherName());
        }

        ((TextView) findViewById(R.id.txt_time)).setText(mStartTime + "-" + mEndHourTime);
    }

    private void getIntentValue() {
        // A missing id extra reads as 0. Both ids go unchanged to the reserve-info request and to
        // the submit call.
        coachOrderId = getIntent().getLongExtra("coachOrderId", 0);
        originLessonRecordId = getIntent().getLongExtra("originLessonRecordId", 0);
        // This is read through getExtras(), so the starting intent is expected to carry an extras
        // bundle.
        mTeacherBean = (TeacherListBean) getIntent().getExtras().getSerializable("mTeacherBean");
        mStartTime = getIntent().getStringExtra("mStartTime");
        mEndTime = getIntent().getStringExtra("mEndTime");
        mEndHourTime = getIntent().getStringExtra("mEndHourTime");
        mOriginClassName = getIntent().getStringExtra("originClassName");
    }

    private void getServerValue() {
        mPresenter = new RemediaRecordListPresenterImpl();
        this.mPresenter.attachView(this);
        // The loading indicator is shown before the request. The loaded reserve info is taken in
        // when handleMessage receives what 40016.
        showLoading();
        this.mPresenter.getReserveInfo(coachOrderId, originLessonRecordId);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v.getId() == R.id.layout_select_way) {
            selectWay();
        } else if (v.getId() == R.id.layout_input_way) {
            // Editing the way value needs a chosen study way and loaded reserve info; otherwise
            // the tap is ignored.
            if (mCurrentSelectMenuType < 0) {
                return;
            }

            if (mReserveInfo == null || null == mReserveInfo.getObj())
                return;

            Bundle bundle = new Bundle();
            // The coach type list position is sent as "type", and the reply comes back under
            // request code 1001.
            bundle.putInt("type", mCurrentSelectMenuType);
            // The current value of the chosen coach type is passed so the editor opens pre-filled.
            bundle.putString("value", mReserveInfo.getObj().getCoachTypes().get(mCurrentSelectMenuType).getCoachTypeValue());
            getCommonPperation().startActivityForResult(InputReserveWayValueActivity.class, 1001, bundle);

        } else if (v.getId() == R.id.layout_select_subject) {

            if (mReserveInfo == null || null == mReserveInfo.getObj()) {
                return;
            }

            Bundle bundle = new Bundle();
            // The whole subject list is handed over as one Serializable extra.
            bundle.putSerializable("subjectList", (Serializable) mReserveInfo.getObj().getSubjectList());
            getCommonPperation().startActivityForResult(SelectReserveSubjectActivity.class, 1002, bundle);

        } else if (v.getId() == R.id.btn_submit) {

            showLoading();

            //如果没有课程列表主题，则课程id传0
            long courseId = mCurrentSubjectBean == null ? getSubjectId() : mCurrentSubjectBean.getSubjectId();

            // Sends the coach type code of the entry at mCurrentSelectMenuType and the visible way
            // value text. For coach type 14 that text is the value setStudyWay copied in, even
            // though its row is hidden.
            mPresenter.submitReserve(coachOrderId,
                    mReserveInfo.getObj().getCoachTypes().get(mCurrentSelectMenuType).getCoachType(),
                    mTxtWayValue.getText().toString(),
                    mEndTime,
                    originLessonRecordId,
                    mStartTime,
                    courseId,
                    mTeacherBean.getTeacherId());
        }
    }

    //根据主题名称匹配对应的主题id
    private long getSubjectId() {
        // Returns the first match, so duplicate names resolve to the earliest entry, and null
        // names never match. Example: names Math (id 7) and Art (id 9) with class name Art give 9.
        List<ReserveInfo.ObjBean.SubjectListBean> subjectList = mReserveInfo.getObj().getSubjectList();
        for (int i = 0; i < subjectList.size(); i++) {
            if (subjectList.get(i).getSubjectName() != null && subjectList.get(i).getSubjectName().equals(mOriginClassName)) {
                return subjectList.get(i).getSubjectId();
            }
        }
        return 0;
    }

    private void selectWay() {

        if (mReserveInfo == null || null == mReserveInfo.getObj())
            return;

        // Only coach types 10, 11, 12 and 14 get a menu label; any other type is left out of the
        // menu.
        List<String> menuList = new ArrayList<>();
        // The coach type of each menu entry, in menu order
        final List<ReserveInfo.ObjBean.CoachTypesBean> menuTypes = new ArrayList<>();

        for (ReserveInfo.ObjBean.CoachTypesBean bean : mReserveInfo.getObj().getCoachTypes()) {
            if (bean.getCoachType() == 10) {
                menuList.add("手机学习");
            } else if (bean.getCoachType() == 11) {
                menuList.add("Skype学习");
            } else if (bean.getCoachType() == 12) {
                menuList.add("QQ学习");
            } else if (bean.getCoachType() == 14) {
                menuList.add("直播学习");
            }
            // menuTypes grows only when a label was just added, so menuTypes.get(pos) is the bean
            // behind menu entry pos. Example: types [10, 13, 14] give two entries, and pos 1 maps
            // to the type-14 bean.
            if (menuTypes.size() < menuList.size()) {
                menuTypes.add(bean);
            }
        }

        SelectMenuDialog dialog = new SelectMenuDialog(this, mToolbar, menuList);
        dialog.setItemClickListener(new SelectMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int pos) {

                if (mReserveInfo == null || null == mReserveInfo.getObj())
                    return;

                // The tapped entry's coach type, and its position in getCoachTypes.
                setStudyWay(menuTypes.get(pos));

                // The stored value is the bean's position in the full coach type list, not the
                // menu position. In the example above, pos 1 becomes index 2, which is what the
                // submit and editor code index with.
                mCurrentSelectMenuType = mReserveInfo.getObj().getCoachTypes().indexOf(menuTypes.get(pos));
                checkSubmitStatus();
            }
        });
        // The menu is shown through VdsAgent.showDialog when it is a Dialog, and otherwise by its
        // own show().
        if (!((Object) dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) dialog);
        }
    }

    private void checkSubmitStatus() {

        // Submit stays disabled until a way is chosen, a subject exists (picked, or carried over
        // as the original class name) and the way value is non-empty, with coach type 14 needing
        // no value. The index check comes first, so get is never called with -1. Example: type 14
        // with an empty value and a class name set gives enabled; type 10 with an empty value
        // gives disabled.
        if (mCurrentSelectMenuType < 0 || (mCurrentSubjectBean == null && TextUtils.isEmpty(mOriginClassName)) || (mTxtWayValue.getText().length() <= 0 && mReserveInfo.getObj().getCoachTypes().get(mCurrentSelectMenuType).getCoachType() != 14)) {
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setAlpha(0.5f);
            return;
        }

        mBtnSubmit.setEnabled(true);
        mBtnSubmit.setAlpha(1.0f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, not the result code. Null data for 1001 leaves the
        // value unchanged and skips the submit recheck.
        if (requestCode == 1001) {
            if (data == null) {
                return;
            }
            String text = data.getStringExtra("value");
            mTxtWayValue.setText(text);
        } else if (requestCode == 1002 && data != null) {
            // A returned subject replaces both the stored bean and the label, and from then on its
            // id is the one submitted.
            mCurrentSubjectBean = (ReserveInfo.ObjBean.SubjectListBean) data.getExtras().getSerializable("subjectBean");
            mTxtSubject.setText(mCurrentSubjectBean.getSubjectName());
        }

        // Reached for request 1002 whether or not a subject came back, and re-evaluates the submit
        // button.
        checkSubmitStatus();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 40016:
                mReserveInfo = (ReserveInfo) msg.obj;
                // With several ways, nothing is preselected and the user must choose from the
                // menu.
                if (mReserveInfo.getObj().getCoachTypes().size() == 1) {
                    // 只有一种学习方式时默认选中它
                    mCurrentSelectMenuType = 0;
                    setStudyWay(mReserveInfo.getObj().getCoachTypes().get(0));
                    checkSubmitStatus();
                }
                break;
            case 50001:
                // The success dialog shows the chosen way's name, the displayed time range and the
                // teacher. Its button sets result 200 only when the screen was opened with an
                // original class name, then closes the screen.
                ReverseSuccessDialog dialog = new ReverseSuccessDialog.Builder()
                        .setWay(mReserveInfo.getObj().getCoachTypes().get(mCurrentSelectMenuType).getCoachTypeName())
                        .setTime(mStartTime + "-" + mEndHourTime)
                        .setTeacher(mTeacherBean.getTeacherName())
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                if (!TextUtils.isEmpty(mOriginClassName))
                                    setResult(200);
                                finish();
                            }
                        })
                        .build(this);
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
                break;
            case 50002:
                int errorCode = (int) msg.obj;
                // Error codes 9764 and 9767 produce no dialog and leave the screen open. Any other
                // code shows a failure dialog whose button and image both finish the activity.
                if (errorCode != 9764 && errorCode != 9767) {
                    ReverseFailDialog failDialog = new ReverseFailDialog.Builder()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    finish();
                                }
                            })
                            .setOnImgClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    finish();
                                }
                            })
                            .build(this);
                    if (!(failDialog instanceof Dialog)) {
                        failDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) failDialog);
                    }
                }

                break;
        }
    }

    private void setStudyWay(ReserveInfo.ObjBean.CoachTypesBean bean) {

        // Coach type 14 hides and disables the whole value row, matching checkSubmitStatus, which
        // requires no value for that type. Other types restore the row.
        if (bean.getCoachType() == 14) {
            mInputWayLayout.setEnabled(false);
            mImgInputArrow.setVisibility(View.GONE);
            mTxtWayValue.setVisibility(View.GONE);
            mInputWayLayout.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
        } else {
            mInputWayLayout.setEnabled(true);
            mInputWayLayout.setVisibility(View.VISIBLE);
            mImgInputArrow.setVisibility(View.VISIBLE);
            mTxtWayValue.setVisibility(View.VISIBLE);
            mViewDivider.setVisibility(View.VISIBLE);
        }

        mTxtWay.setText(bean.getCoachTypeName());

        // Type 14, and any code outside 10 to 12, leaves the key label as it was before.
        if (bean.getCoachType() == 10) {
            mTxtWayKey.setText("手机");
        } else if (bean.getCoachType() == 11) {
            mTxtWayKey.setText("Skype");
        } else if (bean.getCoachType() == 12) {
            mTxtWayKey.setText("QQ");
        } else if (bean.getCoachType() == 14) {
        }

        // The value is reset to the bean's stored value on every selection, replacing any text
        // edited for a previously chosen way.
        mTxtWayValue.setText(bean.getCoachTypeValue());

        // Rechecked here because the new way can change whether an empty value is allowed.
        checkSubmitStatus();
    }

    /**
     * Exposes the lesson record id read from the intent, which is 0 when the extra was absent.
     */
    public long getOriginLessonRecordId() {
        return originLessonRecordId;
    }
}
