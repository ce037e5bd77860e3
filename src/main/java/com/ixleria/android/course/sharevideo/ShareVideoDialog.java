/*
 * Shares the current video to WeChat. A tap on either share option stores the target in toMoments
 * and asks the presenter for share info. The reply arrives in handleMessage, which builds a web
 * page message from that info and the video name and sends it with the scene that toMoments picks.
 * The static current field keeps a single instance, show() dismisses any earlier one first, and
 * dismiss() detaches the presenter.
 */
package com.ixleria.android.course.sharevideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.GetShareInfo;
import com.ixleria.android.player.model.Video;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.ixleria.lib.pay.wxpay.WXPayConfig;

/**
 * Shares the playing video to a WeChat friend or the moments: the share is saved first (10027
 * brings its page), then sent to WeChat. One dialog at a time.
 */
public class ShareVideoDialog extends Dialog implements BaseView {
    /**
     * Holds the last dialog made by show(). Only dismissCurrent() resets it to null and dismiss()
     * does not, so isShowingDialog() also checks isShowing().
     */
    private static ShareVideoDialog current;

    private final Video video;
    private final long userProductId;
    private final SharePresenter presenter = new ShareVideoPresenter();
    /**
     * Set by share() before the request and read when the reply arrives, so if both options are
     * tapped before a reply, the last tap wins.
     */
    private boolean toMoments;

    public static void show(Activity activity, Video video, boolean isFullScreen) {
        dismissCurrent();
        // The video's productId is passed on as the userProductId sent with the share request.
        current = new ShareVideoDialog(activity, video, video.productId);
        current.show();
    }

    public static boolean isShowingDialog() {
        return current != null && current.isShowing();
    }

    public static void dismissCurrent() {
        if (isShowingDialog()) {
            current.dismiss();
        }
        current = null;
    }

    private ShareVideoDialog(Activity activity, Video video, long userProductId) {
        super(activity, R.style.NormalDialog);
        this.video = video;
        this.userProductId = userProductId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_video_dialog_layout);
        // Paired with detachView() in the dismiss() override.
        presenter.attachView(this);
        findViewById(R.id.txt_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(false);
            }
        });
        findViewById(R.id.txt_share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(true);
            }
        });
        findViewById(R.id.txt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void share(boolean moments) {
        toMoments = moments;
        // The three WeChat user fields go out as empty strings.
        presenter.loadShareInfo(userProductId, video.courseId, video.nodeId, "", "", "");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        presenter.detachView();
    }

    @Override
    public void handleMessage(EventMessage message) {
        if (message.what == 10027) {
            GetShareInfo info = (GetShareInfo) message.obj;
            // Checked on each reply. Without WeChat the user gets a toast and the dialog stays
            // open, so they can cancel.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), WXPayConfig.APP_ID);
            if (!api.isWXAppInstalled()) {
                toast(getContext().getString(R.string.pay_wx_install));
                return;
            }
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = info.getObj().getShareUrl();
            WXMediaMessage msg = new WXMediaMessage(page);
            msg.title = info.getObj().getTitle();
            msg.description = video.name;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds keeps each transaction tag distinct between shares.
            req.transaction = "share" + System.currentTimeMillis();
            req.message = msg;
            // Moments maps to the timeline scene, and a friend to the chat session scene.
            req.scene = toMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
            // Closing after sendReq also detaches the presenter through the dismiss() override.
            dismiss();
        }
    }

    @Override
    public void toast(String msg) {
        android.widget.Toast.makeText(getContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * The loading hooks do nothing, so no progress shows while the share info loads.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
