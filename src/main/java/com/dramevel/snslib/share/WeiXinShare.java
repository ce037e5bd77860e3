package com.dramevel.snslib.share;

import android.os.Build;
import android.os.StrictMode;

import com.dramevel.snslib.message.ShareMessageBuilder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinShare extends ShareHandler {
    private IWXAPI api;
    private WeiXinShareParams params;

    @Override
    public void share(ShareParams params) {
        super.share(params);

        // Everything is permitted on the calling thread, and the policy stays in force on that
        // thread afterwards.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        api = WXAPIFactory.createWXAPI(getActivity(), getAppId());
        this.params = (WeiXinShareParams)params;

        // The message is built and sent on a thread of its own, as ShareMessageBuilder may
        // download images for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendMessage();
            }
        }).start();
    }

    /**
     * 分享消息到微信
     */
    public void sendMessage() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("weixin");
        // build() may block on network downloads and recycles the caller's bitmap.
        req.message = ShareMessageBuilder.build(params) ;
        // WEIXIN_FRIENDS goes to the timeline; every other type, including null, goes to a chat
        // session.
        req.scene = (params.getWeiXinShareType() == WeiXinShareType.WEIXIN_FRIENDS) ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 创建请求id
     */
    private String generateTransaction(String type) {
        // Example: type "weixin" at millisecond 1234 gives "weixin1234". Two calls in the same
        // millisecond get the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
