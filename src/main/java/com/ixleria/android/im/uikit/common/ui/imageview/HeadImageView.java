/*
 * Shows a user's avatar by asking the kit's user-info provider for that account's profile. If
 * there is no profile or the avatar URL is empty, it sets the default drawable; otherwise Glide
 * loads the URL into this view.
 */
package com.ixleria.android.im.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixleria.android.R;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * An IM user's avatar: the picture of the user's profile, else the default avatar.
 */
public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        // The cast expects the provider to return NimUserInfo; any other type fails here with a
        // ClassCastException.
        NimUserInfo info = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(account);
        String url = info != null ? info.getAvatar() : null;
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.drawable.icon_default_avatar);
        } else {
            Glide.with(getContext()).load(url).into(this);
        }
    }
}
