/*
 * Shares a link to QQ friends or to Qzone through the Tencent SDK. The handler's activity and app
 * id must be set before share, since both go into Tencent.createInstance. The QQ share type
 * selects which of two Bundle builders runs, and each builder passes its bundle to the matching
 * Tencent share call.
 */
package com.dramevel.snslib.share;

import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShare extends ShareHandler {
    /**
     * Recreated on every share call.
     */
    public Tencent tencent;

    private QQShareParams params;

    @Override
    public void share(ShareParams params) {
        super.share(params);
        // The cast throws ClassCastException for any ShareParams that is not QQShareParams.
        this.params = (QQShareParams)params;

        tencent = Tencent.createInstance(getAppId(), getActivity());
        // Any type other than QQ, including null, goes to Qzone.
        if (this.params.getQqShareType() == QQShareType.QQ) {
            buildQQParams();
        } else {
            buildQzoneParams();
        }
    }

    private void buildQQParams() {
        Bundle bundle = new Bundle();
        bundle.putString("title", params.getTitle());
        bundle.putString("targetUrl", params.getTargetUrl());
        bundle.putString("summary", params.getDescription());
        bundle.putString("imageUrl", params.getImageUrl());
        // The QQ and Qzone bundles use the same keys; only imageUrl differs, as a single string
        // here and a list for Qzone.
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 0x00);

        doShareToQQ(bundle);
    }

    private void buildQzoneParams() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", params.getTitle());
        bundle.putString("summary", params.getDescription());
        bundle.putString("targetUrl", params.getTargetUrl());

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(params.getImageUrl());
        // The list always holds exactly one entry, even when imageUrl is empty.
        bundle.putStringArrayList("imageUrl", imageUrls);

        doShareToQzone(bundle);
    }

    /**
     * 分享QQ朋友
     */
    private void doShareToQQ(Bundle bundle) {
        if (tencent != null) {
            // No listener is passed, so the outcome of a QQ friend share is never reported back.
            tencent.shareToQQ(getActivity(), bundle, null);
        }
    }

    /**
     * 分享到QQ空间
     */
    private void doShareToQzone(Bundle bundle) {
        if (tencent != null) {
            tencent.shareToQzone(getActivity(), bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // Results are only logged; onCancel below does nothing.
                    Log.i("share-------------", o.toString());
                }

                @Override
                public void onError(UiError uiError) {
                    Log.i("share-------------", uiError.errorMessage + "   " + uiError.errorCode);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
