/*
 * Recovers an account by uploading proof images and verifying a new phone number. onInit takes the
 * user record and the old number from the intent and picks the proof requirement held in
 * shopApply. The photo picker, the country picker and the SMS request fill in the form, and their
 * results arrive through onActivityResult. onConfirmClick checks the image count, the number and
 * the code, then submits an AccoutRequestApply and passes the returned user to the
 * under-certificate screen. A sixty-second RxJava countdown locks the get-code button after each
 * SMS send and is disposed when the activity is destroyed.
 */
package com.mivevan.juancash.ui.module.register.find

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.login.AccoutRequestApply
import com.mivevan.juancash.bean.login.ImageUrlBean
import com.mivevan.juancash.bean.login.ShopApplyVo
import com.mivevan.juancash.bean.login.UserInfoByCellphone
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 找回账号：上传证明材料并验证新手机号
 */
class FindAccountQtActivity : RequestActivity() {
    companion object {
        private val requestCodePhoto = 101
        private val requestCodeCapture = 102
        private val requestCodeLoad = 1001
        /**
         * Intent extra keys: FindAccountNavigator.start writes under them, while onInit reads
         * through FindAccountPersonalActivity's key getters.
         */
        private val userInfoKey = "USERINFO"
        val phoneNumKey = "phone_num"
        val phoneNumPrefixKey = "phone_num_prefix"

        @JvmField
        val navigator = FindAccountNavigator()
    }

    /**
     * Path of the first selected image, or empty when none is selected; onAddPhotoClick uses it to
     * choose between previewing and picking.
     */
    private var photoPath = ""
    /**
     * Set to shopApply's verifityId, or 0, each time the picker is opened.
     */
    var verifyId: Int? = null
    /**
     * Current proof image selection. onActivityResult replaces it, the picker receives it as the
     * starting selection, and onConfirmClick submits it as dataList.
     */
    val selectedImages = arrayListOf<String>()
    var userInfo: UserInfoByCellphone? = null
    /**
     * Proof requirement that supplies the tip names, the minimum and maximum image counts and
     * verifityId; reads go through safe calls, so a null requirement yields defaults.
     */
    var shopApply: ShopApplyVo? = null
    var mobilePrefix: String? = null
    var mobileNumber: String? = null

    private var countdownDisposable: Disposable? = null
    private var countryCode = 63



