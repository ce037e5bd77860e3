package com.ixleria.android.presenter;

/**
 * Register by user name, password retrieval and mobile binding, as the steps of
 * RegisterRetrievAcitivity call them. type is the code's use ("1" retrieve, "2" register, "3" bind).
 */
public interface AccountPresenter {

    void attachView(RetrievCallback view);

    boolean isValidPassword(String password);

    boolean isValidCode(String code);

    void checkUserName(String userName);

    void sendCode(String mobile, String type);

    void register(String userName, String mobile, String password, String code);

    void resetPassword(String mobile, String code, String password);

    void bindMobile(String mobile, String oldMobile, String code);
}
