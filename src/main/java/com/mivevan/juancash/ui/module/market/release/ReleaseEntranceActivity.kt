/*
 * Collects a demand's title, category, trade type and guarantee flag, then passes them in a
 * ProductBase to ReleaseProductActivity. onInit must run initListener before loading categories,
 * because showCategory writes into mProductBase and initListener is what creates it. A cached
 * category is shown first; the network response then replaces mTypeList, shows its first entry and
 * builds the category popup. Text and switch listeners keep productTitle, productTypeCode,
 * tradeType and guarantee current, and the next button checks and copies them. A RESULT_OK reply
 * to request code 11 posts DemandReleasedEvent and closes the screen.
 */
package com.mivevan.juancash.ui.module.market.release

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.ListPopupWindow

import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.bean.market.CategoryBean
import com.mivevan.juancash.bean.market.release.ProductBase
import com.mivevan.juancash.bean.market.release.ReadyCreateData
import com.mivevan.juancash.event.DemandReleasedEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.chekc.SwitchView
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtil
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cer.CerDialogHelp
import com.mivevan.juancash.util.net.LoginValidCallback

import org.greenrobot.eventbus.EventBus

class ReleaseEntranceActivity : RequestActivity(), RadioGroup.OnCheckedChangeListener {
    /**
     * Set to 1 when switchview is checked after a click, otherwise 0.
     */
    var tradeType = 0
    var productTitle: String? = null
    var popWindow: ListPopupWindow? = null
    var productTypeCode: String? = null
    lateinit var mProductBase: ProductBase
    /**
     * Starts true; sv_guarantee sets it to the inverse of its checked state.
     */
    var guarantee = true
    private val maxLength = 40
    var mTypeList = java.util.ArrayList<CategoryBean>()


    private fun loadDemandType() {
        val types = CachesHelp.getDemandType()
        if (types != null) {
            showCategory(types)
        }
    }


    /**
     * Only a non-null, non-empty category list replaces mTypeList, caches its first entry for
     * loadDemandType on a later launch and builds the popup. Otherwise popWindow stays null and
     * tapping the category label does nothing.
     */
    private fun loadReadyCreateData() {
        execute(MarketDemandRepository.readyCreateData2(), object : LoginValidCallback<ReadyCreateData>(this@ReleaseEntranceActivity) {
            override fun onSuccess(readyCreateData: ReadyCreateData?) {
                super.onSuccess(readyCreateData)
                var categoryBean: CategoryBean
                if (readyCreateData != null && readyCreateData.category != null && readyCreateData.category.isNotEmpty()) {
                    mTypeList.clear()
                    mTypeList.addAll(readyCreateData.category)
                    categoryBean = readyCreateData.category[0]
                    CachesHelp.saveDemandTyp(categoryBean)
                    showProductTypePopup()
                }
            }
        })
    }