    public override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_find_account_qt)
        intent?.getParcelableExtra<UserInfoByCellphone>(FindAccountPersonalActivity.getUserInfoKey())?.let {
            userInfo = intent?.getParcelableExtra<UserInfoByCellphone>(FindAccountPersonalActivity.getUserInfoKey())!!
            // Each entry overwrites shopApply, so the last entry of userVerifityApplyVOList
            // becomes the requirement; an empty or null list leaves it null.
            userInfo?.userVerifityApplyVOList?.forEach { e ->
                shopApply = e
            }
            // The old prefix and number are used to build oldMobile on submit and are passed on
            // after success.
            mobilePrefix =intent?.getStringExtra(FindAccountPersonalActivity.getPhoneNumPrefixKey())
            mobileNumber=intent?.getStringExtra(FindAccountPersonalActivity.getPhoneNumKey())
        }
        initListener()
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.ll_select_country).setOnClickListener {
            onSelectCountryClick(it)
        }
        //编辑图片
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            onEditPhotoClick(it)

        }
        //上传图片
        findViewById<FrameLayout>(R.id.iv_add_layout).setOnClickListener {
            onAddPhotoClick(it)

        }
        findViewById<LinearLayout>(R.id.get_code_layout).setOnClickListener {
            onGetCodeClick(it)
        }
        findViewById<Button>(R.id.button_confirm).setOnClickListener {
            onConfirmClick(it)
        }
    }


    private fun onConfirmClick(view: View) {
        // The minimum defaults to 1 when shopApply or its minNum is null. For example, minNum 2
        // with one image selected shows the tip naming the required document in the app language.
        if (selectedImages.size < (shopApply?.minNum ?: 1)) {
            val tip = String.format(
                getString(R.string.find_account_upload_id_tips),
                if (JuanCashLanguageUtils.isZh(this)) shopApply?.zh_name else shopApply?.en_name
            )
            showToast(tip)
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_mobile_number).text.toString())) {
            showToast(getString(R.string.zt_089))
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_sms_code).text.toString())) {
            showToast(getString(R.string.zt_102))
            return
        }
        val accountRequestApply = AccoutRequestApply()
        accountRequestApply.userId = userInfo?.userId
        val proofMaterialsList = arrayListOf<AccoutRequestApply.ProofMaterialsListDTO>()
        // All selected images go into a single proof entry tied to the requirement's verifityId.
        AccoutRequestApply.ProofMaterialsListDTO().apply {
            verifityId = shopApply?.verifityId
            dataList = selectedImages
        }.let {  proofMaterialsList.add(it) }
        accountRequestApply.proofMaterialsList = proofMaterialsList
        // The prefix is the country label without its plus sign, so "+63" becomes "63". newMobile
        // joins it with the typed digits, so "63" and "12345" give "6312345".
        accountRequestApply.mobilePrefix = findViewById<TextView>(R.id.tv_select_country).text.toString().replace("+","")
        accountRequestApply.oldMobile = mobilePrefix + mobileNumber
        accountRequestApply.newMobile = findViewById<TextView>(R.id.tv_select_country).text.toString().replace("+","")+ findViewById<EditText>(R.id.et_mobile_number)?.text
        accountRequestApply.verificationCode = findViewById<EditText>(R.id.et_sms_code).text.toString()
        LoadDialog.show(this)
        execute(UserApiHelper.submitRetrieveAccountApply(accountRequestApply), object : LoginValidCallback<UserInfoByCellphone>(this@FindAccountQtActivity) {
            override fun onSuccess(user: UserInfoByCellphone?) {
                // The returned user is forwarded with the old number and prefix, not the new ones.
                FindAccountUnderCertificateActivity.start(this@FindAccountQtActivity, user, mobileNumber, mobilePrefix)

            }
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@FindAccountQtActivity)
            }
        })
    }

    private fun onGetCodeClick(view: View) {
        // DoubleUtils.isFastDoubleClick screens out rapid repeat taps; when it reports one, the
        // tap does nothing.
        if (!DoubleUtils.isFastDoubleClick()) {
            val prefix = findViewById<TextView>(R.id.tv_select_country).text.toString().replace("+", "")
            // The SMS goes to the country prefix plus the typed digits, the same form that
            // onConfirmClick later sends as newMobile.
            val number = prefix + findViewById<EditText>(R.id.et_mobile_number)?.text
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_mobile_number)?.text.toString())) {
                execute(UserApiHelper.changeMobileSms(number), object : LoginValidCallback<String>(this@FindAccountQtActivity) {
                    override fun onSuccess(data: String?) {
                        // The countdown starts only after the SMS request reports success.
                        startCountdownTimer()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@FindAccountQtActivity)
                    }
                })
            } else {
                showToast(getString(R.string.zt_089))
            }
        }
    }

    private fun onAddPhotoClick(view: View) {
        // Once a photo exists, a tap previews it, using the first imageUrl stored on shopApply and
        // falling back to photoPath; otherwise the tap opens the picker.
        if (!TextUtils.isEmpty(photoPath)) {
            val url = shopApply?.imageUrls?.getOrNull(0)?.imageUrl ?: photoPath
            WatchLargePhotoActivity.startWithPhotoUrl(this@FindAccountQtActivity, url)
        } else {
            verifyId = shopApply?.verifityId ?: 0
            val tip = if (JuanCashLanguageUtils.isZh(this)) shopApply?.zh_name ?: "" else shopApply?.en_name
                ?: ""
            // The picker gets shopApply's maxNum, which may be null, and the current selection to
            // start from.
            PureMultiPhotoActivity.start(
                this,
                tip,
                shopApply?.maxNum,
                selectedImages,
                null,
                requestCodePhoto
            )
        }
    }

    private fun onEditPhotoClick(view: View) {
        // Same picker launch as the empty-photo branch of onAddPhotoClick, reached here from the
        // edit icon.
        verifyId = shopApply?.verifityId ?: 0
        val tip = if (JuanCashLanguageUtils.isZh(this)) shopApply?.zh_name ?: "" else shopApply?.en_name
            ?: ""
        PureMultiPhotoActivity.start(
            this,
            tip,
            shopApply?.maxNum,
            selectedImages,
            null,
            requestCodePhoto
        )
    }

    private fun onSelectCountryClick(view: View) {
        if (!DoubleUtils.isFastDoubleClick()) {
            // The result comes back to onActivityResult under request code 1000, with the country
            // as JSON in the "country" extra.
            startActivityForResult(Intent(this, PickUsualActivity::class.java), 1000)
        }
    }

    private fun startCountdownTimer() {
        // Disposing any running countdown first keeps two timers from writing the label at the
        // same time.
        countdownDisposable?.dispose()
        // Emits 0 through 59 on the main thread, the first value at once and then one per second,
        // so the label counts from 60s down to 1s before completion restores the button.
        countdownDisposable = Flowable.intervalRange(
            0, 60, 0, 1, TimeUnit.SECONDS
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { updateCountdownText(it) }
            .doOnComplete { onCountdownFinished() }
            .subscribe()
    }

    private fun updateCountdownText(countdown: Long) {
        // Both the label and its layout are disabled, so neither can start another request while
        // the countdown runs.
        findViewById<TextView>(R.id.get_sms_code).text = "${60 - countdown}s"
        findViewById<TextView>(R.id.get_sms_code).isEnabled = false
        findViewById<LinearLayout>(R.id.get_code_layout).isEnabled = false
    }

    private fun onCountdownFinished() {
        findViewById<TextView>(R.id.get_sms_code).text = getString(R.string.zt_159)
        findViewById<TextView>(R.id.get_sms_code).isEnabled = true
        findViewById<LinearLayout>(R.id.get_code_layout).isEnabled = true
    }

    override fun onDestroy() {
        countdownDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Switches between the add icon and the edit icon; an image is loaded into iv_add_content only
     * when a URL is given.
     */
    private fun updateAddPhotoView(hasPhoto: Boolean, imageUrl: String?) {
        if (hasPhoto) {
            findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_edit).visibility = View.VISIBLE
            imageUrl?.let { LoadManager.instance.glideLoadRequest(this, findViewById<ImageView>(R.id.iv_add_content), it) }
        } else {
            findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodePhoto) {
                val pickedImages = data?.getStringArrayListExtra(PureMultiPhotoActivity.uploadUrlKey)
                if (selectedImages.isNotEmpty()) {
                    // The list is cleared in place because the same instance goes to the picker
                    // and into the submission.
                    selectedImages.removeAll(selectedImages)
                }
                (pickedImages ?: arrayListOf()).forEach {
                    selectedImages.add(it)
                }
                // Copies the first image into shopApply.imageUrls: a null list is created with one
                // entry, a non-empty list has its first entry updated, and an empty list is left
                // as it is.
                if ((shopApply?.imageUrls == null || (shopApply?.imageUrls?.size ?: 0) > 0) && selectedImages.size > 0) {
                    if (shopApply?.imageUrls == null) {
                        shopApply?.imageUrls = arrayListOf()
                        ImageUrlBean().apply { imageUrl = selectedImages[0] }.let {
                            (shopApply?.imageUrls as ArrayList<ImageUrlBean>).add(it)
                        }
                    } else {
                        shopApply?.imageUrls?.get(0)?.imageUrl = selectedImages[0]
                    }
                } else {
                    if (selectedImages.isEmpty()) {
                        // Clearing the selection sets imageUrls back to null, so the next
                        // selection creates the list again.
                        shopApply?.imageUrls = null
                    }
                }
                photoPath = if (selectedImages.size > 0) selectedImages[0] else ""
                // An empty selection restores the add icon; otherwise the first selected image
                // is shown.
                if (selectedImages.isEmpty()) {
                    updateAddPhotoView(false, null)
                } else {
                    updateAddPhotoView(true, selectedImages[0])
                }
            } else if (requestCode == 1000) {
                data?.let {
                    val extra = it.getStringExtra("country")
                    // Parses the picker's JSON into a Country. Its code updates the label that
                    // onConfirmClick and onGetCodeClick read the prefix from, and its flag and
                    // code are saved to shared preferences.
                    val country = FastJsonUtils.fromJson(extra, CountryTypeReference())
                    countryCode = country.code
                    findViewById<TextView>(R.id.tv_select_country).text = "+" + countryCode
                    SharedPreferencesUtils.setInt("key_country_flag", country.flag)
                    SharedPreferencesUtils.setInt("key_country_code", country.code)
                }
            }
        }
    }

    /**
     * Builds the launch intent under the companion's keys; the user record is put as an extra cast
     * to Parcelable.
     */
    class FindAccountNavigator {
        fun getPhoneNumKey(): String = FindAccountQtActivity.phoneNumKey

        fun getPhoneNumPrefixKey(): String = FindAccountQtActivity.phoneNumPrefixKey

        fun getUserInfoKey(): String = FindAccountQtActivity.userInfoKey

        fun start(context: Context?, userInfo: UserInfoByCellphone?, mobileNumber: String?, mobilePrefix: String?) {
            val intent = Intent(context, FindAccountQtActivity::class.java)
            intent.putExtra(getUserInfoKey(), userInfo as Parcelable)
            intent.putExtra(getPhoneNumKey(), mobileNumber)
            intent.putExtra(getPhoneNumPrefixKey(), mobilePrefix)
            context?.startActivity(intent)
        }
    }
}
