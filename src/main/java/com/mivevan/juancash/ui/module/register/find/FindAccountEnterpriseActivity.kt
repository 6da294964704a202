/*
 * Lets a business account holder recover their account by uploading proof photos for up to three
 * document types and verifying a new phone number by SMS. onInit reads the user info from the
 * intent and sorts its document types into an "other" slot and two numbered slots, then wires
 * every click handler. Each photo picker reports back through onActivityResult, which refills that
 * slot's URL list and thumbnail. The confirm button checks the slots, the phone number and the SMS
 * code in that order, then bundles everything into one retrieval request. The SMS button must
 * succeed before its 60-second countdown disables it.
 */
package com.mivevan.juancash.ui.module.register.find

import android.app.Activity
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.TypeReference
import com.sahooz.library.Country
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.login.AccoutRequestApply
import com.mivevan.juancash.bean.login.ShopApplyVo
import com.mivevan.juancash.bean.login.UserInfoByCellphone
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.receivables.merchant.apply.DocumentApplyActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 找回企业类
 */
class FindAccountEnterpriseActivity : RequestActivity() {

    /**
     * Country calling code chosen in PickUsualActivity; onActivityResult replaces it and writes it
     * into tv_select_country as "+code".
     */
    private var countryCode = 63
    /**
     * Subscription of the SMS countdown, kept so onDestroy can dispose it and no ticks reach the
     * views after the screen is gone.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Parcelable user record from the intent; it supplies the document types, the shop name,
     * userId and certifiedShopId.
     */
    private var userInfo: UserInfoByCellphone? = null

    /**
     * Document slots filled once in onInit; a slot left null has its confirm-time check skipped
     * and sends a null verifityId.
     */
    private var shopApplyOther: ShopApplyVo? = null
    private var shopApplyType1: ShopApplyVo? = null
    private var shopApplyType2: ShopApplyVo? = null

    /**
     * Set from the matching slot's verifityId each time its picker opens, falling back to 0 when
     * the slot is null.
     */
    private var verifityIdType1: Int = 0
    private var verifityIdType2: Int = 0
    private var verifityIdOther: Int = 0

    /**
     * First uploaded URL of each slot. When it is non-empty, tapping the slot's frame opens the
     * large preview instead of the picker.
     */
    var photoPathPrimary: String? = null
        private set
    var photoPathSecondary: String? = null
        private set
    var photoPathTertiary: String? = null
        private set
    /**
     * Old account number and prefix from the intent; they are joined into oldMobile and forwarded
     * after a successful submit.
     */
    var mobileNumber: String? = null
        private set
    var mobilePrefix: String? = null
        private set

    /**
     * Uploaded URLs per slot, as returned by PureMultiPhotoActivity. Each result refills the
     * existing list object, and at submit the list becomes that slot's dataList.
     */
    var photoListPrimary: ArrayList<String> = ArrayList()
        private set
    var photoListSecondary: ArrayList<String> = ArrayList(1)
        private set
    var photoListTertiary: ArrayList<String> = ArrayList()
        private set