    private fun initListener() {
        // Must run before loadDemandType, since showCategory sets mProductBase.typeId and reading
        // the lateinit property before this would throw.
        mProductBase = ProductBase()

        InputLengthHelper.applyLengthFilter(findViewById<EditText>(R.id.et_type), this.maxLength)
        findViewById<EditText>(R.id.et_type).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // Trimming turns a whitespace-only title into an empty one, so the next button
                    // rejects it.
                    productTitle = editable.toString().trim()
                }
            }
        })
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_product_type).setOnClickListener(View.OnClickListener {
            // mTypeList is never null here, so in practice this returns only on an empty list.
            if (mTypeList == null || mTypeList.size <= 0) {
                return@OnClickListener
            }
            if (popWindow != null) {
                popWindow!!.show()
            }
        })

        findViewById<Button>(R.id.bt_next).setOnClickListener(View.OnClickListener {

            // The title is checked before the category, so only the first missing field's message
            // is shown.
            when {
                (TextUtils.isEmpty(productTitle)) -> showToast(getString(R.string.must_input_product_describe))
                (TextUtils.isEmpty(productTypeCode)) -> showToast(getString(R.string.must_choose_category))
                else -> {
                    // mProductBase is filled before the verification check, so a blocked tap still
                    // leaves these values written.
                    mProductBase.setGuarantee(guarantee)
                    mProductBase.tradeType = tradeType
                    mProductBase.setmProductTypeCode(productTypeCode)
                    mProductBase.title = productTitle
                    // Guaranteed trades need level 2 verification first
                    if (guarantee) {
                        // A false return stops here without opening the next screen.
                        if (!CerDialogHelp.showVerifyDialogWithLevel(this, 2)) {
                            return@OnClickListener
                        }
                    }

                    // The request code lets onActivityResult recognise the reply.
                    ReleaseProductActivity.start(this, mProductBase, releaseRequestCode)

                }
            }
        })

        findViewById<ImageView>(R.id.iv_guarantee_tips).setOnClickListener(View.OnClickListener {
            showTipsDialog()
        })
        findViewById<SwitchView>(R.id.switchview).setOnClickCheckedListener {
            tradeType = if (findViewById<SwitchView>(R.id.switchview).isChecked) 1 else 0
        }

        findViewById<SwitchView>(R.id.sv_guarantee).setOnClickCheckedListener {
            // Inverted: checked gives false and unchecked gives true.
            guarantee = !(findViewById<SwitchView>(R.id.sv_guarantee).isChecked)
        }
    }


    /**
     * Sets the label, productTypeCode and typeId; mProductBase's product type code is copied from
     * productTypeCode only when next is tapped.
     */
    private fun showCategory(bean: CategoryBean) {
        findViewById<TextView>(R.id.tv_product_type).text = bean.name
        productTypeCode = bean.code
        mProductBase.typeId = bean.id
    }


    /**
     * Preselects the first category, then builds a popup anchored to the category label. A
     * selection updates the code, the name, the ProductBase fields and the label. Every
     * onItemSelect call dismisses the popup, even with a null item.
     */
    private fun showProductTypePopup() {
        showCategory(mTypeList[0])
        popWindow = CommonPopUtil.getCommonPopWin(this, findViewById(R.id.tv_product_type), mTypeList, object : CommonPopUtil.PopItemListener<CategoryBean> {
            override fun onItemSelect(categoryBean: CategoryBean?) {
                if (categoryBean != null) {
                    productTypeCode = categoryBean.code
                    productTypeName = categoryBean.name
                    mProductBase.setmProductTypeCode(categoryBean.code)
                    mProductBase.typeId = categoryBean.id
                    findViewById<TextView>(R.id.tv_product_type).text = productTypeName
                }
                if (popWindow != null) {
                    popWindow!!.dismiss()
                }
            }
        })
    }


    /**
     * Only read after onItemSelect has overwritten it.
     */
    private var productTypeName = "\u62ab\u7d22"


    private fun showTipsDialog() {
        // Multiplying before dividing keeps the fraction. If ScreenUtils.getScreenWidth() returns 1080, the width is 810.
        // Dividing 3 by 4 first would give 0.
        val dialog = JBaseDialog(this, ScreenUtils.getScreenWidth() * 3 / 4, 0, R.layout.dialog_demand_tips, R.style.ActionSheetDialogStyle)
        // This button only closes the dialog.
        dialog.findViewById<Button>(R.id.bt_toSetting).setOnClickListener(View.OnClickListener { dialog.dismiss() })
        dialog.show()
    }


    public override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_create)
        initListener()
        loadDemandType()
        loadReadyCreateData()
    }

    /**
     * Required by the interface; ignores every change.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the result and the request code must match, so a cancelled release keeps this
        // screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == releaseRequestCode) {
            EventBus.getDefault().post(DemandReleasedEvent())
            finish()
        }
    }

    companion object ReleaseEntranceLauncher {
        private const val releaseRequestCode = 11

        /**
         * Starts without a request code, so the caller receives no result from this screen.
         */
        fun start(context: Context) {
            val intent = Intent(context, ReleaseEntranceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
