package com.ixleria.android.home.my.myinfo

import com.ixleria.android.message.BasePresenter
import java.io.File

/**
 * 我的信息Presenter抽象类
 */
abstract class MyInfoPresenter : BasePresenter<MyInfoView>() {

    abstract fun loadUserInfo()

    /**
     * Updates one field; the caller supplies the user and session ids.
     */
    abstract fun updateUserInfo(type: String, value: String, userId: String, sessionId: String)

    abstract fun uploadAvatar(file: File)
}