    /**
     * Reads the extras, builds the document slots and their labels, and registers every click
     * listener. Nothing is sent until the user taps confirm or the SMS button.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_find_account_enterprise)
        val intent = intent
        userInfo = intent?.getParcelableExtra(EXTRA_USER_INFO)
        mobilePrefix = intent?.getStringExtra(FindAccountPersonalActivity.getPhoneNumPrefixKey())
        mobileNumber = intent?.getStringExtra(EXTRA_PHONE_NUM)

        // Collects the document types that are not the "other" type, in server order; only the
        // first two of them get slots.
        val shopApplyDataList = ArrayList<ShopApplyVo?>()
        val list = userInfo?.shopApplyDataList
        list?.forEach {
            // An entry goes to the "other" slot if its English name contains "Customer" or its id
            // is 8. A later match overwrites an earlier one.
            if (it?.en_name?.contains("Customer") == true || it?.id == 8) {
                shopApplyOther = it
            } else {
                shopApplyDataList.add(it)
            }
        }
        // With entries [A, other, B, C], A becomes type 1 and B becomes type 2, and both layouts
        // are shown. C gets no slot and is not sent.
        if (shopApplyDataList.size > 0) {
            shopApplyType1 = shopApplyDataList[0]
            findViewById<RelativeLayout>(R.id.layout_type1_top).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_type1_bottom).visibility = View.VISIBLE
            // The label is the Chinese name when the UI language is Chinese, otherwise the English
            // name. The pickers and the confirm toasts use the same rule.
            findViewById<TextView>(R.id.id_type_name1).text =
                if (JuanCashLanguageUtils.isZh(this)) shopApplyType1?.zh_name else shopApplyType1?.en_name
        }
        if (shopApplyDataList.size > 1) {
            shopApplyType2 = shopApplyDataList[1]
            findViewById<RelativeLayout>(R.id.layout_type2_top).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_type2_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.id_type_name2).text =
                if (JuanCashLanguageUtils.isZh(this)) shopApplyType2?.zh_name else shopApplyType2?.en_name
        }

        // Fills the shop name into the localized tip; a null shopName is formatted as the text
        // "null".
        findViewById<TextView>(R.id.tv_shop_name_tips).text =
            String.format(getString(R.string.find_store_name_tips), userInfo?.shopName)

        //下载表格
        findViewById<TextView>(R.id.download_client_use_data_table).setOnClickListener {
            // Opens the document download screen under REQUEST_CODE_DOCUMENT; onActivityResult has
            // no branch for that code.
            openDocumentApply()
        }

        //其他证件
        findViewById<FrameLayout>(R.id.iv_add_layoutx).setOnClickListener {
            // A tap on the frame previews once a photo exists, while the edit icon below always
            // reopens the picker so the photos can be replaced.
            if (!TextUtils.isEmpty(photoPathTertiary)) {
                WatchLargePhotoActivity.startWithPhotoUrl(this, photoPathTertiary)
            } else {
                pickOtherPhotos()
            }
        }
        findViewById<ImageView>(R.id.iv_editx).setOnClickListener { pickOtherPhotos() }
        //主要证件
        findViewById<FrameLayout>(R.id.iv_add_layout).setOnClickListener {
            if (!TextUtils.isEmpty(photoPathPrimary)) {
                WatchLargePhotoActivity.startWithPhotoUrl(this, photoPathPrimary)
            } else {
                pickPrimaryPhotos()
            }
        }
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener { pickPrimaryPhotos() }
        //第二证件
        findViewById<FrameLayout>(R.id.iv_add_layout1).setOnClickListener {
            if (!TextUtils.isEmpty(photoPathSecondary)) {
                WatchLargePhotoActivity.startWithPhotoUrl(this, photoPathSecondary)
            } else {
                pickSecondaryPhotos()
            }
        }
        findViewById<ImageView>(R.id.iv_edit1).setOnClickListener { pickSecondaryPhotos() }

        //下一步
        findViewById<Button>(R.id.button_confirm).setOnClickListener {
            // Checks run in order: other, type 1, type 2, then phone, then SMS code. Only the
            // first missing item is toasted, naming its document type.
            if (shopApplyOther != null && photoListTertiary.size < 1) {
                val photoType = if (JuanCashLanguageUtils.isZh(this)) {
                    shopApplyOther?.zh_name
                } else {
                    shopApplyOther?.en_name
                }
                Toast.makeText(this, String.format(this.getString(R.string.find_account_upload_xx_tips), photoType), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (shopApplyType1 != null && photoListPrimary.size < 1) {
                val photoType = if (JuanCashLanguageUtils.isZh(this)) {
                    shopApplyType1?.zh_name
                } else {
                    shopApplyType1?.en_name
                }
                Toast.makeText(this, String.format(this.getString(R.string.find_account_upload_xx_tips), photoType), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (shopApplyType2 != null && photoListSecondary.size < 1) {
                val photoType = if (JuanCashLanguageUtils.isZh(this)) {
                    shopApplyType2?.zh_name
                } else {
                    shopApplyType2?.en_name
                }
                Toast.makeText(this, String.format(this.getString(R.string.find_account_upload_xx_tips), photoType), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val etMobileNumber = findViewById<EditText>(R.id.et_mobile_number)
            // The phone number is only checked for being non-empty. Format and length are left to
            // the server.
            if (TextUtils.isEmpty(etMobileNumber.text.toString())) {
                Toast.makeText(this, getString(R.string.string_please_input_you_phone_number), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val etSmsCode = findViewById<EditText>(R.id.et_sms_code)
            if (TextUtils.isEmpty(etSmsCode.text.toString())) {
                Toast.makeText(this, getString(R.string.string_please_input_sms_code), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The request always carries three proof entries in the fixed order other, primary,
            // secondary. An entry whose slot is null goes out with a null verifityId and an empty
            // list.
            val data = AccoutRequestApply()
            data.userId = userInfo?.userId
            data.certifiedShopId = userInfo?.certifiedShopId
            val list = ArrayList<AccoutRequestApply.ProofMaterialsListDTO>()
            list.add(AccoutRequestApply.ProofMaterialsListDTO().apply {
                verifityId = shopApplyOther?.id
                dataList = photoListTertiary
            })
            list.add(AccoutRequestApply.ProofMaterialsListDTO().apply {
                verifityId = shopApplyType1?.id
                dataList = ArrayList()
                dataList = photoListPrimary
            })
            list.add(AccoutRequestApply.ProofMaterialsListDTO().apply {
                verifityId = shopApplyType2?.id
                dataList = ArrayList()
                dataList = photoListSecondary
            })

            data.proofMaterialsList = list

            //旧账号
            val tvSelectCountry = findViewById<TextView>(R.id.tv_select_country)
            // With "+63" showing and "12345" typed, mobilePrefix becomes "63" and newMobile
            // becomes "6312345".
            data.mobilePrefix = tvSelectCountry.text.toString().replace("+", "")
            // The old number is the intent prefix plus the intent number, not the typed one. A
            // null part is concatenated as the text "null".
            data.oldMobile = mobilePrefix + mobileNumber

            //新账号
            data.newMobile = tvSelectCountry.text.toString().replace("+", "") + findViewById<EditText>(R.id.et_mobile_number)?.text
            data.verificationCode = etSmsCode.text.toString()
            // The dialog is shown before the call and closed in onComplete.
            LoadDialog.show(this)
            execute(UserApiHelper.submitRetrieveAccountApply(data), object : LoginValidCallback<UserInfoByCellphone>(this@FindAccountEnterpriseActivity) {
                override fun onSuccess(data: UserInfoByCellphone?) {
                    // Moves to the waiting screen, passing the server's returned record and the
                    // old number and prefix.
                    FindAccountUnderCertificateActivity.start(this@FindAccountEnterpriseActivity, data, mobileNumber, mobilePrefix)
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@FindAccountEnterpriseActivity)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            })
        }

        //短信验证码
        findViewById<LinearLayout>(R.id.get_code_layout).setOnClickListener {
            // Ignores a second rapid tap so one press cannot send two SMS requests.
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            val tvSelectCountry = findViewById<TextView>(R.id.tv_select_country)
            // Built exactly like newMobile at submit, so the code is sent to the number the
            // request will claim.
            val searedNum = tvSelectCountry.text.toString().replace("+", "") + findViewById<EditText>(R.id.et_mobile_number)?.text

            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_mobile_number)?.text)) {
                execute(UserApiHelper.changeMobileSms(searedNum), object : LoginValidCallback<String>(this@FindAccountEnterpriseActivity) {
                    override fun onSuccess(data: String?) {
                        // The countdown starts only on success, so after a failed send the button
                        // stays enabled for a retry.
                        startSmsCountdown()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@FindAccountEnterpriseActivity)
                    }
                })

            } else {
                Toast.makeText(this, this.getString(R.string.string_please_input_you_phone_number), Toast.LENGTH_SHORT).show()
            }
        }

        //选择区号
        val llSelectCountry = findViewById<LinearLayout>(R.id.ll_select_country)
        llSelectCountry.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                // The picked country comes back as JSON under "country" and is handled in
                // onActivityResult.
                startActivityForResult(Intent(this, PickUsualActivity::class.java), REQUEST_CODE_COUNTRY)
            }
        }


    }

    private fun openDocumentApply() {
        DocumentApplyActivity.startForResult(this, REQUEST_CODE_DOCUMENT)
    }

    //主要证件
    private fun pickPrimaryPhotos() {
        // Opens the multi-photo picker with this slot's label, its maxUpload and its current URL
        // list. The result returns under REQUEST_CODE_PHOTOS_PRIMARY.
        verifityIdType1 = shopApplyType1?.verifityId ?: 0
        val photoType = if (JuanCashLanguageUtils.isZh(this)) {
            shopApplyType1?.zh_name
        } else {
            shopApplyType1?.en_name
        }
        PureMultiPhotoActivity.start(this, photoType
            ?: "", shopApplyType1?.maxUpload, photoListPrimary, null, REQUEST_CODE_PHOTOS_PRIMARY)
    }

    //第二证件
    private fun pickSecondaryPhotos() {
        // Same flow as the primary picker, but for type 2, so its result lands in
        // photoListSecondary.
        verifityIdType2 = shopApplyType2?.verifityId ?: 0
        val photoType = if (JuanCashLanguageUtils.isZh(this)) {
            shopApplyType2?.zh_name
        } else {
            shopApplyType2?.en_name
        }
        PureMultiPhotoActivity.start(this, photoType ?: "", shopApplyType2?.maxUpload, photoListSecondary, null, REQUEST_CODE_PHOTOS_SECONDARY)
    }

    //其他证件
    private fun pickOtherPhotos() {
        // Same flow for the "other" slot, with results routed to photoListTertiary.
        verifityIdOther = shopApplyOther?.verifityId ?: 0
        val photoType = if (JuanCashLanguageUtils.isZh(this)) {
            shopApplyOther?.zh_name
        } else {
            shopApplyOther?.en_name
        }
        PureMultiPhotoActivity.start(this, photoType
            ?: "", shopApplyOther?.maxUpload, photoListTertiary, null, REQUEST_CODE_PHOTOS_TERTIARY)
    }


    /**
     * Emits the values 0 to 59, one per second, starting at once, so the label reads "60s" down to
     * "1s". After that, completion restores the text and re-enables the controls.
     */
    private fun startSmsCountdown() {
        val smsCountDown = 60.toLong()
        timerDisposable = Observable.intervalRange(0, smsCountDown, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext({
                findViewById<TextView>(R.id.get_sms_code).text = "${smsCountDown - it}s"
                // Both the label and its parent layout are disabled, because the click listener
                // sits on the layout.
                findViewById<TextView>(R.id.get_sms_code).isEnabled = false
                findViewById<LinearLayout>(R.id.get_code_layout).isEnabled = false
            })
            .doOnComplete({
                findViewById<TextView>(R.id.get_sms_code).text = this.getString(R.string.string_get_verify_code)
                findViewById<TextView>(R.id.get_sms_code).isEnabled = true
                findViewById<LinearLayout>(R.id.get_code_layout).isEnabled = true
            })
            .subscribe()
    }


    /**
     * Any result other than RESULT_OK is ignored, so a cancelled picker leaves the lists and
     * thumbnails as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_PHOTOS_PRIMARY) {

            val photoList = data?.getStringArrayListExtra(PureMultiPhotoActivity.uploadUrlKey)

            // Empties the list in place rather than replacing it, because the property has a
            // private setter and the same object is read at submit.
            photoListPrimary.removeAll(photoListPrimary)
            photoList?.forEach {
                photoListPrimary.add(it)
            }
            // Mirrors the first new URL into the slot's first imageUrls entry when one exists. An
            // empty result sets imageUrls to null instead.
            val size = shopApplyType1?.imageUrls?.size ?: 0
            if (size > 0 && photoListPrimary.size > 0) {
                shopApplyType1?.imageUrls?.get(0)?.imageUrl = photoListPrimary[0]
            } else if (photoListPrimary.isEmpty()) {
                shopApplyType1?.imageUrls = null
            }
            photoPathPrimary = if (photoListPrimary.size > 0) photoListPrimary[0] else null
            // An empty returned list shows the add icon again. Otherwise the first URL becomes the
            // thumbnail and the edit icon is shown.
            if (photoList?.isEmpty() == true) {
                showPrimaryImage(false, null)
            } else {
                showPrimaryImage(true, photoListPrimary[0])
            }
        } else if (requestCode == REQUEST_CODE_PHOTOS_SECONDARY) {
            val photoList = data?.getStringArrayListExtra(PureMultiPhotoActivity.uploadUrlKey)
            // Same refill-and-mirror steps as the primary branch, applied to type 2.
            photoListSecondary.removeAll(photoListSecondary)
            photoList?.forEach {
                photoListSecondary.add(it)
            }
            val size = shopApplyType2?.imageUrls?.size ?: 0
            if (size > 0 && photoListSecondary.size > 0) {
                shopApplyType2?.imageUrls?.get(0)?.imageUrl = photoListSecondary[0]
            } else if (photoListSecondary.isEmpty()) {
                shopApplyType2?.imageUrls = null
            }
            photoPathSecondary = if (photoListSecondary.size > 0) photoListSecondary[0] else null
            if (photoList?.isEmpty() == true) {
                showSecondaryImage(false, null)
            } else {
                showSecondaryImage(true, photoListSecondary[0])
            }

        } else if (requestCode == REQUEST_CODE_PHOTOS_TERTIARY) {
            val photoList = data?.getStringArrayListExtra(PureMultiPhotoActivity.uploadUrlKey)
            // Same steps again for the "other" slot; firstOrNull yields null for an empty list.
            photoListTertiary.removeAll(photoListTertiary)
            photoList?.forEach {
                photoListTertiary.add(it)
            }
            val size = shopApplyOther?.imageUrls?.size ?: 0
            if (photoListTertiary.size > 0 && size > 0) {
                shopApplyOther?.imageUrls?.get(0)?.imageUrl = photoListTertiary[0]
            } else if (photoListTertiary.isEmpty()) {
                shopApplyOther?.imageUrls = null
            }
            photoPathTertiary = photoListTertiary.firstOrNull()
            if (photoList?.isEmpty() == true) {
                showTertiaryImage(false, null)
            } else {
                showTertiaryImage(true, photoListTertiary[0])
            }
        } else if (requestCode == REQUEST_CODE_COUNTRY && data != null) {
            // The picked country is parsed from its JSON extra. Its code drives the "+code" label,
            // so "+" is stripped again wherever numbers are built.
            val country = FastJsonUtils.fromJson(data.getStringExtra("country"), object : TypeReference<Country>() {

            })
            countryCode = country.code
            findViewById<TextView>(R.id.tv_select_country).text = "+$countryCode"

            // Stores the flag and code so other screens can read the last chosen country.
            SharedPreferencesUtils.setInt("key_country_flag", country.flag)
            SharedPreferencesUtils.setInt("key_country_code", country.code)
        }
    }

    /**
     * Toggles between the add icon and the edit icon. The thumbnail is loaded only when a URL is
     * given, so hiding it leaves the last image in place.
     */
    private fun showPrimaryImage(show: Boolean, image: String?) {
        if (show) {
            //有图片时候，显示编辑按钮
            findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_edit).visibility = View.VISIBLE
            if (image != null) {
                LoadManager.instance.glideLoadRequest(
                        this, findViewById(R.id.iv_add_content), image)
            }
        } else {
            findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
        }
    }

