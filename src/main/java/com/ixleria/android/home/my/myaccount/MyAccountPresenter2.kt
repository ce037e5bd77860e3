/*
 * Fetches the account for the sid kept in AppPrefs and reports the outcome to the attached view.
 * loadAccounts shows loading and sends the request through NetworkManager. Its callback then hides
 * loading and posts an EventMessage: stateSuccess carrying the MyAccount, or stateError after the
 * exception is handled.
 */
package com.ixleria.android.home.my.myaccount

import com.ixleria.android.BaseResponseCallback
import com.ixleria.android.IxleriaApp
import com.ixleria.android.api.UserApis
import com.ixleria.android.message.EventMessage
import com.ixleria.android.model.MyAccount
import com.ixleria.android.utils.AppPrefs
import java.util.HashMap
import net.ixleria.lib.net.IxleriaException
import net.ixleria.lib.net.NetworkManager

class MyAccountPresenter2: MyAccountPresenter() {
    private val apiService = UserApis.userService()
    companion object {
        // Values put in EventMessage.what so the view can tell success (1) from error (2).
        val stateSuccess = 1
        val stateError = 2
    }
    override fun loadAccounts() {

        // With no attached view there is nothing to report to, so no request is made.
        val mView = view ?: return
        mView.showLoading()
        val requests = HashMap<String, String>()
        requests["sid"] = AppPrefs.getSid()

       val apiRequest = apiService.getAccount(NetworkManager.getInstance(
           IxleriaApp.getInstance()).getRequestMap(requests))

       NetworkManager.getInstance(IxleriaApp.getInstance()
       ).requestByRxJava(
                apiRequest, object : BaseResponseCallback<Any?>() {

            override fun onRequestPre() {

            }


            override fun requestSuccess(result: Any?) {
                fun showAccount(myAccount: MyAccount) {
                    // The view is checked again here because it can be null by the time the
                    // response arrives.
                    if (view != null) {
                        view!!.hideLoading()
                        EventMessage.obtain(view).apply {
                                what = stateSuccess
                            obj = myAccount
                        }.send()
                    }
                }
                showAccount(result as MyAccount)
            }

            override fun onRequestError(e: IxleriaException) {
                if (view != null) {
                    view!!.hideLoading()
                    // The exception is handed to the app before the view receives stateError.
                    IxleriaApp.dealWithException(e)
                    EventMessage.obtain(view).apply {
                        what = stateError
                    }.send()
                }
            }
            override fun onRequestComplete() {

            }

        })
    }
}
