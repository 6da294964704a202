/*
 * Shows a form for a merchant store and sends it to the server through
 * MerchantRepository.createShop2. When opened with a nonzero shop id, it first loads that store
 * with getShopInfoV2 and fills the form from it. The three image lists are edited in
 * PureMultiPhotoActivity and brought back through onActivityResult, matched by request code.
 * shopId, shopType and the image lists are shared by loading, editing and submitting. submitForm
 * shows a toast for the first missing field before any request is made. On success it refills the
 * form from the returned store and opens MerchantVerifyApplicationActivity.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.ListPopupWindow

import com.blankj.utilcode.util.RegexUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.bean.pmerchant.EntType
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.bean.request.merchant.CreateShopParams
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.model.account.CloseStoreApplyEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.receivables.merchant.PureMultiPhotoActivity
import com.mivevan.juancash.ui.module.receivables.merchant.apply.MerchantVerifyApplicationActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtil
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.help.MerchantHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.user.UserVoSingleton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MerchantCreateActivity : RequestActivity() {

    /**
     * Set from the type popup or from a loaded store, and sent as shopType on submit; it stays 0
     * until one of those runs.
     */
    private var shopType = 0
    /**
     * 0 means there is no existing store: onInit reads the intent extra, which is 0 when start got
     * null, and fillForm later replaces it with the loaded or created store's id, so later submits
     * carry that id.
     */
    private var shopId: Long? = null
    /**
     * Last store returned by the server; the type popup writes the chosen type into it.
     */
    var storeInfo:ItemStoreInfo? = null
    /**
     * Each image list is replaced as a whole by fillForm or onActivityResult, and each must be
     * non-empty before submitForm sends anything.
     */
    val logoImages = ArrayList<String>(1)
    val headImages = ArrayList<String>(1)
    val insideImages = ArrayList<String>()
    /**
     * Created in initListener; while it is null, tapping the type row does nothing.
     */
    var typePopup:ListPopupWindow? = null
        private set

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_merchant_create_new2)
        shopId =  intent.getLongExtra(KEY_SHOP_ID, 0)
        initListener()
        loadStoreInfoIfNeeded()
    }

    /** 用门店信息刷新界面：门店类型、各输入项、图片状态与图片列表。 */
    private fun fillForm(info: ItemStoreInfo) {
        shopType = info.shopType
        shopId = info.id

        findViewById<EditText>(R.id.et_store_name).setText(info.storeName ?: "")
        val merchantType = findViewById<TextView>(R.id.tv_merchant_type)
        merchantType.text = MerchantHelp.getTypeStr(this@MerchantCreateActivity, info.shopType)

        findViewById<EditText>(R.id.et_phone).setText(info.contactNumber?:"")
        findViewById<EditText>(R.id.et_email).setText(info.email ?: "")
        findViewById<EditText>(R.id.et_address).setText(info.storeAddress ?: "")

        info.logoApplyImageList.let { MerchantHelp.setImgTvState(this, it, findViewById(R.id.tv_state_logo)) }
        info.facadeApplyImageList.let { MerchantHelp.setImgTvState(this, it, findViewById(R.id.tv_state_head)) }
        info.environmentApplyImageList.let { MerchantHelp.setImgTvState(this, it, findViewById(R.id.tv_state_inside)) }

        // After these calls the held lists match the server's lists, so submitForm's image checks
        // count the loaded images.
        replaceAll(logoImages, info.logoApplyImageList)
        replaceAll(headImages, info.facadeApplyImageList)
        replaceAll(insideImages, info.environmentApplyImageList)
    }

    /** 用新列表替换图片列表内容：先清空 dest，若 source 非 null 再全部加入。 */
    private fun replaceAll(dest: ArrayList<String>, source: List<String>?) {
        dest.clear()
        if (source != null) {
            dest.addAll(source)
        }
    }

    /** 用 PureMultiPhotoActivity 返回的列表替换图片列表：先清空 dest，source 非空时再全部加入。*/
    private fun replaceNonEmpty(dest: ArrayList<String>, source: ArrayList<String>?) {
        dest.clear()
        if (!source.isNullOrEmpty()) {
            dest.addAll(source)
        }
    }

    /** shopId 不为 0 时调 [loadStoreInfo] 加载门店信息，再 [fillForm] 刷新界面。 */
    private fun loadStoreInfoIfNeeded() {
        if (shopId != 0L) {
            loadStoreInfo()
        }
    }

    private fun loadStoreInfo() {
        // shopId!! holds because this runs only from onInit, after it set shopId to a
        // non-null Long that is not 0.
        execute(MerchantRepository.instance.getShopInfoV2(shopId!!), object :
            LoginValidCallback<ItemStoreInfo?>(this@MerchantCreateActivity) {
            override fun onSuccess(data: ItemStoreInfo?) {
                super.onSuccess(data)
                // A null body leaves the form as it was.
                data?.let { info ->
                    storeInfo = info
                    fillForm(info)
                }
            }
        })
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_merchant_type).setOnClickListener {
            typePopup?.show()
        }

        findViewById<RelativeLayout>(R.id.rl_logo).setOnClickListener {
            PureMultiPhotoActivity.start(
                this@MerchantCreateActivity,
                findViewById<TextView>(R.id.tv_merchant_logo).text.toString(),
                null,
                logoImages,
                null,
                requestLogo
            )
        }
        findViewById<RelativeLayout>(R.id.rl_head).setOnClickListener {
            PureMultiPhotoActivity.start(
                this@MerchantCreateActivity,
                findViewById<TextView>(R.id.tv_merchant_head).text.toString(),
                null,
                headImages,
                null,
                requestHead
            )
        }
        findViewById<RelativeLayout>(R.id.rl_inside).setOnClickListener {
            PureMultiPhotoActivity.start(
                this@MerchantCreateActivity,
                findViewById<TextView>(R.id.tv_merchant_inside).text.toString(),
                6,
                insideImages,
                null,
                requestInside
            )
        }

        // The pick callback below casts each item to EntType, so getEntPopList has to yield
        // EntType objects.
        val orgInfoList = MerchantHelp.getEntPopList(resources.getStringArray(R.array.merchant_ent_arrays))

        typePopup = CommonPopUtil.getCommonPopWin(
            this,
            findViewById(R.id.rl_merchant_type),
            orgInfoList
        ) { obj ->
            val entType = obj as EntType
            findViewById<TextView>(R.id.tv_merchant_type).text = entType.name
            shopType = entType.type
            // Keeps the cached store in step with the type now shown.
            storeInfo?.shopType = shopType
            typePopup?.dismiss()
        }

        findViewById<Button>(R.id.tb_next).setOnClickListener {
            // Ignores a second tap within DoubleUtils' window, so one press sends one request.
            if (!DoubleUtils.isFastDoubleClick()) {
                submitForm()
            }
        }

        // The title bar's back goes through onBackPressed, so the user check there applies to it
        // as well.
        findViewById<TitleBar>(R.id.title_bar_merchant_create).setBackListener {
            onBackPressed()
        }
    }

    /**
     * One instance is reused for every submit, so shopId and inviteId, which are set only under a
     * condition, keep their earlier value when a later submit skips them.
     */
    private val shopParams = CreateShopParams()
    private fun submitForm() {
        // The first empty field in this order wins and its hint becomes the toast; for example,
        // with the name filled, a type chosen and the phone empty, the tip is the phone field's
        // hint and no request is sent. An empty string means every check passed.
        val tips: String = when {
            findViewById<EditText>(R.id.et_store_name).text.isNullOrEmpty() -> {
                findViewById<EditText>(R.id.et_store_name).hint.toString()
            }

            findViewById<TextView>(R.id.tv_merchant_type).text.isNullOrEmpty() -> {
                findViewById<TextView>(R.id.tv_merchant_type).hint.toString()
            }

            findViewById<EditText>(R.id.et_phone).text.isNullOrEmpty() -> {
                findViewById<EditText>(R.id.et_phone).hint.toString()
            }

            findViewById<EditText>(R.id.et_email).text.isNullOrEmpty() -> {
                findViewById<EditText>(R.id.et_email).hint.toString()
            }

            findViewById<EditText>(R.id.et_address).text.isNullOrEmpty() -> {
                findViewById<EditText>(R.id.et_address).hint.toString()
            }

            // Image rows have no hint, so the tip is a prompt prefix joined with the image's name.
            logoImages.isEmpty() -> {
                getString(R.string.tip_please_enter) + getString(R.string.logo_img)
            }

            headImages.isEmpty() -> {
                getString(R.string.tip_please_enter) + getString(R.string.head_img)
            }

            insideImages.isEmpty() -> {
                getString(R.string.tip_please_enter) + getString(R.string.inside_img)
            }

            else -> ""
        }

        if (tips.isEmpty()) {
            // Email format is checked only after every field is present, so an empty email shows
            // its hint and not this error.
            if (!RegexUtils.isEmail(findViewById<EditText>(R.id.et_email).text)) {
                ToastUtils.makeShort(getString(R.string.err_email))
                return
            }

            // For a new store (shopId 0) the request's shopId is left unset.
            if (shopId != null && shopId !=0L){
                shopParams.shopId = shopId
            }

            shopParams.storeName = findViewById<EditText>(R.id.et_store_name).text?.toString() ?: ""
            shopParams.shopType = shopType
            shopParams.contactNumber = findViewById<EditText>(R.id.et_phone).text?.toString() ?: ""
            shopParams.email = findViewById<EditText>(R.id.et_email).text?.toString() ?: ""
            // The invite id is optional and is copied only when it has non-blank text.
            if (!findViewById<EditText>(R.id.et_id).text.isNullOrBlank()) {
                shopParams.inviteId = findViewById<EditText>(R.id.et_id).text?.toString()
            }
            shopParams.storeAddress = findViewById<EditText>(R.id.et_address).text?.toString() ?: ""
            shopParams.logoApplyImageList = logoImages
            shopParams.facadeApplyImageList = headImages
            shopParams.environmentApplyImageList = insideImages

            // Shown before the call and dismissed in onComplete.
            LoadDialog.show(this)
            execute(MerchantRepository.instance.createShop2(shopParams), object :
                LoginValidCallback<ItemStoreInfo?>(this@MerchantCreateActivity) {
                override fun onSuccess(data: ItemStoreInfo?) {
                    super.onSuccess(data)
                    // Posted before the body is checked, so it goes out even when data is null.
                    EventBus.getDefault().post(ValueHolder(false))
                    data?.let { info ->
                        storeInfo = info
                        // fillForm sets shopId to the returned id, so pressing next again after
                        // coming back sends that id.
                        fillForm(info)
                        MerchantVerifyApplicationActivity.start(
                            this@MerchantCreateActivity,
                            info
                        )
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@MerchantCreateActivity)
                }
            })
        } else {
            ToastUtils.makeShort(tips)
        }
    }

    companion object {
        /**
         * These codes only need to differ from one another; onActivityResult matches on them.
         */
        private val requestLogo = 11
        private val requestHead = 22
        private val requestInside = 33
        private const val KEY_SHOP_ID = "KEY_SHOP_ID"

        /**
         * A null shopId leaves the extra out; onInit then reads 0 and loads nothing.
         */
        fun start(context: Context,shopId:Long?) {
            val intent = Intent(context, MerchantCreateActivity::class.java)
            shopId?.let { intent.putExtra(KEY_SHOP_ID,it)  }
            context.startActivity(intent)
        }
    }

    /**
     * Any CloseStoreApplyEvent event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(item: CloseStoreApplyEvent) {
        finish()
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results leave every list unchanged.
        if (resultCode == RESULT_OK) {

            val tempList = data?.getStringArrayListExtra(PureMultiPhotoActivity.getUploadUrlKey())

            when (requestCode) {
                requestLogo -> {
                    // replaceNonEmpty clears first, so an OK result that carries no list empties
                    // the logo images, and submitForm will ask for them again.
                    replaceNonEmpty(logoImages, tempList)
                    MerchantHelp.setImgTvState(this, logoImages, findViewById(R.id.tv_state_logo))
                }

                requestHead -> {
                    replaceNonEmpty(headImages, tempList)
                    MerchantHelp.setImgTvState(this, headImages, findViewById(R.id.tv_state_head))
                }

                requestInside -> {
                    replaceNonEmpty(insideImages, tempList)
                    MerchantHelp.setImgTvState(this, insideImages, findViewById(R.id.tv_state_inside))
                }
            }
        }
    }

    override fun onBackPressed() {
        // A user with userType 2 whose certificationStatus is not 3 is handed to
        // RegisterLoginActivity.startLoginAndFinish instead of taking the normal back step.
        if (UserVoSingleton.instance.userVo.userType == 2 &&
            UserVoSingleton.instance.userVo.certificationStatus != 3) {
            RegisterLoginActivity.startLoginAndFinish(this)
            return
        }
        super.onBackPressed()
    }
}
