package com.ixleria.android.im.uikit.api.model.user;

import com.ixleria.android.im.uikit.api.model.SimpleCallback;

import java.util.List;

/**
 * Gives the profiles of IM users, from the cache or, asynchronously, from the IM service.
 */
public interface IUserInfoProvider<T> {
    T getUserInfo(String account);

    List<T> getUserInfo(List<String> accounts);

    void getUserInfoAsync(String account, SimpleCallback<T> callback);

    void getUserInfoAsync(List<String> accounts, SimpleCallback<List<T>> callback);
}
