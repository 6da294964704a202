/*
 * Shows a store's required and optional verification documents in two lists, lets the user open
 * each one to upload photos, and submits the store application once a checker reports nothing
 * missing. The store arrives as a parcelable extra, and fillVerifyLists splits its applyDataVOS by
 * isHidden into the two lists the adapters display. When a photo screen returns RESULT_OK, the
 * store is fetched again and the lists are refilled. Submitting chains two requests, the apply
 * call and then a user-info fetch, and only after both succeed does it open the pending-review
 * screen; a CloseStoreApplyEvent closes this screen.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.apply

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.LoginOrRegisterData
import com.mivevan.juancash.bean.pmerchant.ImageVO
import com.mivevan.juancash.bean.pmerchant.StoreVerifyBean
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.model.account.CloseStoreApplyEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.receivables.merchant.create.StoreVerifyChecker
import com.mivevan.juancash.ui.module.receivables.merchant.verify.MultiPhotoActivity
import com.mivevan.juancash.ui.module.receivables.merchant.verify.StoreApplyingActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.user.UserVoSingleton
import kotlinx.android.synthetic.main.activity_merchnat_verify_appliation.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MerchantVerifyApplicationActivity : RequestActivity() {
    private val allApplyList = mutableListOf<StoreVerifyBean>()
    /**
     * Given to necessaryAdapter in initView; fillVerifyLists clears and refills this same list
     * instead of replacing it, so the adapter picks up the change through notifyDataSetChanged.
     */
    val necessaryList = mutableListOf<StoreVerifyBean>()
    val unnecessaryList = mutableListOf<StoreVerifyBean>()

    var necessaryAdapter: StoreVerifyAdapter? = null
        private set
    var unnecessaryAdapter: StoreVerifyAdapter? = null
        private set

    /**
     * Stays 0 when the extra is missing or its id is null, and that 0 is then sent to the submit
     * and reload requests.
     */
    var storeId: Long = 0
        private set
    /**
     * Follows the checkbox and is passed to the checker as checkPaidAfterPayInfo, so whether the
     * optional list is checked depends on whether it is shown.
     */
    var showUnnecessary: Boolean = false
    var storeInfo: ItemStoreInfo? = null


    companion object {
        val STORE_EXTRA_KEY = "key_merchant_store"
        /**
         * Both request codes lead to the same reload in onActivityResult; they only mark which
         * list opened the photo screen.
         */
        private val REQUEST_CODE_UNNECESSARY_PHOTO = 112
        private val REQUEST_CODE_NECESSARY_PHOTO = 111

        fun start(context: Context, itemStoreInfo: ItemStoreInfo) {
            val intent = Intent(context, MerchantVerifyApplicationActivity::class.java)
            intent.putExtra(STORE_EXTRA_KEY, itemStoreInfo)
            context.startActivity(intent)
        }
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    /**
     * The order matters: initView creates the adapters before initListener attaches click
     * listeners through safe calls, which would otherwise be skipped silently, and initListener
     * reads storeInfo before fillVerifyLists uses it.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_merchnat_verify_appliation)
        initView()
        initListener()
        fillVerifyLists()
    }


    private fun initView() {
        rv_necessary.layoutManager = LinearLayoutManager(this)
        necessaryAdapter = StoreVerifyAdapter()
        rv_necessary.adapter = necessaryAdapter
        necessaryAdapter?.setNewData(necessaryList)
        rv_un_necessary.layoutManager = LinearLayoutManager(this)
        unnecessaryAdapter = StoreVerifyAdapter()
        rv_un_necessary.adapter = unnecessaryAdapter
        unnecessaryAdapter?.setNewData(unnecessaryList)
    }

    private fun initListener() {
        storeInfo = intent.getParcelableExtra(STORE_EXTRA_KEY)
        storeId = storeInfo?.id ?: 0
        title_bar_merchant_create.setBackListener {
            finish()
        }

        bt_apply_document_template.setOnClickListener {
            DocumentApplyActivity.start(
                this@MerchantVerifyApplicationActivity,
                DocumentApplyActivity.FROM_SHOP
            )
        }

        cb_show_un_necessary.setOnCheckedChangeListener { _, isChecked ->
            showUnnecessary = isChecked
            // INVISIBLE hides the optional list but keeps its space in the layout.
            rv_un_necessary.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
            cb_show_un_necessary.setBackgroundResource(
                if (isChecked) R.drawable.icon_shop_down else R.drawable.icon_shop_up
            )
        }


        // Opens the photo screen for the tapped required document, titled with zh_name when the
        // app language is Chinese and with en_name otherwise.
        necessaryAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as StoreVerifyBean
            val imageVOS: MutableList<ImageVO> = mutableListOf()
            imageVOS.addAll(bean.imageUrls)
            val title =
                if (JuanCashLanguageUtils.isZh(this@MerchantVerifyApplicationActivity))
                    bean.zh_name
                else
                    bean.en_name
            MultiPhotoActivity.start(
                this@MerchantVerifyApplicationActivity,
                title,
                storeInfo?.id ?: 0,
                bean,
                REQUEST_CODE_NECESSARY_PHOTO
            )
        }


        unnecessaryAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as StoreVerifyBean
            val imageVOS: MutableList<ImageVO> = mutableListOf()
            imageVOS.addAll(bean.imageUrls)
            val title =
                if (JuanCashLanguageUtils.isZh(this@MerchantVerifyApplicationActivity))
                    bean.zh_name
                else
                    bean.en_name
            MultiPhotoActivity.start(
                this@MerchantVerifyApplicationActivity,
                title,
                storeInfo?.id ?: 0,
                bean,
                REQUEST_CODE_UNNECESSARY_PHOTO
            )
        }
        bt_next.setOnClickListener {

            // A null or empty result means nothing is missing and the submit goes ahead; any other
            // text is shown as a toast.
            val message = StoreVerifyChecker.getMissingMessage(
                context = this@MerchantVerifyApplicationActivity,
                checkPaidAfterPayInfo = showUnnecessary,
                list1 = necessaryList,
                list2 = unnecessaryList
            )
            if (message.isNullOrEmpty()) {
                //提交审核
                LoadDialog.show(this)
                execute(
                    MerchantRepository.submitShopApply2(
                        id = storeId
                    ),
                    object : LoginValidCallback<ItemStoreInfo?>(this@MerchantVerifyApplicationActivity) {
                        override fun onSuccess(data: ItemStoreInfo?) {
                            super.onSuccess(data)
                            // The dialog is shown again for the user-info request, whose own
                            // onComplete dismisses it.
                            LoadDialog.show(this@MerchantVerifyApplicationActivity)
                            // Fetches user info with the current token and saveUser = false before
                            // moving on to the pending-review screen.
                            execute(
                                UserApiHelper.fetchUserInfo(
                                    UserVoSingleton.instance
                                        .userVo.token,
                                    saveUser = false
                                ),
                                object :
                                    LoginValidCallback<LoginOrRegisterData?>(this@MerchantVerifyApplicationActivity) {
                                    override fun onSuccess(data: LoginOrRegisterData?) {
                                        super.onSuccess(data)
                                        //跳转到待审核界面
                                        StoreApplyingActivity.start(
                                            this@MerchantVerifyApplicationActivity,
                                            storeInfo
                                        )
                                    }

                                    override fun onComplete() {
                                        super.onComplete()
                                        LoadDialog.dismiss(this@MerchantVerifyApplicationActivity)
                                    }
                                })
                        }

                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@MerchantVerifyApplicationActivity)
                        }
                    })
            } else {
                ToastUtils.makeShort(this@MerchantVerifyApplicationActivity, message)
            }
        }

    }

    /**
     * Returns without changes when there is no store or no documents. Example: documents with
     * isHidden 0, 1, 0 give two required items and one optional item, and rl_auth becomes visible.
     * A document whose isHidden is neither 0 nor 1 goes into neither list.
     */
    private fun fillVerifyLists() {
        //获取需要上传的文档
        val applyDataVos = storeInfo?.applyDataVOS
        if (storeInfo == null || applyDataVos.isNullOrEmpty()) {
            return
        }
        //获取必须上传的文档
        val necessary = applyDataVos.filter {
            it.isHidden == 0
        }
        //获取可选上传的文档
        val unnecessary = applyDataVos.filter {
            it.isHidden == 1
        }

        if (unnecessary.isNotEmpty()) {
            // Nothing here hides rl_auth again, so once a store shows optional documents it stays
            // visible after later reloads.
            rl_auth.visibility = View.VISIBLE
        }

        // If a group comes back empty, its earlier contents are kept, because the list is only
        // cleared when there are new items to add.
        if (necessary.isNotEmpty()) {
            necessaryList.clear()
            necessaryList.addAll(necessary)
            necessaryAdapter?.notifyDataSetChanged()
        }
        if (unnecessary.isNotEmpty()) {
            unnecessaryList.clear()
            unnecessaryList.addAll(unnecessary)
            unnecessaryAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Any CloseStoreApplyEvent event closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: CloseStoreApplyEvent) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed photo screen leaves the lists as they are; only RESULT_OK from
        // either photo request triggers a reload.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_NECESSARY_PHOTO || requestCode == REQUEST_CODE_UNNECESSARY_PHOTO)) {
            loadStoreInfo()
        }
    }

    private fun loadStoreInfo() {
        LoadDialog.show(this)
        execute(MerchantRepository.getShopInfoV2(shopId = storeId),
            object : LoginValidCallback<ItemStoreInfo?>(this@MerchantVerifyApplicationActivity) {
                override fun onSuccess(data: ItemStoreInfo?) {
                    super.onSuccess(data)
                    // A null response keeps the current storeInfo and lists.
                    if (data != null) {
                        storeInfo = data
                        fillVerifyLists()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@MerchantVerifyApplicationActivity)
                }
            })
    }
}
