/*
 * Edits one profile field, picked by the int type extra and seeded from the content extra, and
 * hands the result back to the caller. onCreate must read both extras before initViews, because
 * initViews uses them to set the title, input type and length filter. initListeners shows the
 * clear icon only while there is text and routes the keyboard's Done action the same way as the
 * save button. Both paths pass the trimmed text to submitInput. It either writes an error into
 * tvError and keeps the screen open, or finishes with MyInfoAct.editResultCode, the type and the
 * content.
 */
package com.ixleria.android.home.my.myinfo

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixleria.android.BaseActivity
import com.ixleria.android.R
import com.ixleria.android.utils.StringUtils

class MyInfoInputActivity : BaseActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var ivClear: ImageView
    private lateinit var etContent: EditText
    private lateinit var tvError: TextView

    private var type: Int = 0
    private var content: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // A missing extra gives type 0, so the title, filters and per-type check are set only if 0
        // equals one of the MyInfoAct type constants.
        type = intent.getIntExtra(MyInfoAct.typeKey, 0)
        content = intent.getStringExtra(MyInfoAct.contentKey)
        
        initViews()
        initListeners()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_my_info_input
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.tv_type)
        ivClear = findViewById(R.id.iv_clear)
        etContent = findViewById(R.id.et_content)
        tvError = findViewById(R.id.tv_input_error)

        ivClear.setOnClickListener(this)
        findViewById<View>(R.id.tv_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_save).setOnClickListener(this)

        // 根据类型配置UI
        when {
            type == MyInfoAct.nameType -> {
                tvTitle.text = getString(R.string.my_info_update_name)
                // Length caps are 30 characters for a name, 11 for a phone and 13 for a QQ number.
                // They also apply to the text passed to setText below.
                etContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
            }
            type == MyInfoAct.phoneType -> {
                tvTitle.text = getString(R.string.my_info_update_phone)
                etContent.inputType = InputType.TYPE_CLASS_NUMBER
                etContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
            }
            type == MyInfoAct.qqType -> {
                tvTitle.text = getString(R.string.my_info_update_qq)
                etContent.inputType = InputType.TYPE_CLASS_NUMBER
                etContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13))
            }
        }

        // Content equal to the placeholder string my_info_input counts as unset, so the field
        // starts empty.
        if (getString(R.string.my_info_input) != content && content != null) {
            etContent.setText(content)
            // The length filter can shorten the seeded text, making this index out of range. For
            // example, a 15-character QQ value is cut to 13, so setSelection(15) throws and the
            // cursor stays where it was.
            try {
                etContent.setSelection(content!!.length)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    private fun initListeners() {
        // RxBinding's textChanges emits the current text on subscribe, so the icon state matches
        // the seeded text straight away.
        RxTextView.textChanges(etContent)
            .doOnSubscribe { disposable -> addSubscrebe(disposable) }
            .subscribe { chars ->
                ivClear.visibility = if (chars.isEmpty()) View.GONE else View.VISIBLE
            }

        // Returning true consumes Done; any other action returns false and gets the keyboard's
        // default handling.
        etContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The lambda trim strips every character at or below a space, so control
                // characters go as well as blanks.
                val content = VdsAgent.trackEditTextSilent(etContent).toString().trim { it <= ' ' }
                submitInput(content)
                true
            } else {
                false
            }
        }
    }

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        when (v.id) {
            // Clearing the text fires textChanges, which hides this icon again.
            R.id.iv_clear -> etContent.setText("")
            R.id.tv_back -> {
                // Back discards any edit and returns RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED)
                finish()
            }
            R.id.tv_save -> {
                val content = VdsAgent.trackEditTextSilent(etContent).toString().trim { it <= ' ' }
                submitInput(content)
            }
        }
    }

    private fun submitInput(content: String) {
        // A field that is blank after trimming fails here before any per-type check runs.
        if (TextUtils.isEmpty(content)) {
            tvError.text = getString(R.string.my_info_input_empty)
        } else {
            when {
                type == MyInfoAct.nameType -> {
                    // Each failed check writes its message and returns, so the activity stays open
                    // for another try.
                    if (!StringUtils.isValidName(content)) {
                        tvError.text = getString(R.string.my_info_name_error)
                        return
                    }
                }
                type == MyInfoAct.phoneType -> {
                    if (!StringUtils.isPhoneNumber(content)) {
                        tvError.text = getString(R.string.my_info_phone_error)
                        return
                    }
                }
                type == MyInfoAct.qqType -> {
                    if (!StringUtils.isValidQq(content)) {
                        tvError.text = getString(R.string.my_info_qq_error)
                        return
                    }
                }
            }

            // The type is echoed back so the caller can tell which field the content belongs to.
            setResult(MyInfoAct.editResultCode, Intent()
                .putExtra(MyInfoAct.typeKey, type)
                .putExtra(MyInfoAct.contentKey, content))
            finish()
        }
    }
}