    /**
     * Same toggle for the type 2 views, suffixed "1".
     */
    private fun showSecondaryImage(show: Boolean, image: String?) {
        if (show) {
            //有图片时候，显示编辑按钮
            findViewById<ImageView>(R.id.iv_add1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_edit1).visibility = View.VISIBLE
            if (image != null) {
                LoadManager.instance.glideLoadRequest(
                        this, findViewById(R.id.iv_add_content1), image)
            }
        } else {
            findViewById<ImageView>(R.id.iv_add1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_edit1).visibility = View.GONE
        }
    }

    /**
     * Same toggle for the "other" views, suffixed "x".
     */
    private fun showTertiaryImage(show: Boolean, image: String?) {
        if (show) {
            //有图片时候，显示编辑按钮
            findViewById<ImageView>(R.id.iv_addx).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_editx).visibility = View.VISIBLE
            if (image != null) {
                LoadManager.instance.glideLoadRequest(
                        this, findViewById(R.id.iv_add_contentx), image)
            }
        } else {
            findViewById<ImageView>(R.id.iv_addx).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_editx).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so doOnNext and doOnComplete no longer run findViewById on a
        // destroyed activity.
        timerDisposable?.dispose()
    }

    companion object {

        /**
         * Distinct codes let onActivityResult route each returning screen to its own branch.
         */
        private val REQUEST_CODE_COUNTRY = 1000
        private val REQUEST_CODE_SPARE = 1001
        private val REQUEST_CODE_DOCUMENT = 1002
        private val REQUEST_CODE_PHOTOS_PRIMARY = 1003
        private val REQUEST_CODE_PHOTOS_SECONDARY = 1004
        private val REQUEST_CODE_PHOTOS_TERTIARY = 1005

        val EXTRA_USER_INFO = "userinfo"
        val EXTRA_PHONE_NUM = "phone_num"
        val EXTRA_PHONE_NUM_PREFIX = "phone_num_prefix"

        /**
         * The user info is cast to Parcelable for the extra and read back with getParcelableExtra
         * in onInit. Nothing starts if context is null.
         */
        fun start(context: Context?, userInfo: UserInfoByCellphone?, phoneNum: String?, prefix: String?) {
            val intent = Intent(context, FindAccountEnterpriseActivity::class.java)
            intent.putExtra(EXTRA_USER_INFO, userInfo as Parcelable)
            intent.putExtra(EXTRA_PHONE_NUM, phoneNum)
            intent.putExtra(EXTRA_PHONE_NUM_PREFIX, prefix)
            context?.startActivity(intent)
        }
    }

}
