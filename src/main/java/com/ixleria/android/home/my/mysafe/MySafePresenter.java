package com.ixleria.android.home.my.mysafe;

import com.ixleria.android.message.BasePresenter;

/**
 * Account security: the user's bound phone and e-mail, and the third-party platforms bound to the
 * account.
 */
public abstract class MySafePresenter extends BasePresenter<MySafeView> {
    public abstract void loadBindInfo();

    /** Loads the list of bound platforms. */
    public abstract void ensurePhoneBound();

    public abstract void bindPlatform(String domain, String domainUid, String accessToken);

    public abstract void unbindPlatform(String domain);
}
