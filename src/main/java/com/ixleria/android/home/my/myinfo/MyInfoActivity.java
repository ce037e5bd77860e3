/*
 * Profile screen for the signed-in user. It shows the avatar, real name, masked mobile number, QQ
 * number and sex from the cached user in UserManager, and lets each one be edited. onCreate
 * renders the cached user at once; a MyInfoPresenter2 then reloads it and calls onUserInfoLoaded,
 * which renders again. Name, QQ and phone edits go through MyInfoInputActivity with request 1005
 * and return as result 1006, while sex is chosen from an action sheet; every change is sent
 * through presenter.updateUserInfo. A new avatar comes from the gallery or camera, is cropped into
 * a temp file, then sent with presenter.uploadAvatar.
 */
package com.ixleria.android.home.my.myinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.g_2;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.mvp.EventMessage;
import com.ixleria.android.model.User;
import com.ixleria.android.ui.ActionSheetDialog;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.roundimageview.RoundedImageView;

import io.reactivex.b.d;

import java.io.File;

/**
 * 我的资料
 */
@Deprecated
public class MyInfoActivity extends BaseActivity implements MyInfoView {
    private RoundedImageView avatarView;
    private TextView nameView, sexView, phoneView, qqView;
    /**
     * Created in onCreate and cleared in onDestroy. The sex choice, avatar upload and edit results
     * call it without a null check, so they rely on running between those two points.
     */
    private MyInfoPresenter presenter;
    private ImageView usernameEditIcon;
    /**
     * A snapshot of UserManager's current user, replaced on every loadUserInfo. When it is null,
     * the fields keep their layout defaults and taps on the name and phone rows do nothing.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getCommonPperation().b(getString(R.string.my_info));

        initViews();
        // The cached user is drawn before the presenter exists, so the screen fills immediately.
        // The presenter's load then triggers a second render through onUserInfoLoaded.
        loadUserInfo();
        presenter = new MyInfoPresenter2();
        presenter.attachView(this);
        presenter.loadUserInfo();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_info;
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        sexView = findViewById(R.id.tv_sex);
        phoneView = findViewById(R.id.tv_phone);
        qqView = findViewById(R.id.tv_qq);
        usernameEditIcon = findViewById(R.id.iv_change_username);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
    }

    private void loadUserInfo() {
        user = UserManager.getCurrentUser();
        if (user != null) {
            String url = user.getHeadImage();  // 头像地址
            // A head image URL containing the fixed avatar.png path checked below is replaced by
            // the bundled icon_default_avatar drawable instead of being loaded remotely. Any other
            // URL is loaded into avatarView, and the same drawable is also passed to the request.
            g_2.c(IxleriaApp.getInstance())
                    .a(url.contains("/project/setting/1.0/image/avatar.png") ? Integer.valueOf(R.drawable.icon_default_avatar) : user.getHeadImage())
                    .b(R.drawable.icon_default_avatar)
                    .c().a(avatarView);
            // 姓名
            nameView.setText(TextUtils.isEmpty(user.getReal_name()) ? getString(R.string.my_info_input) : user.getReal_name());
            // 手机号码
            phoneView.setText(TextUtils.isEmpty(user.getMobile_number()) ? getString(R.string.my_info_input) : StringUtils.maskPhoneNumber(user.getMobile_number()));
            // QQ号
            qqView.setText(TextUtils.isEmpty(user.getQq_number()) ? getString(R.string.my_info_input) : user.getQq_number());
            // 性别 1为女，2为男
            if ("1".equals(user.getSex())) {
                sexView.setText(getString(R.string.my_info_woman));
            } else if ("2".equals(user.getSex())) {
                sexView.setText(getString(R.string.my_info_man));
            } else {
                // Any sex value other than "1" or "2", including null, shows the select prompt.
                sexView.setText(getString(R.string.my_info_select));
            }
            // The edit icon is hidden when the real name is locked. This matches the ll_name tap,
            // which in that case only shows the lock toast.
            usernameEditIcon.setVisibility(user.getIsRealNameLocked() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_avatar:
                // In the avatar sheet, item 0 is the album and item 1 is the camera. Both ask for
                // CAMERA and WRITE_EXTERNAL_STORAGE, and the granted flag decides whether the
                // chosen picker opens or a permission toast appears; errors are ignored.
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.addMenuItem(getString(R.string.my_info_album)).addMenuItem(getString(R.string.my_info_camera))
                        .setMenuListener(new ActionSheetDialog.MenuListener() {
                            @Override
                            public void onItemSelected(int position, String clickText) {
                                if (position == 0) {
                                    new com.tbruyelle.rxpermissions2.b(MyInfoActivity.this)
                                            .b(Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .b(new d<io.reactivex.disposables.b>() {
                                                @Override
                                                public void accept(io.reactivex.disposables.b disposable) {
                                                    // The disposable handed to this callback is
                                                    // registered through addSubscrebe.
                                                    addSubscrebe(disposable);
                                                }
                                            }).a(new d<Boolean>() {
                                        @Override
                                        public void accept(Boolean granted) {
                                            if (granted) {
                                                pickImageFromGallery();
                                            } else {
                                                toast(getString(R.string.permission_no));
                                            }
                                        }
                                    }, new d<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {

                                        }
                                    });
                                } else if (position == 1) {
                                    new com.tbruyelle.rxpermissions2.b(MyInfoActivity.this)
                                            .b(Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .b(new d<io.reactivex.disposables.b>() {
                                                @Override
                                                public void accept(io.reactivex.disposables.b disposable) {
                                                    addSubscrebe(disposable);
                                                }
                                            }).a(new d<Boolean>() {
                                        @Override
                                        public void accept(Boolean granted) {
                                            if (granted) {
                                                takePhoto();
                                            } else {
                                                toast(getString(R.string.permission_no_camera));
                                            }
                                        }
                                    }, new d<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                // dialogs are shown through VdsAgent so GrowingIO can track them
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
                break;
            case R.id.ll_name:
                if (user != null) {
                    if (user.getIsRealNameLocked()) {
                        toast(getString(R.string.my_info_update_lock));
                    } else {
                        // The current view text is sent as the starting value, so an empty name
                        // sends the my_info_input placeholder text. The reply is handled in
                        // onActivityResult under 1005.
                        startActivityForResult(new Intent(this, MyInfoInputActivity.class).putExtra("type", 0)
                                .putExtra("content", nameView.getText().toString()), 1005);
                    }
                }
                break;
            case R.id.ll_sex:
                ActionSheetDialog sexDialog = new ActionSheetDialog(this);
                sexDialog.addMenuItem(getString(R.string.my_info_woman)).addMenuItem(getString(R.string.my_info_man))
                        .setMenuListener(new ActionSheetDialog.MenuListener() {
                            @Override
                            public void onItemSelected(int position, String clickText) {
                                // Sheet positions map to the sex codes read by loadUserInfo: 0
                                // sends "1" (woman) and 1 sends "2" (man), as the second
                                // updateUserInfo argument with the other three left empty.
                                if (position == 0) {
                                    presenter.updateUserInfo("", "1", "", "");
                                } else if (position == 1) {
                                    presenter.updateUserInfo("", "2", "", "");
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                if (!(sexDialog instanceof Dialog)) {
                    sexDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) sexDialog);
                }
                break;
            case R.id.ll_phone:
                if (user != null) {
                    // Phone uses the raw number from user rather than phoneView, because phoneView
                    // shows the masked form from StringUtils.maskPhoneNumber.
                    startActivityForResult(new Intent(this, MyInfoInputActivity.class).putExtra("type", 2)
                            .putExtra("content", user.getMobile_number()), 1005);
                }
                break;
            case R.id.ll_qq:
                // Unlike name and phone, QQ needs no loaded user, and it sends the view text,
                // which may be the placeholder.
                startActivityForResult(new Intent(this, MyInfoInputActivity.class).putExtra("type", 1)
                        .putExtra("content", qqView.getText().toString()), 1005);
                break;
        }
    }

    @Override
    public void onUserInfoLoaded() {
        // Re-reads UserManager instead of taking data from the presenter, so it shows whatever
        // user is stored there when it is called.
        loadUserInfo();
    }

    @Override
    public void onSidInvalid() {
        sidInvalidPrompt();
    }

    /**
     * 打开图库选择照片
     */
    protected void pickImageFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
        }
    }

    /**
     * 打开相机拍照
     */
    protected void takePhoto() {
        try {
            if (!AppUtils.isSdCardMounted()) {
                toast(getString(R.string.sdcard_unavailable));
                return;
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera writes the photo to FileUtils.getTempCameraFile through EXTRA_OUTPUT.
            // Result 1001 reads that same file back instead of using the returned data.
            Uri fileUri = Uri.fromFile(FileUtils.getTempCameraFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            toast("无法打开相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001: // 相机拍照返回
                if (resultCode == RESULT_OK) {
                    // The crop library is pointed at the temp camera file as source and the temp
                    // crop file as destination.
                    Uri sourceUri = Uri.fromFile(FileUtils.getTempCameraFile());
                    Uri destinationUri = Uri.fromFile(FileUtils.getTempCropFile());
                    com.soundcloud.android.crop.a_2.a(sourceUri, destinationUri).a().a(this);
                }
                break;
            case 1002: // 相册返回
            // Gallery picks and code 9162 are handled the same way: the content URI from data is
            // cropped into the temp crop file.
            case 9162:
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(FileUtils.getTempCropFile());
                    com.soundcloud.android.crop.a_2.a(data.getData(), uri).a().a(this);
                }
                break;
            case 6709:
                // On code 6709 with RESULT_OK, the URI taken from data is resolved to a File and
                // uploaded only when online. Result 404 shows the save-avatar error, and any
                // exception on this path is ignored.
                try {
                    if (resultCode == RESULT_OK) {
                        Uri uri = com.soundcloud.android.crop.a_2.a(data);
                        File file = FileUtils.getFileFromPath(uri.getPath(), getContext());
                        if (!AppUtils.isNetworkConnected()) {
                            toast(getString(R.string.net_error));
                        } else {
                            presenter.uploadAvatar(file);
                        }
                    } else if (resultCode == 404) {
                        toast(getString(R.string.my_info_save_avatar_error));
                    }
                } catch (Exception e) {
                }
                break;
            case 1005:
                // Only result 1006 carries an edit, and the type extra picks the updateUserInfo
                // slot: name first, phone third, QQ fourth, with the rest left empty. For example,
                // type 1 with "12345" sends ("", "", "", "12345"). A missing type counts as 0, the
                // name.
                if (resultCode == 1006) {
                    switch (data.getIntExtra("type", 0)) {
                        case 0:
                            presenter.updateUserInfo(data.getStringExtra("content"), "", "", "");
                            break;
                        case 1:
                            presenter.updateUserInfo("", "", "", data.getStringExtra("content"));
                            break;
                        case 2:
                            presenter.updateUserInfo("", "", data.getStringExtra("content"), "");
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        getCommonPperation().a(message);
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, presenter is null, so the unguarded calls in the sex sheet, avatar upload
        // and edit results must not run later.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
