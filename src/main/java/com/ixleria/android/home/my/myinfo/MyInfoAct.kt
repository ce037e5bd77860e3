/*
 * Shows the signed-in user's avatar, real name, sex, mobile number and QQ, and sends every edit to
 * a presenter. onCreate fills the views from the user cached in UserManager, then attaches
 * MyInfoPresenter2 and asks it to load. The presenter redraws the screen through the
 * refreshUserInfo callback. A new avatar goes through an action sheet, a permission request, the
 * gallery or camera, a square crop and then presenter.uploadAvatar. Text fields are edited in
 * MyInfoInputActivity, whose result carries a type and the new content back to updateUserInfo. The
 * presenter exists only between onCreate and onDestroy.
 */
package com.ixleria.android.home.my.myinfo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixleria.android.BaseActivity
import com.ixleria.android.IxleriaApp
import com.ixleria.android.R
import com.ixleria.android.libattachment.utils.FileOpener
import com.ixleria.android.message.EventMessage
import com.ixleria.android.model.User
import com.ixleria.android.ui.ActionSheetDialog
import com.ixleria.android.utils.AppUtils
import com.ixleria.android.utils.FileUtils
import com.ixleria.android.utils.StringUtils
import com.ixleria.android.utils.UserManager
import com.makeramen.roundedimageview.RoundedImageView
import com.soundcloud.android.crop.Crop
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

/**
 * 个人信息界面,展示并修改头像、姓名、性别、手机号和QQ
 */
class MyInfoAct : BaseActivity(), MyInfoView {

    /**
     * Assigned only in initViews; reading any of these views before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var avatarView: RoundedImageView
    private lateinit var nameView: TextView
    private lateinit var sexView: TextView
    private lateinit var phoneView: TextView
    private lateinit var qqView: TextView
    private lateinit var changeNameIcon: ImageView
    /**
     * Non-null from onCreate until onDestroy; every presenter!! call below relies on running
     * inside that window.
     */
    private var presenter: MyInfoPresenter? = null
    /**
     * Snapshot of UserManager.getCurrentUser(), re-read by each loadUserInfo call; when it is null
     * the views keep their layout defaults.
     */
    private var user: User? = null

    /**
     * Public getters expose the request codes, extra keys and type values so the input screen can
     * use the same ones; the camera and album codes stay private.
     */
    companion object {
        val editRequestCode: Int
            get() = EDIT_REQUEST_CODE
        val editResultCode: Int
            get() = EDIT_RESULT_CODE
        val extraRequestCode: Int
            get() = EXTRA_REQUEST_CODE
        val typeKey: String
            get() = EXTRA_TYPE_KEY
        val contentKey: String
            get() = EXTRA_CONTENT_KEY
        val nameType: Int
            get() = TYPE_NAME
        val qqType: Int
            get() = TYPE_QQ
        val phoneType: Int
            get() = TYPE_PHONE
        private val cameraRequestCode: Int
            get() = CAMERA_REQUEST_CODE
        private val albumRequestCode: Int
            get() = ALBUM_REQUEST_CODE
        /**
         * onActivityResult branches on requestCode, so these codes must stay distinct from each
         * other and from Crop.REQUEST_PICK and Crop.REQUEST_CROP.
         */
        private val CAMERA_REQUEST_CODE = 1001
        private val ALBUM_REQUEST_CODE = 1002
        private val EDIT_REQUEST_CODE = 1005
        private val EDIT_RESULT_CODE = 1006
        private val EXTRA_REQUEST_CODE = 1007
        private val EXTRA_TYPE_KEY = "type"
        private val EXTRA_CONTENT_KEY = "content"
        /**
         * Sent as the type extra and read back with a default of 0, so a result with no type is
         * handled as a name edit.
         */
        private val TYPE_NAME = 0
        private val TYPE_QQ = 1
        private val TYPE_PHONE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commonPperation.setTitle(getString(R.string.my_info))
        // initViews must run before loadUserInfo, which writes into the lateinit views; the cached
        // user is shown at once, before the presenter's load completes.
        initViews()
        loadUserInfo()
        presenter = MyInfoPresenter2()
        presenter!!.attachView(this)
        presenter!!.loadUserInfo()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_my_info
    }

    private fun initViews() {
        avatarView = findViewById(R.id.iv_avatar)
        nameView = findViewById(R.id.tv_name)
        sexView = findViewById(R.id.tv_sex)
        phoneView = findViewById(R.id.tv_phone)
        qqView = findViewById(R.id.tv_qq)
        changeNameIcon = findViewById(R.id.iv_change_username)

        // The five rows all route to the onClick override below, which dispatches on the view id.
        findViewById<View>(R.id.ll_name).setOnClickListener(this)
        findViewById<View>(R.id.ll_avatar).setOnClickListener(this)
        findViewById<View>(R.id.ll_sex).setOnClickListener(this)
        findViewById<View>(R.id.ll_phone).setOnClickListener(this)
        findViewById<View>(R.id.ll_qq).setOnClickListener(this)
    }

