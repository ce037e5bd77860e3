package com.ixleria.android.home.my.myinfo

import com.ixleria.android.message.BasePresenter
import java.io.File

/**
 * 我的信息Presenter抽象类
 */
abstract class MyInfoPresenter : BasePresenter<MyInfoView>() {

    abstract fun loadUserInfo()

    /**
     * Updates the fields given non-empty: the real name, the sex ("1" woman, "2" man), the phone
     * and the QQ number.
     */
    abstract fun updateUserInfo(realName: String, sex: String, mobile: String, qq: String)

    abstract fun uploadAvatar(file: File)
}
