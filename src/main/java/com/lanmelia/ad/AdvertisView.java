/*
 * A custom layout that shows one advertisement image with a close button and reports taps on
 * either to an AdListener. It hands the view_advertis layout id to BaseLayout, then initViews
 * looks up both child views and attaches their click handlers. setAdInfo stores the url, id and
 * name and starts loading the image into adImage, so it needs initViews to have run first. Both
 * handlers skip the callback while no listener is set, so taps before setListener do nothing.
 */
package com.lanmelia.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.base.BaseLayout;
import com.core.image.ImageLoader;
import com.ixleria.android.R;

public class AdvertisView extends BaseLayout {

    private ImageView adImage;
    private Button closeButton;
    /**
     * Stays null until setAdInfo is called, which is what hasAdImage tests.
     */
    private String imageUrl = null;
    private AdListener listener;
    private String adId;
    private String adName;

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public AdvertisView(Context context) {
        super(context);
    }

    public AdvertisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        closeButton = ((Button) getView(R.id.closeAdBtn));
        adImage = ((ImageView) getView(R.id.adImageView));

        // Must follow the two lookups, because bindClicks calls setOnClickListener on both fields.
        bindClicks();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_advertis;
    }

    @Override
    protected void initData() {

    }

    public void setAdInfo(String url, String id, String name) {
        this.imageUrl = url;
        this.adId = id;
        this.adName = name;

        loadImage(this.imageUrl);
    }

    private void bindClicks() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClose();
            }
        });

        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads adId and adName at tap time, so the callback gets the values from the
                // latest setAdInfo, or nulls if it was never called.
                if (listener != null)
                    listener.onAdClick(adId, adName);
            }
        });
    }

    private void loadImage(String url) {
        ImageLoader.loadImage(url, adImage);
    }

    public boolean hasAdImage() {
        // True once setAdInfo has been given a non-null url, whether or not the image actually
        // loaded.
        return imageUrl != null;
    }

    public interface AdListener {
        public void onClose();

        public void onAdClick(String id, String name);
    }
}
