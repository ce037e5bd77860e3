/*
 * Shows a WeChat number or mini-program name, a description and a QR code image loaded by Glide
 * from the URL passed in the arguments, with a copy action and a save action. Copy puts the number
 * on the clipboard. Save checks the storage permission and, if it is missing, offers a shortcut to
 * the app's settings page. Otherwise an RxJava chain downloads the image through Glide on an io
 * thread, copies the file into the picture directory and reports the result on the main thread.
 * The views bound in initView are written by initData, so initView must run first.
 */
package com.ixleria.android.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.StorageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 微信小程序/公众号的二维码弹框
 */
public class WeChatMiniProgramDialog extends AbsDialogFragment implements View.OnClickListener {

    /** 弹框处理文本 */
    private TextView mTvWeChatName,mTvDesc, mTvCopy, mTvSaveQrCode;
    /** 展示二维码的view */
    private ImageView mIvQrCode;

    /**
     * When this is null or empty, the name is shown instead and the copy action is hidden, because
     * there is nothing to copy.
     */
    private String mWeChatNumber;
    /** 二维码图片地址 */
    private String mQrCodeUrl;
    /** 保存二维码的路径 */
    private String mQrCodePath;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_we_chat_mini_program;
    }

    @Override
    protected void initView() {
        mTvWeChatName = getmView().findViewById(R.id.tv_we_chat_name);
        mTvCopy = getmView().findViewById(R.id.tv_copy);
        mIvQrCode = getmView().findViewById(R.id.iv_qr_code);
        mTvSaveQrCode = getmView().findViewById(R.id.tv_save_qr_code);
        mTvDesc = getmView().findViewById(R.id.tv_desc);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        mWeChatNumber = bundle.getString("WE_CHAT_NUMBER");
        String miniProgramName = bundle.getString("MINI_PROGRAM_NAME");
        // A missing or empty name falls back to the generic label.
        if(TextUtils.isEmpty(miniProgramName)) {
            miniProgramName = "小程序";
        }
        mQrCodeUrl = bundle.getString("QR_CODE_URL");
        String desc = bundle.getString("DESCRIPTION");
        if(TextUtils.isEmpty(mWeChatNumber)) {
            mTvWeChatName.setText(miniProgramName);
            mTvCopy.setVisibility(View.GONE);
        } else {
            mTvWeChatName.setText(String.format(getString(R.string.we_chat_number), mWeChatNumber));
            mTvCopy.setVisibility(View.VISIBLE);
        }

        // The default image is shown while loading and again if the load fails.
        Glide.with(getContext()).load(mQrCodeUrl).error(R.drawable.default_img).placeholder(R.drawable.default_img).into(mIvQrCode);
        mTvDesc.setText(desc);
        // The underline is added to the existing paint flags rather than replacing them.
        mTvSaveQrCode.getPaint().setFlags(mTvSaveQrCode.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initEvent() {
        mTvSaveQrCode.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
    }

    @Override
    protected float getDialogWidth() {
        // The dialog takes 80% of the screen width; for example, 1080 px gives 864 px.
        return mScreenWidth * 0.8f;
    }

    @Override
    public void onClick(View v) {
        // The views are compared by identity, so only the two views registered in initEvent
        // trigger an action.
        if(v == mTvCopy) {
            AppUtils.copyToClipboard(mWeChatNumber);
        } else if(v == mTvSaveQrCode) {
            saveQrCode();
        }
    }

    /**
     * 保存二维码
     */
    private void saveQrCode() {
        // Without the permission, the user is sent to this app's details screen in system settings
        // rather than shown a runtime request. The negative button's listener does nothing.
        if(!AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            NormalDialog dialog = new NormalDialog.Builder()
                    .setMessage(getString(R.string.permission_request_hint))
                    .setPositiveText(getString(R.string.permission_request_ok))
                    .setNegativeText(getString(R.string.permission_request_no))
                    .setPositiveClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // If the settings screen cannot be opened, a toast shows the storage
                            // permission hint instead.
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), R.string.permission_storage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .build(getActivity());
            dialog.show();
        } else {
            getQrCodeFromGlide();
        }
    }

    /**
     * 使用Glide获取图片存储到本地，并copy到保存二维码路径
     */
    private void getQrCodeFromGlide() {
        BaseActivity activity = (BaseActivity)getActivity();
        // The loading indicator is hidden in both the success and the error callback, so it is
        // cleared whichever way the chain ends.
        activity.showLoading();

        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                setLocalPath(emitter);
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String url) {
                return setImagePath(url);
            }
        }).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String imagePath) {
                StorageUtils.copyFile(imagePath, mQrCodePath);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                activity.addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) {
                activity.hideLoading();
                BaseApplication.toast(R.string.save_qr_code_success);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                activity.hideLoading();
                BaseApplication.toast(R.string.save_qr_code_fail);
            }
        });
    }

    /**
     * 设置二维码需要保存的路径
     */
    private void setLocalPath(ObservableEmitter<String> emitter) {
        String path = StorageUtils.getDirByType("picture");
        int startIndex = mQrCodeUrl.lastIndexOf("/");
        String fileName = mQrCodeUrl.substring(startIndex);
        // mQrCodePath must be set here, before doOnNext reads it later in the same chain.
        mQrCodePath = path.concat("/").concat(fileName);
        // The URL is emitted once and onComplete is never called. The subscriber reacts only to
        // this single item.
        emitter.onNext(mQrCodeUrl);
    }

    /**
     * 使用Glide加载图片并获取到本地存储
     */
    private String setImagePath(String url) {
        // Integer.MIN_VALUE is Glide's original-size marker, so the image is fetched at full size.
        // get() blocks until the file is available, which is why this runs on the io scheduler.
        com.bumptech.glide.request.FutureTarget<File> submit = Glide.with(this)
                .load(url)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        String path = null;
        try {
            File file = submit.get();
            path = file.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            // On failure this method returns null. RxJava's map rejects a null result with an
            // error, so the chain ends in the save-failed toast.
            e.printStackTrace();
        }
        return path;
    }
}
