/*
 * Callbacks a MyInfoPresenter uses to refresh this screen or report invalid sessions.
 */
package com.ixleria.android.home.my.myinfo

import com.ixleria.android.message.BaseView

/**
 * 我的信息View接口
 */
interface MyInfoView : BaseView {
    fun refreshUserInfo()
    fun showSessionInvalid()
}
