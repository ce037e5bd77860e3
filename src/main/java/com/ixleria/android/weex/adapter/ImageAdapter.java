/*
 * Loads Weex image components with Glide, posting each request to the main thread because views
 * and Glide's into() must be used there; the quality and strategy arguments are not used.
 */
package com.ixleria.android.weex.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * Weex's image loading, through Glide on the main thread.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // A view that has no layout params yet gets nothing.
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }
                // Pages may give protocol-relative addresses ("//host/a.png").
                String temp = url.startsWith("//") ? "http:" + url : url;
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so only views with a
                // fixed, positive width and height get an image, and other views are left as they
                // are.
                if (view.getLayoutParams().width <= 0 || view.getLayoutParams().height <= 0) {
                    return;
                }
                Glide.with(view.getContext()).load(temp).into(view);
            }
        });
    }
}
