/*
 * Abstract presenter for a BaseView; subclasses implement loadAccounts to fetch account data.
 */
package com.ixleria.android.home.my.myaccount

import com.ixleria.android.message.BasePresenter
import com.ixleria.android.message.BaseView

/**
 * desc：我的账户Presenter
 */
abstract class MyAccountPresenter : BasePresenter<BaseView>() {

    abstract fun loadAccounts()
}
