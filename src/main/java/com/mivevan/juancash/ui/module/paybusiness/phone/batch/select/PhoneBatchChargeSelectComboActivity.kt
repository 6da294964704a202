/*
 * Shows the combo products for the operator and combo type passed in the Intent, and lets the user
 * pick one before checkout. onInit reads the extras, sets up the list and pay button, then
 * requests products; the response fills comboList in place, which the adapter shares, and may
 * replace vendor. A tap marks one row checked and enables the pay button. Pressing pay hands
 * selectedCombo, vendor and the response's proItemId to BatchCheckActivityV19.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.charge.phone.MobileProductList
import com.mivevan.juancash.bean.charge.phone.PhoneChargeV19
import com.mivevan.juancash.model.wallet.CloseBatchSelectEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneComboAdapter2
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.check.BatchCheckActivityV19
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lists combo products for the comboType and operator passed in, and forwards the chosen one to
 * BatchCheckActivityV19. Any CloseBatchSelectEvent event closes the screen.
 */
class PhoneBatchChargeSelectComboActivity : RequestActivity() {
    private var comboType: Int = 0
    private var operatorType: String = ""
    /**
     * Stays null until a row is tapped; pressing pay before that shows the tips1 toast instead.
     */
    var selectedCombo: PhoneChargeV19? = null
    private var productList: MobileProductList? = null
    /**
     * Mirrors proItemId from the response; the pay button reads productList directly.
     */
    var selectedItemId: Long = 0L
    /**
     * Starts as GLOBE and is replaced only by a non-empty vendor from the response.
     */
    var vendor: String? = PhoneNumberHelper.GLOBE
    private var adapter: PhoneComboAdapter2? = null
    /**
     * Shared with the adapter, so it is cleared and refilled in place.
     */
    private val comboList = ArrayList<PhoneChargeV19>()

    override fun clearEvent() = false
    override fun hideKeyBoard() = true
    override fun setEvent() = true

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_phone_charge_v19)

        // Missing extras fall back to 0 and "".
        comboType = intent?.getIntExtra("COMBO_TYPE", 0) ?: 0
        operatorType = intent?.getStringExtra("OPERATOR_TYPE") ?: ""

        setupRecycler()
        setupViews()
        loadCombos()
    }

    private fun setupRecycler() {
        // Only the position is used, as an index into comboList.
        adapter = PhoneComboAdapter2(this, comboList) { position, _ ->
            selectedCombo = comboList[position]
            updateChecked(comboList, position)
            adapter?.notifyDataSetChanged()
            // The button is enabled once any row is chosen and is never disabled again here.
            if (selectedCombo != null) {
                findViewById<Button>(R.id.btn_pay).isEnabled = true
            }
        }
        findViewById<RecyclerView>(R.id.rv_combo_list).apply {
            layoutManager = LinearLayoutManager(this@PhoneBatchChargeSelectComboActivity)
            adapter = this@PhoneBatchChargeSelectComboActivity.adapter
        }
    }

    private fun setupViews() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        findViewById<TitleBar>(R.id.title_bar).setTitle(
            intent?.getStringExtra("TITLE_KEY") ?: getString(R.string.phone_combo_mobile)
        )

        findViewById<Button>(R.id.btn_pay)?.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                if (selectedCombo != null) {
                    // Before any response arrives, this passes a null vendor as "" and a missing
                    // proItemId as 0.
                    BatchCheckActivityV19.start(
                        this@PhoneBatchChargeSelectComboActivity,
                        selectedCombo, vendor ?: "", productList?.proItemId ?: 0L
                    )
                } else {
                    showToast(getString(R.string.tips1))
                }
            }
        }
    }

    private fun loadCombos() {
        execute(
            TradeRepository.getPhoneProductList("", comboType, intent?.getStringExtra("OPERATOR_TYPE") ?: ""),
            LoginValidCallback.wrap(this, object : LoginValidCallback<MobileProductList>(this@PhoneBatchChargeSelectComboActivity) {
                override fun onSuccess(t: MobileProductList?) {
                    super.onSuccess(t)
                    productList = t
                    // A null response leaves content_layout hidden or shown as before and the list
                    // unchanged.
                    if (productList != null) {
                        findViewById<LinearLayout>(R.id.content_layout).visibility = View.VISIBLE
                        selectedItemId = productList?.proItemId ?: 0L
                        // An empty or null detail list keeps the previous comboList rather than
                        // clearing it.
                        if (t?.productDetailList.isNullOrEmpty() == false) {
                            comboList.clear()
                            comboList.addAll(t?.productDetailList ?: ArrayList())
                            adapter?.notifyDataSetChanged()
                        }
                        if (!TextUtils.isEmpty(t?.vendor)) {
                            vendor = t?.vendor ?: ""
                        }
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
        )
    }

    /**
     * For example, with 4 items and position 1 the flags become false, true, false, false.
     */
    private fun updateChecked(list: List<PhoneChargeV19>, selectedPosition: Int) {
        var i = 0
        while (i < list.size) {
            list[i].isChecked = (i == selectedPosition)
            i++
        }
    }

    /**
     * Runs on the main thread, and any CloseBatchSelectEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseBatchSelectEvent) {
        finish()
    }

    companion object {
        /**
         * The title falls back to phone_combo_mobile when the TITLE_KEY extra is null.
         */
        fun start(context: Context, comboType: Int, supplyType: String, operatorType: String, title: String) {
            val intent = Intent(context, PhoneBatchChargeSelectComboActivity::class.java)
            intent.putExtra("COMBO_TYPE", comboType)
            intent.putExtra("COMBO_SUPPLY_TYPE", supplyType)
            intent.putExtra("OPERATOR_TYPE", operatorType)
            intent.putExtra("TITLE_KEY", title)
            context.startActivity(intent)
        }
    }
}
