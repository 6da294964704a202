/*
 * Shows a logged-in user's account and lets them edit the nickname, avatar, full name, country,
 * birthday and address. Each editable row opens an editor activity or the date picker.
 * onActivityResult or the picker callback turns the outcome into a value and hands it to
 * saveUserField. saveUserField sends that one field through UserApiHelper and, on success, updates
 * the cached user through UserUtil or UserInfo, then runs a callback that refreshes the row.
 * Avatar and full-name changes skip saveUserField, and the changed flag gathers every success into
 * the result code given when the screen closes.
 */
package com.mivevan.juancash.ui.module.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.sahooz.library.Country
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.login.UserBasicInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.ModifyFullNameActivity
import com.mivevan.juancash.ui.module.certifacate.basic.CerDataBasic
import com.mivevan.juancash.ui.module.certifacate.basic.InputActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.TabTextView
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.help.cer.UserHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.android.framework.logger.NetUtils2
import com.mivevan.juancash.util.time.QmkjTimeUtils
import java.io.File
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * 我的账户
 */
class MyAccountActivity : RequestActivity(), TitleBar.OnBackClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Built once in initTimePicker and shown by the birthday row's click.
     */
    var timePicker: com.bigkoo.pickerview.view.TimePickerView? = null
    /**
     * Set by any successful save, and read by onBackPressed to choose RESULT_OK over
     * RESULT_CANCELED.
     */
    var changed = false


    /**
     * The four profile rows are disabled first. initView runs this before its level check, so the
     * rows stay disabled unless the level is 1.
     */
    private fun initTimePicker() {
        findViewById<TabTextView>(R.id.tab_full_name).setEnabled(false)
        findViewById<TabTextView>(R.id.tab_country).setEnabled(false)
        findViewById<TabTextView>(R.id.tab_date).setEnabled(false)
        findViewById<TabTextView>(R.id.tab_area).setEnabled(false)

        timePicker = TimeSelect.selectTime(this) { date, v ->
            val datePick = QmkjTimeUtils.getTimeByDate(date)
            // The full date string is what gets sent. The "MM/dd" form is only shown in the row
            // after the save succeeds.
            val showDatePick = QmkjTimeUtils.getTimeByDate(date, "MM/dd")
            // date.time, in epoch milliseconds, is passed along so the success path can cache the
            // birthday as a number through UserUtil.setBirth.
            saveUserField(datePick, REQUEST_BIRTHDAY, object : ResultCallback {
                override fun onResult() {
                    val tabDate = findViewById<TabTextView>(R.id.tab_date)
                    tabDate.setRightTxt(showDatePick)
                }
            }, date.time)
        }
    }

    interface ResultCallback {
        fun onResult()
    }

    /**
     * Only the field picked by request is set on the UserBasicInfo. time is read only in the
     * birthday case, and the other callers leave it null.
     */
    private fun saveUserField(value: String, request: Int, onResult: ResultCallback?, time: Long? = null) {
        val basicInfo = UserBasicInfo()
        if (request == REQUEST_NAME) {
            basicInfo.name = value
        } else if (request == REQUEST_COUNTRY) {
            basicInfo.country = value
        } else if (request == REQUEST_BIRTHDAY) {
            basicInfo.birthDay = value
        } else if (request == REQUEST_ADDRESS) {
            basicInfo.permanentAddress = value
        }

        execute(UserApiHelper.putUserInfo2(basicInfo), object : LoginValidCallback<Any>(this@MyAccountActivity) {
            override fun onError(e: Throwable?) {
                super.onError(e)

                // The toast tells an absent network (network_down) apart from any other failure
                // (fail).
                Toast.makeText(
                    this@MyAccountActivity,
                    getString(if (NetUtils2.isNetworkAvailable()) R.string.fail else R.string.network_down),
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onSuccess(data: Any?) {
                super.onSuccess(data)

                // changed is set before the request code is checked, so a success counts even when
                // no branch below matches.
                changed = true
                // The ...RequestCode getters return the same constants as REQUEST_*, so these
                // branches match the ones that filled basicInfo. A null time caches 0L, and an
                // unmatched code returns before onResult runs.
                when (request) {
                    nameRequestCode -> UserUtil.setNick(value)
                    countryRequestCode -> UserUtil.setCountry(value)
                    birthdayRequestCode -> UserUtil.setBirth(time ?: 0L)
                    addressRequestCode -> UserInfo.getInstance().permanentAddress = value
                    else -> return
                }

                onResult?.onResult()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        initTimePicker()

        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener(this)

        // One CerDataBasic is filled here and reused by every click on the nickname row, so its
        // fields carry over between launches of InputActivity.
        val cerDataJB = CerDataBasic()

        loadAvatar()
        //初始化账号名 手机号
        findViewById<TabTextView>(R.id.tab_account).setRightTxt(UserInfo.getInstance().mobile)

        val tabCountry = findViewById<TabTextView>(R.id.tab_country)
        val tabDate = findViewById<TabTextView>(R.id.tab_date)
        val tabArea = findViewById<TabTextView>(R.id.tab_area)
        val tabFullName = findViewById<TabTextView>(R.id.tab_full_name)

        tabFullName.setRightTxt(UserInfo.getInstance().fullName)
        tabCountry.setRightTxt(UserInfo.getInstance().country)
        tabArea.setRightTxt(UserInfo.getInstance().permanentAddress)

        // The cached birthday is a number held as a string. It is converted to Long and formatted
        // by QmkjTimeUtils.getDayOfBirth.
        if (UserInfo.getInstance().birthDay != null) {
            tabDate.setRightTxt(QmkjTimeUtils.getDayOfBirth(UserInfo.getInstance().birthDay.toLong()))
        } else {
            tabDate.setRightTxt("- -")
        }

        val level = UserInfo.getInstance().level
        //只有等级为1的账号才可以设置上面的信息
        if (level == 1) {
            tabFullName.setEnabled(true)
            tabCountry.setEnabled(true)
            tabDate.setEnabled(true)
            tabArea.setEnabled(true)
            tabFullName.showRightArrow(true)
            tabCountry.showRightArrow(true)
            tabDate.showRightArrow(true)
            tabArea.showRightArrow(true)
        }
        val nick = UserInfo.getInstance().nick
        // With no nickname, idNumber carries a hint sentence. Otherwise photoPath carries the
        // current nick, and the header shows it.
        if (nick == null || nick.isEmpty()) {
            cerDataJB.idNumber = "After setting up,others will see your nickname"
        } else {
            cerDataJB.photoPath = UserInfo.getInstance().nick
            findViewById<TextView>(R.id.tv_merchant_nick).text = UserInfo.getInstance().nick
        }

        val act = this

        //改用户昵称
        findViewById<RelativeLayout>(R.id.rl_nick).setOnClickListener {
            // realName is set to the nickname hint on each click before InputActivity opens under
            // REQUEST_NAME. Its result returns to onActivityResult.
            cerDataJB.realName = getString(R.string.holder_nick)
            InputActivity.start(act, cerDataJB, REQUEST_NAME)
        }

        // The avatar change goes through the permission check first, and the chosen image returns
        // under REQUEST_AVATAR.
        findViewById<RelativeLayout>(R.id.rl_avatar).setOnClickListener {
            getPermission()
        }

        // ModifyFullNameActivity saves the name itself, so the REQUEST_FULL_NAME result only
        // refreshes the row.
        tabFullName.setOnClickListener { ModifyFullNameActivity.startForResult(act, REQUEST_FULL_NAME) }
        tabCountry.setOnClickListener {
            startActivityForResult(Intent(this, PickUsualActivity::class.java), REQUEST_COUNTRY)
        }
        // timePicker was built by initTimePicker at the top of initView.
        tabDate.setOnClickListener { timePicker?.show() }
        tabArea.setOnClickListener { startActivityForResult(Intent(this, ModifyAreaActivity::class.java), REQUEST_ADDRESS) }


    }

    /**
     * EasyPermissions calls this method again once every permission of request 999 has been
     * granted, so a grant from the system dialog leads on to the gallery.
     */
    @AfterPermissionGranted(999)
    fun getPermission() {
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Camera and storage must both be held before the crop gallery opens under REQUEST_AVATAR.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            PictureHelper.openCropGallery(this, REQUEST_AVATAR, 1)
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission), 999, *perms)
        }
    }

    /**
     * UserHelp.setUserHead draws the cached head image. It is called again after a successful
     * upload so the new photo shows.
     */
    private fun loadAvatar() {
        val ivAvatar = findViewById<ImageView>(R.id.iv_avatar)
        //更新头像
        UserHelp.setUserHead(this, ivAvatar, getmGlideRequest())
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled, so a cancelled editor changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            var saveValue = ""
            val callback: ResultCallback?
            if (requestCode == REQUEST_NAME) {
                val name = data?.getStringExtra(InputActivity.getInputTextKey())
                    ?: ""
                saveValue = name
                callback = object : ResultCallback {
                    override fun onResult() {
                        findViewById<TextView>(R.id.tv_merchant_nick).text = name
                    }
                }

            } else if (requestCode == REQUEST_AVATAR) {
                // The first selected item's compressPath is uploaded. On success the returned
                // string is cached as the photo URL and the avatar is redrawn.
                val selectList = PictureSelector.obtainMultipleResult(data)
                var path = selectList?.get(0)?.compressPath ?: ""
                val file = File(path)

                execute(UserApiHelper.instance.uploadHead2(file), object : LoginValidCallback<String>(this@MyAccountActivity) {
                    override fun onSuccess(data: String?) {
                        super.onSuccess(data)
                        changed = true

                        UserUtil.setPhotoUrl(data, 0)
                        loadAvatar()
                        showToast(getString(R.string.save_head_success))
                    }
                })

                return
            } else if (requestCode == REQUEST_FULL_NAME) {
                // No save here: ModifyFullNameActivity saved it. The tab is refreshed from the full
                // name now held in UserInfo, and the change is reported on back press.
                val tabFullName = findViewById<TabTextView>(R.id.tab_full_name)
                tabFullName.setRightTxt(UserInfo.getInstance().fullName)
                changed = true
                return
            } else if (requestCode == REQUEST_COUNTRY) {
                val countryStr = data?.getStringExtra("country") ?: ""
                // The picker returns the country as JSON under "country". CountryTypeReference
                // gives FastJson the Country type, and only its English name is saved.
                val country = FastJsonUtils.fromJson<Country>(
                    countryStr,
                    CountryTypeReference()
                )
                val name = country.enName

                saveValue = name
                callback = object : ResultCallback {
                    override fun onResult() {
                        val tabCountry = findViewById<TabTextView>(R.id.tab_country)
                        tabCountry.setRightTxt(name)
                    }
                }
            } else if (requestCode == REQUEST_ADDRESS) {
                // The address comes back as plain text under "address" from ModifyAreaActivity.
                val address = data?.getStringExtra("address") ?: ""
                saveValue = address
                callback = object : ResultCallback {
                    override fun onResult() {
                        val tabArea = findViewById<TabTextView>(R.id.tab_area)
                        tabArea.setRightTxt(address)
                    }
                }

            } else {
                return
            }

            saveUserField(saveValue, requestCode, callback)
        }
    }


    /**
     * The title-bar back button goes through onBackPressed so it sets the same result.
     */
    override fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * RESULT_OK means at least one save succeeded during this visit; otherwise the caller gets
     * RESULT_CANCELED.
     */
    override fun onBackPressed() {
        setResult(if (changed) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        initView()
    }

    companion object {
        private const val REQUEST_AVATAR = 11
        private const val REQUEST_NAME = 1001
        private const val REQUEST_FULL_NAME = 1002
        private const val REQUEST_COUNTRY = 1003
        private const val REQUEST_BIRTHDAY = 1004
        private const val REQUEST_ADDRESS = 1005

        /**
         * The application context is used to build the intent when f is null, but the f?. call
         * then launches nothing. The result returns to the fragment under requestCode.
         */
        fun start(f: Fragment?, requestCode: Int) {
            val intent = Intent()
            intent.setClass(f?.context ?: JuanCashApplication.getAppContext(), MyAccountActivity::class.java)
            f?.startActivityForResult(intent, requestCode)
        }

        /**
         * These getters expose the private codes, and saveUserField's success branch matches
         * against them.
         */
        val addressRequestCode: Int
            get() = REQUEST_ADDRESS

        val nameRequestCode: Int
            get() = REQUEST_NAME

        val fullNameRequestCode: Int
            get() = REQUEST_FULL_NAME

        val birthdayRequestCode: Int
            get() = REQUEST_BIRTHDAY

        val countryRequestCode: Int
            get() = REQUEST_COUNTRY
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // With every permission granted, the rerun of getPermission opens the gallery.
        if (requestCode==999 && !EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PictureHelper.openCropGallery(this, REQUEST_AVATAR, 1)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //权限请求的回调结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The empty subclass keeps Country as the type argument at runtime so FastJson can build a
     * Country from the JSON.
     */
    internal class CountryTypeReference : com.alibaba.fastjson.TypeReference<Country?>()

}