    // 展示当前用户的头像、姓名、手机号、QQ和性别
    private fun loadUserInfo() {
        user = UserManager.getCurrentUser()
        if (user == null) return

        val avatarPath = user!!.headImage
        //默认头像
        var glideUrl: Any? = user!!.headImage
        // Any headImage containing this path is shown with the bundled default drawable instead of
        // the URL; glideUrl is typed Any? so it can hold either a String or a resource Int.
        if (avatarPath.contains("/project/setting/1.0/image/avatar.png")) {
            glideUrl = R.drawable.icon_default_avatar
        }
        // Glide is bound to the application instance rather than this activity, and the
        // placeholder is shown until the image loads.
        Glide.with(IxleriaApp.getInstance())
                .load(glideUrl)
                .placeholder(R.drawable.icon_default_avatar)
                .dontAnimate()
                .into(avatarView)

        nameView.text = if (TextUtils.isEmpty(user!!.real_name)) getString(R.string.my_info_input) else user!!.real_name
        // The mobile number is shown masked, so the phone edit below passes the raw number from
        // user instead of the view text.
        phoneView.text = if (TextUtils.isEmpty(user!!.mobile_number)) getString(R.string.my_info_input) else StringUtils.maskMobile(user!!.mobile_number)
        qqView.text = if (TextUtils.isEmpty(user!!.qq_number)) getString(R.string.my_info_input) else user!!.qq_number
        // Sex codes are "1" for woman and "2" for man, the same values the sex action sheet sends;
        // any other value, including null, shows the select prompt.
        if ("1" == user!!.sex) {
            sexView.text = getString(R.string.my_info_woman)
        } else if ("2" == user!!.sex) {
            sexView.text = getString(R.string.my_info_man)
        } else {
            sexView.text = getString(R.string.my_info_select)
        }

        // A locked real name hides the edit icon, and onClick refuses to open the name editor with
        // a toast.
        changeNameIcon.visibility = if (user!!.isRealNameLocked) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_avatar -> {
                //设置头像
                val actionSheetDialog = ActionSheetDialog(this)
                actionSheetDialog.addMenuItem(getString(R.string.my_info_album))
                        .addMenuItem(getString(R.string.my_info_camera))
                        .setMenuListener(object : ActionSheetDialog.MenuListener {
                            override fun onItemSelected(index: Int, item: String) {
                                // Indexes follow the addMenuItem order: 0 is album, 1 is camera.
                                if (index == 0) {
                                    // The album needs only storage; the camera asks for CAMERA and
                                    // storage together, and RxPermissions emits true only when all
                                    // requested permissions are granted. The disposable is passed
                                    // to addSubscrebe, and stream errors go to an empty consumer.
                                    RxPermissions(this@MyInfoAct)
                                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .doOnSubscribe { disposable -> addSubscrebe(disposable) }
                                            .subscribe({ aBoolean ->
                                                if (aBoolean) {
                                                    openGallery()
                                                } else {
                                                    toast(getString(R.string.permission_no))
                                                }
                                            }, Consumer {  })
                                } else if (index == 1) {
                                    RxPermissions(this@MyInfoAct)
                                            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .doOnSubscribe { disposable -> addSubscrebe(disposable) }
                                            .subscribe({ aBoolean ->
                                                if (aBoolean) {
                                                    openCamera()
                                                } else {
                                                    toast(getString(R.string.permission_no_camera))
                                                }
                                            }, Consumer {  })
                                }
                            }

                            override fun onCancel() {

                            }
                        })
                actionSheetDialog.show()
            }

            R.id.ll_name -> {
                //设置昵称
                if (user == null) return
                if (user!!.isRealNameLocked) {
                    toast(getString(R.string.my_info_update_lock))
                    return
                }
                // The current name text goes in as the initial content, and the result returns
                // through the editRequestCode branch of onActivityResult.
                startActivityForResult(Intent(this, MyInfoInputActivity::class.java)
                        .putExtra(typeKey, nameType)
                        .putExtra(contentKey, nameView.text.toString()),
                        editRequestCode)
            }

            R.id.ll_sex -> {
                //设置性别
                val actionSheetDialog = ActionSheetDialog(this)
                actionSheetDialog.addMenuItem(getString(R.string.my_info_woman))
                        .addMenuItem(getString(R.string.my_info_man))
                        .setMenuListener(object : ActionSheetDialog.MenuListener {
                            override fun onItemSelected(index: Int, item: String) {
                                if (index == 0) {
                                    // updateUserInfo takes name, sex, mobile and QQ in that order,
                                    // as the calls in onActivityResult show; only the sex slot is
                                    // filled here.
                                    presenter!!.updateUserInfo("", "1", "", "")
                                } else if (index == 1) {
                                    presenter!!.updateUserInfo("", "2", "", "")
                                }
                            }

                            override fun onCancel() {

                            }
                        })
                actionSheetDialog.show()
            }

            R.id.ll_phone -> {
                //设置电话
                if (user == null) return
                startActivityForResult(Intent(this, MyInfoInputActivity::class.java)
                        .putExtra(typeKey, phoneType)
                        .putExtra(contentKey, user!!.getMobile_number()),
                        editRequestCode)
            }

            R.id.ll_qq -> {
                //设置QQ
                startActivityForResult(Intent(this, MyInfoInputActivity::class.java)
                        .putExtra(typeKey, qqType)
                        .putExtra(contentKey, qqView.text.toString()),
                        editRequestCode)
            }
        }
    }

    /**
     * Redraws from UserManager's current user, not from any argument, so it shows whatever that
     * store holds when called.
     */
    override fun refreshUserInfo() {
        loadUserInfo()
    }

    override fun showSessionInvalid() {
        sidInvalidPrompt()
    }

    private fun openGallery() {
        try {
            // Picks from external image storage; if no app can handle the intent, the exception is
            // caught and nothing is shown.
            val openAlbumIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            openAlbumIntent.type = "image/*"
            startActivityForResult(openAlbumIntent, albumRequestCode)
        } catch (e: Exception) {

        }

    }

    private fun openCamera() {
        try {
            // The camera writes to FileUtils.getCameraFile() through a FileProvider URI, and the
            // write grant lets the camera app write there. The camera branch of onActivityResult
            // reads the same file back, so both calls must name the same file.
            if (AppUtils.isSdCardMounted()) {
                val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, FileOpener.authority(this), FileUtils.getCameraFile()))
                openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(openCameraIntent, cameraRequestCode)
            } else {
                toast(getString(R.string.sdcard_unavailable))
            }
        } catch (e: Exception) {
            toast("无法打开相机")
        }

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Because EXTRA_OUTPUT was set, the photo is read from the camera file rather than from
        // data, then cropped square into the crop file.
        if (requestCode == cameraRequestCode) { // 拍照后裁剪
            if (resultCode == Activity.RESULT_OK) {
                var fileCropUri: Uri? = null
                try {
                    fileCropUri = Uri.fromFile(FileUtils.getCropFile())
                    Crop.of(Uri.fromFile(FileUtils.getCameraFile()), fileCropUri)
                            .asSquare()
                            .start(this)
                } catch (e: Exception) {

                }

            }
        } else if (requestCode == Crop.REQUEST_PICK || requestCode == albumRequestCode) { // 相册选择后裁剪
            if (resultCode == Activity.RESULT_OK) {
                val fileCropUri = Uri.fromFile(FileUtils.getCropFile())
                Crop.of(data!!.data, fileCropUri)
                        .asSquare()
                        .start(this)
            }
        } else if (requestCode == Crop.REQUEST_CROP) {  // 裁剪后设置头像
            try {
                if (resultCode == Activity.RESULT_OK) {
                    val file = FileUtils.getFileFromPath(Crop.getOutput(data).path, context)
                    // 开始上传新头像
                    if (!AppUtils.isNetworkConnected()) {
                        toast(getString(R.string.net_error))
                    } else {
                        presenter!!.uploadAvatar(file)
                    }
                } else if (resultCode == Crop.RESULT_ERROR) {
                    toast(getString(R.string.my_info_save_avatar_error))
                }
            } catch (e: Exception) {

            }

        } else if (requestCode == editRequestCode && resultCode == editResultCode) {
            val type = data!!.getIntExtra(typeKey, 0)
            val content = data.getStringExtra(contentKey)
            if (type == nameType) {
                //修改昵称
                presenter!!.updateUserInfo(content, "", "", "")
            } else if (type == phoneType) {
                //修改手机号
                presenter!!.updateUserInfo("", "", content, "")
            } else if (type == qqType) {
                //修改qq号
                presenter!!.updateUserInfo("", "", "", content)
            }
        }
    }

    /**
     * Part of the MyInfoView contract; the `context` property used in onActivityResult resolves to
     * this method.
     */
    override fun getContext(): Context {
        return this
    }

    override fun toast(msg: String) {
        commonPperation.showToast(msg)
    }

    /**
     * EventMessage events reaching this screen are ignored.
     */
    override fun handleMessage(msg: EventMessage) {

    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaching and clearing the presenter ends the callbacks; any presenter!! reached after
        // this point would throw.
        if (presenter != null) {
            presenter!!.detachView()
            presenter = null
        }
    }
}
