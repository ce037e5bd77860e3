/*
 * Collects a feedback message and a contact from two input fields and submits them to the user
 * service after checking that neither is empty. The two values are merged with the app version,
 * the device manufacturer and model, and the OS name and version into one description string. That
 * string is sent with the stored sid. A loading indicator is shown before the request and hidden
 * on both success and error. The screen closes only when the server returns obj "1"; any other
 * result shows an error toast.
 */
package com.ixleria.android.home.my.feedback

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.ixleria.android.BaseActivity
import com.ixleria.android.BaseResponseCallback
import com.ixleria.android.IxleriaApp
import com.ixleria.android.R
import com.ixleria.android.api.UserApis
import com.ixleria.android.message.BaseView
import com.ixleria.android.message.EventMessage
import com.ixleria.android.model.ObjResponse
import com.ixleria.android.utils.AppPrefs
import com.ixleria.android.utils.CommonUtils
import java.util.HashMap
import net.ixleria.lib.net.IxleriaException
import net.ixleria.lib.net.NetworkManager

/**
 * desc：帮助与反馈
 */
class FeedBackAct : BaseActivity(), BaseView {

    private lateinit var contentEdit: EditText
    private lateinit var contactEdit: EditText
    private lateinit var commitButton: Button

    override fun getContentViewLayoutID(): Int = R.layout.activity_feedback

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // initViews must run here because the lateinit fields it assigns are read by the commit
        // click listener.
        initViews()
    }


    private fun initViews() {
        commonPperation.setTitle(getString(R.string.my_feedback))
        contentEdit = findViewById<View>(R.id.et_content) as EditText
        contactEdit = findViewById<View>(R.id.et_contact) as EditText
        commitButton = findViewById<View>(R.id.btn_commit) as Button
        commitButton.setOnClickListener {
            val content = contentEdit.text.toString()
            val contact = contactEdit.text.toString()
            // Content is checked before contact, so when both are empty only the content prompt
            // appears; TextUtils.isEmpty treats a field holding only spaces as filled.
            if (TextUtils.isEmpty(content)) {
                toast(getString(R.string.my_feedback_input_content))
            } else if (TextUtils.isEmpty(contact)) {
                toast(getString(R.string.my_feedback_input_contact))
            } else {
                //提交反馈
                val error = getString(R.string.my_feedback_commit_format, content, contact,
                        CommonUtils.getAppVersion(),
                        Build.MANUFACTURER + "," + Build.MODEL,
                        CommonUtils.getOsName() + "_" + CommonUtils.getOsVersion())
                // The indicator shown here is hidden in requestSuccess and onRequestError, so
                // every path that ends the request clears it.
                showLoading()
                val params = HashMap<String, String>()
                params.put("sid", AppPrefs.getSid())
                params.put("errorDescription", error)
                val observable = UserApis.userService().submitFeedback(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params))
                NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, object : BaseResponseCallback<ObjResponse>() {
                    override fun requestSuccess(result: ObjResponse) {
                        hideLoading()
                        // Only the exact string "1" counts as success; with the literal on the
                        // left, a null obj compares false instead of throwing.
                        if ("1" == result.obj) {
                            toast(getString(R.string.my_feedback_commit_success))
                            finish()
                        } else {
                            toast(getString(R.string.my_feedback_commit_error))
                        }
                    }

                    override fun onRequestPre() {

                    }

                    override fun onRequestComplete() {

                    }

                    // On failure the exception detail is shown and the activity stays open with
                    // the entered text, so the user can press commit again.
                    override fun onRequestError(e: IxleriaException) {
                        hideLoading()
                        toast(e.detail)
                    }

                })
            }
        }
    }


    override fun getContext(): Context = this

    override fun toast(str: String) {
        commonPperation.showToast(str)
    }

    override fun handleMessage(message: EventMessage) {

    }


}
