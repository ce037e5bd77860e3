/*
 * Runs a network diagnosis against domains fetched from the server, shows its log as it grows, and
 * lets the user share the result. onCreate requests the domains through GetNetWorkDomainImpl, and
 * the list comes back in handleMessage, which starts LDNetDiagnoService with this activity as
 * listener. Update callbacks append to the on-screen log, and the finish callback replaces it with
 * the full log and hides the loading view, which also decides whether leaving needs confirmation.
 * A tap on send shares a screenshot of the log, a long press or a failed screenshot shares plain
 * text, and onDestroy stops a diagnosis still running.
 */
package com.ixleria.android.netease;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.model.User;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.ixleria.android.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.ixleria.android.view.LoadingView;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class NeteaseActivity extends BaseActivity implements BaseView, LDNetDiagnoListener {

    private TextView mTvInfo;
    private ScrollView mSvInfo;
    private LoadingView mLvLoading;
    private Button mBtnSend;
    /**
     * Created in startNetDiagno and cleared in onDestroy; null before the domain list arrives or
     * if construction threw.
     */
    private LDNetDiagnoService mNetDiagnoService;
    /**
     * Accumulates every update log and is reset to empty right before a diagnosis starts, so a new
     * run does not append to an old one.
     */
    private String mShowInfo;
    /**
     * Set while a screenshot is built and shared, cleared on success or error, so repeated taps
     * start only one pipeline at a time.
     */
    private boolean mIsGeneratingScreenshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found first because the loading state and all later callbacks write to them.
        initView();
        showLoading();
        getDomain();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_netease;
    }

    private void initView() {
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mSvInfo = (ScrollView) findViewById(R.id.sv_info);
        mLvLoading = (LoadingView) findViewById(R.id.lv_loading);
        mBtnSend = (Button) findViewById(R.id.btn_send_netease);

        initListener();
    }

    private void initListener() {
        findViewById(R.id.fl_back).setOnClickListener(this);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
                VdsAgent.onClick(this,v);
				sendWithImage();
			}
		});
        // Long press shares plain text. Returning true consumes the press, so the click listener
        // does not fire on release.
        mBtnSend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendWithText();
                return true;
            }
        });
    }

    private void sendWithImage() {
        // The label changes on every tap, but only a tap while the flag is clear starts work;
        // later taps just set the same text again.
        mBtnSend.setText(getString(R.string.setting_generating_screenshot));
        if (!mIsGeneratingScreenshot) {
            mIsGeneratingScreenshot = true;
            // The bitmap is drawn on the main thread because it reads view sizes and draws views;
            // writing the file and inserting it into MediaStore run on an io thread, and the share
            // intent goes back to the main thread.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> e) {
                    // Sums the children's heights so the image covers the whole scrolled content,
                    // not just the visible part; a single 2400 px tall child in a 1080 px wide
                    // view gives a 1080 by 2400 bitmap.
                    int h = 0;
                    for (int i = 0; i < mSvInfo.getChildCount(); i++) {
                        h += mSvInfo.getChildAt(i).getHeight();
                        // Children get a white background because a new ARGB_8888 bitmap starts
                        // transparent and the text would otherwise sit on no background.
                        mSvInfo.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    Bitmap bitmap = Bitmap.createBitmap(mSvInfo.getWidth(), h,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    mSvInfo.draw(canvas);
                    e.onNext(bitmap);
                }
            })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Function<Bitmap, String>() {
                        @Override
                        public String apply(Bitmap bitmap) throws IOException {
                            // Writes to one fixed file in the external cache, so each screenshot
                            // replaces the last; the stream is closed in finally even if compress
                            // or flush throws.
                            String imagePath = getExternalCacheDir().getAbsolutePath() + "/netease.png";
                            FileOutputStream os = new FileOutputStream(imagePath);
                            try {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, os);
                                os.flush();
                            } finally {
                                os.close();
                            }
                            // Returns the MediaStore URI string, which the subscriber parses into
                            // EXTRA_STREAM.
                            return insertImageToSystem(NeteaseActivity.this, imagePath);
                        }
                    })
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            // Registers the subscription through addSubscrebe as soon as the chain
                            // starts.
                            addSubscrebe(disposable);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String url) {
                            // Clears the flag and restores the label before launching the chooser,
                            // so the button works again when the user returns.
                            mIsGeneratingScreenshot = false;
                            mBtnSend.setText(getString(R.string.setting_send_netease));
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            Uri uri = Uri.parse(url);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("image/*");
                            NeteaseActivity activity = NeteaseActivity.this;
                            Intent chooser = Intent.createChooser(intent, null);
                            if (!(activity instanceof Context)) {
                                activity.startActivity(chooser);
                            } else {
                                VdsAgent.startActivity((Context) activity, chooser);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable ex) {
                            // Any failure along the chain, such as a write or MediaStore error,
                            // resets the button and falls back to sharing the log as text.
                            mBtnSend.setText(getString(R.string.setting_send_netease));
                            mIsGeneratingScreenshot = false;
                            sendWithText();
                        }
                    });
        }
    }

    private String insertImageToSystem(Context context, String imagePath) {
        try {
            // On an exception the error is rethrown, so the caller never gets a plain file path in
            // place of the MediaStore URI string.
            imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "netease.png", "");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return imagePath;
    }

    private void sendWithText() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // Shares the current text of the log view, so during a running diagnosis it holds only the
        // updates received so far.
        i.putExtra(Intent.EXTRA_TEXT, mTvInfo.getText());
        Intent chooser = Intent.createChooser(i, null);
        if (!(this instanceof Context)) {
            startActivity(chooser);
        } else {
            VdsAgent.startActivity((Context) this, chooser);
        }
    }

    private void getDomain() {
        // The answer comes back through handleMessage as type 10017. On an empty list nothing
        // arrives and diagnosis never starts; an error hides loading and shows its text.
        GetNetWorkDomainPresenter presenter = new GetNetWorkDomainImpl();
        presenter.attachView(this);
        presenter.getDomains();
    }

    private void startNetDiagno(List<String> domains) {
        // Builds the user line as the stored user id, a space, and the current user's name when
        // one is logged in: user id 42 with name u1 gives "42 u1", and with no user just "42 ".
        String userInfo = AppPrefs.getUserId() + " ";
        User user = UserManager.getCurrentUser();
        if (user != null) {
            userInfo += user.getUser_name();
        }

        mShowInfo = "";
        try {
            // The service gets the app version code and name, the user line, this activity as
            // listener for updates and finish, and the fetched domains.
            mNetDiagnoService = new LDNetDiagnoService(IxleriaApp.getInstance(),
                    String.valueOf(CommonUtils.getVersionCode()),
                    getString(R.string.app_name),
                    CommonUtils.getAppVersion(),
                    userInfo,
                    "",
                    "vdl.example",
                    "", "", "", "",
                    this,
                    domains);
            mNetDiagnoService.setIfUseJNICTrace(true);
            mNetDiagnoService.setIfUseJNICConn(false);
            mNetDiagnoService.execute();
        } catch (Exception e) {
            // A failure here is only printed; the loading view stays visible, so back keeps asking
            // for confirmation.
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.fl_back:
                showQuitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    public void showQuitDialog() {
        // The loading view stays visible until OnNetDiagnoFinished hides it, so leaving before the
        // diagnosis ends asks for confirmation and afterwards finishes at once.
        if (mLvLoading.getVisibility() == View.VISIBLE) {
            NormalDialog quitDialog = new NormalDialog.Builder()
                    .setMessage(getString(R.string.setting_net_quit_hint))
                    .setPositiveText(getString(R.string.setting_net_quit_confirm))
                    .setNegativeText(getString(R.string.setting_net_quit_cancel))
                    .setPositiveClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
                            VdsAgent.onClick(this,v);
							finish();
						}
					}).setNegativeClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
                            // The cancel button only records the click and leaves the activity
                            // open.
                            VdsAgent.onClick(this,v);

						}
					}).build(this);
            if (!(quitDialog instanceof Dialog)) {
                quitDialog.show();
            } else {
                VdsAgent.showDialog((Dialog) quitDialog);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the domains never arrived or the service failed to build, so the check avoids
        // calling stop on nothing.
        if (mNetDiagnoService != null) {
            // 中断全部诊断
            mNetDiagnoService.stopNetDialogsis();
            mNetDiagnoService = null;
        }
    }

    /**
     * 当诊断结束
     *
     * @param allLogInfo 所有打印出来的日志信息
     */
    @Override
    public void OnNetDiagnoFinished(String allLogInfo) {
        // Replaces the text built from updates with the complete log, so the update text is
        // superseded rather than doubled.
        mTvInfo.setText(allLogInfo);
        // Hiding the loading view here is what lets back and the back arrow leave without the
        // confirmation dialog.
        mLvLoading.setVisibility(View.GONE);
        refreshScrollView();
    }

    private void refreshScrollView() {
        ScrollView scrollView = mSvInfo;
        // Scrolling is posted so it runs after the new text is laid out; scrolling at once would
        // use the old content height and stop short of the last line.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                mSvInfo.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * 当诊断更新
     *
     * @param log 每一步的日志信息
     */
    @Override
    public void OnNetDiagnoUpdated(String log) {
        // Appends each step to mShowInfo and shows the whole string, so the view holds every
        // update since the run started.
        mShowInfo += log;
        mTvInfo.setText(mShowInfo);
        refreshScrollView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        // With no common operation object the message is dropped.
        if (getCommonPperation() != null) {
            getCommonPperation().showToast(msg);
        }
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            case 10017:
                hideLoading();
                // The cast relies on GetNetWorkDomainImpl putting the domains list in message.obj
                // for this type.
                startNetDiagno((List<String>) message.obj);
                break;
            default:
                break;
        }
    }

}
