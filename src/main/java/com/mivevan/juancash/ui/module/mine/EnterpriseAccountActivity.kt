/*
 * Shows the user's account details held in UserInfo and lets the user edit the nickname, full
 * name, address and avatar. Each click starts InputActivity, ModifyAreaActivity or the crop
 * gallery for a result. onActivityResult then sends the new value to the server through
 * updateUserInfo or the head upload. Only after the server reports success is the value written to
 * the local caches and shown in its tab. A successful change sets dataChanged, which decides
 * whether leaving returns RESULT_OK to the caller. Full name, address and avatar can be edited
 * only when the UserInfo level is 1.
 */
package com.mivevan.juancash.ui.module.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.login.UserBasicInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.CerDataBasic
import com.mivevan.juancash.ui.module.certifacate.basic.InputActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.TabTextView
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.help.cer.UserHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.android.framework.logger.NetUtils2
import com.mivevan.juancash.util.time.QmkjTimeUtils

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import java.io.File

class EnterpriseAccountActivity : RequestActivity(), TitleBar.OnBackClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Runs after a profile update succeeds and its value has been cached, so a tab is refreshed
     * only with a value the server accepted.
     */
    interface Callback {
        fun onDone()
    }

    /**
     * Set by any successful upload or update and never cleared, so one successful edit makes the
     * screen return RESULT_OK even if later edits fail.
     */
    private var dataChanged = false

    fun setDataChanged(changed: Boolean) {
        this.dataChanged = changed
    }

    /**
     * EasyPermissions calls this method again on its own once every permission requested with code
     * 999 is granted, so after the user accepts the prompt the gallery opens without a second tap.
     */
    @AfterPermissionGranted(999)
    fun getPermission() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            val maxSelect = 1
            PictureHelper.openCropGallery(this, REQUEST_AVATAR, maxSelect)
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.app_need_permission_message), 999, *perms)
        }
    }

    /**
     * Results other than RESULT_OK, including a user cancel, are ignored, so nothing is sent and
     * dataChanged stays as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_NAME -> {
                    val newNick = data?.getStringExtra(InputActivity.getInputTextKey()) ?: ""
                    updateUserInfo(newNick, requestCode, object : Callback {
                        override fun onDone() {
                            findViewById<TabTextView>(R.id.tab_name).setRightTxt(newNick)
                        }
                    })
                }
                // The gallery is opened with a maximum selection of 1, so only the first picked
                // item is read, and its compressed file is the one uploaded.
                REQUEST_AVATAR -> {
                    val result = PictureSelector.obtainMultipleResult(data)
                    val dataPath = result[0].compressPath
                    val file = File(dataPath)
                    execute(UserApiHelper.uploadHead2(file),
                            object : LoginValidCallback<String>(this@EnterpriseAccountActivity) {
                                override fun onSuccess(s: String?) {
                                    super.onSuccess(s)
                                    setDataChanged(true)
                                    // The string returned by the upload is stored as the photo URL
                                    // before loadAvatar reads it back, so the image view shows the
                                    // new head.
                                    UserUtil.setPhotoUrl(s, 0)
                                    loadAvatar()
                                    showToast("upload head success")
                                }

                                override fun onError(e: Throwable?) {
                                    super.onError(e)
                                    Toast.makeText(this@EnterpriseAccountActivity, getString(R.string.img_upload_fail), Toast.LENGTH_SHORT).show()
                                }
                            })
                }
                REQUEST_FULL_NAME -> {
                    val newNick = data?.getStringExtra(InputActivity.getInputTextKey()) ?: ""
                    updateUserInfo(newNick, requestCode, object : Callback {
                        override fun onDone() {
                            findViewById<TabTextView>(R.id.tab_full_name).setRightTxt(newNick)
                        }
                    })
                    // This runs right away, before the request completes, so the tab first shows
                    // the cached old full name and switches to the new one only in onDone.
                    findViewById<TabTextView>(R.id.tab_full_name).setRightTxt(UserInfo.getInstance().fullName)
                }
                REQUEST_ADDRESS -> {
                    val newArea = data?.getStringExtra("address") ?: ""
                    updateUserInfo(newArea, requestCode, object : Callback {
                        override fun onDone() {
                            findViewById<TabTextView>(R.id.tab_area).setRightTxt(newArea)
                        }
                    })
                }
            }
        }
    }

    override fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * Both the title bar back arrow and the system back key end here, so the result code is set
     * the same way on either path.
     */
    override fun onBackPressed() {
        setResult(if (dataChanged) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_enterprise_account_info)
        initView()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // With every permission granted, the rerun of getPermission opens the gallery.
        if (requestCode == 999 && !EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureHelper.openCropGallery(this, REQUEST_AVATAR, 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {

        /**
         * The values of these codes are shared with InputActivity and ModifyAreaActivity only as
         * request codes, so two entries must not share a value or their results would reach the
         * wrong branch.
         */
        private const val REQUEST_NAME = 1001
        private const val REQUEST_FULL_NAME = 1002
        private const val REQUEST_ADDRESS = 1005

        private const val REQUEST_AVATAR = 11

        val nameRequestCode: Int
            get() = REQUEST_NAME

        val addressRequestCode: Int
            get() = REQUEST_ADDRESS

        /**
         * If from is null, the intent falls back to the application context but nothing is
         * started, and the caller gets no result.
         */
        fun startForResult(from: Fragment?, requestCode: Int) {
            val intent = Intent()
            intent.setClass(from?.context ?: JuanCashApplication.getAppContext(), EnterpriseAccountActivity::class.java)
            from?.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The label written to cer.realName is passed to InputActivity, and the text it returns comes
     * back under REQUEST_NAME.
     */
    private fun onNameClick(cer: CerDataBasic, context: EnterpriseAccountActivity, v: View) {
        cer.realName = context.getString(R.string.user_nickname)
        InputActivity.start(context, cer, REQUEST_NAME)
    }

    private fun onAvatarClick(context: EnterpriseAccountActivity, view: View) {
        context.getPermission()
    }

    private fun onFullNameClick(cer: CerDataBasic, context: EnterpriseAccountActivity, view: View) {
        cer.realName = context.getString(R.string.real_name)
        InputActivity.start(context, cer, REQUEST_FULL_NAME)
    }

    private fun onAreaClick(context: EnterpriseAccountActivity, view: View) {
        val intent = Intent(context, ModifyAreaActivity::class.java)
        // ModifyAreaActivity answers with the text under the "address" extra, which the
        // REQUEST_ADDRESS branch reads.
        context.startActivityForResult(intent, addressRequestCode)
    }

    /**
     * Builds a UserBasicInfo with only the field that matches requestCode. For example,
     * REQUEST_ADDRESS fills permanentAddress and leaves the other fields at their defaults. With
     * any other code no field is set, but the request is still sent.
     */
    private fun updateUserInfo(value: String, requestCode: Int, callback: EnterpriseAccountActivity.Callback?, nationalityId: Long? = null) {
        val userInfo = UserBasicInfo()
        when (requestCode) {
            addressRequestCode -> userInfo.permanentAddress = value
            nameRequestCode -> userInfo.name = value
            REQUEST_FULL_NAME -> userInfo.firstName = value
        }

        execute(UserApiHelper.putUserInfo2(userInfo), object : LoginValidCallback<Any>(this@EnterpriseAccountActivity) {
            override fun onSuccess(o: Any?) {
                super.onSuccess(o)
                setDataChanged(true)
                // The nickname, the full name and the address are written back to the local
                // caches. Any other code returns before the callback runs.
                when (requestCode) {
                    nameRequestCode -> UserUtil.setNick(value)
                    addressRequestCode -> UserInfo.getInstance().permanentAddress = value
                    REQUEST_FULL_NAME -> UserInfo.getInstance().fullName = value
                    else -> return
                }
                callback?.onDone()
            }

            // The toast tells the user whether the device has no network or the request failed for
            // another reason. Nothing is cached, and the callback is not run.
            override fun onError(e: Throwable?) {
                super.onError(e)
                Toast.makeText(this@EnterpriseAccountActivity,
                        if (!NetUtils2.isNetworkAvailable()) getString(R.string.internet_not_open)
                        else getString(R.string.access_network_error),
                        Toast.LENGTH_SHORT)
                        .show()
            }
        })
    }

    /**
     * UserHelp picks the head image from the stored user data, so this reflects the URL saved by
     * UserUtil.setPhotoUrl.
     */
    private fun loadAvatar() {
        val avatar = findViewById<ImageView>(R.id.iv_avatar)
        UserHelp.setUserHead(this, avatar, getmGlideRequest())
    }

    /**
     * At any level other than 1 the full name and address tabs are disabled, but their arrows are
     * not hidden here. The avatar row follows the same rule through canEdit.
     */
    private fun refreshEditableTabs() {
        val canEdit = UserInfo.getInstance().level == 1
        if (canEdit) {
            findViewById<TabTextView>(R.id.tab_full_name).isEnabled = true
            findViewById<TabTextView>(R.id.tab_full_name).showRightArrow(true)
            findViewById<TabTextView>(R.id.tab_area).isEnabled = true
            findViewById<TabTextView>(R.id.tab_area).showRightArrow(true)
        } else {
            findViewById<TabTextView>(R.id.tab_full_name).isEnabled = false
            findViewById<TabTextView>(R.id.tab_area).isEnabled = false
        }
        findViewById<RelativeLayout>(R.id.rl_avatar).isEnabled = canEdit
    }

    /**
     * Edit rights are applied first, then the tabs are filled from the cached UserInfo, and only
     * then are the click listeners attached.
     */
    private fun initView() {
        refreshEditableTabs()

        findViewById<TitleBar>(R.id.title_bar).setBackListener(this)
        val cer = CerDataBasic()

        loadAvatar()
        findViewById<TabTextView>(R.id.tab_account).setRightTxt(UserInfo.getInstance().mobile)
        findViewById<TabTextView>(R.id.tab_full_name).setRightTxt(UserInfo.getInstance().fullName)
        findViewById<TabTextView>(R.id.tab_country).setRightTxt(UserInfo.getInstance().country)
        findViewById<TabTextView>(R.id.tab_area).setRightTxt(UserInfo.getInstance().permanentAddress)
        findViewById<TabTextView>(R.id.tab_date).setRightTxt(QmkjTimeUtils.getDayOfBirth(UserInfo.getInstance().regTime))
        // The nickname tab is left with its layout text when no nickname is cached.
        if (!UserInfo.getInstance().nick.isNullOrEmpty()) {
            cer.photoPath = UserInfo.getInstance().nick
            findViewById<TabTextView>(R.id.tab_name).setRightTxt(UserInfo.getInstance().nick)
        }

        val context = this
        findViewById<TabTextView>(R.id.tab_name).setOnClickListener { v -> onNameClick(cer, context, v) }
        findViewById<RelativeLayout>(R.id.rl_avatar).setOnClickListener { view -> onAvatarClick(context, view) }
        findViewById<TabTextView>(R.id.tab_full_name).setOnClickListener { v -> onFullNameClick(cer, context, v) }
        findViewById<TabTextView>(R.id.tab_area).setOnClickListener { v -> onAreaClick(context, v) }
    }
}
