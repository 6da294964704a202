/*
 * Shows the products for one operator type as a grid of charge amounts and a grid of combo types,
 * loaded by a single request. onInit reads OPERATOR_TYPE from the intent, wires the views and
 * adapters, and then requests the product list. On success the two backing lists are refilled in
 * place, their adapters are notified, and each section is shown or hidden depending on whether
 * data came back. Picking an amount checks only that amount, stores it here and in
 * BatchHelp.curPhoneChargeV19, and enables the pay button, which opens BatchCheckActivityV19.
 * Picking a combo opens PhoneBatchChargeSelectComboActivity, and a CloseBatchSelectEvent finishes
 * the screen.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.charge.phone.MobileProductList
import com.mivevan.juancash.bean.charge.phone.PhoneChargeV19
import com.mivevan.juancash.model.wallet.CloseBatchSelectEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneChargeAdapter
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneComboAdapter
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.check.BatchCheckActivityV19
import com.mivevan.juancash.ui.view.GridSpaceItemDecoration
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.help.batch.BatchHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BatchChargeSelectActivityV19 : RequestActivity() {

    /**
     * Holds the product item id of the last successful response; it is 0 before that or when the
     * response has none.
     */
    var proItemId = 0L
    /**
     * Set only from the intent in onInit; the setter is private.
     */
    var operatorType: String? = ""
        private set

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.phone_batch_charge_select_activityv19)

        val intent = getIntent()
        // Null when the activity is started without the extra; requestProducts then sends an empty
        // string.
        operatorType = intent?.getStringExtra(OPERATOR_TYPE)
        setupViews()

        // setupViews must run first, because the adapters must already wrap chargeList and
        // comboList when the response refills them.
        requestProducts()
    }

    private var productInfo: MobileProductList? = null
    var selectedCharge: PhoneChargeV19? = null
    /**
     * The adapter holds this same list object, so it is cleared and refilled, never replaced.
     */
    val chargeList = ArrayList<PhoneChargeV19>()
    /**
     * Kept as the default until a response carries a non-empty vendor; it is passed on to the
     * combo screen.
     */
    var vendorName: String = PhoneNumberHelper.getGlobe()
    private var chargeAdapter: PhoneChargeAdapter? = null
    private var comboAdapter: PhoneComboAdapter? = null

    /**
     * Always sends an empty service type and group id 0, so only the operator type varies between
     * requests.
     */
    private fun requestProducts() {
        val serviceType = ""
        val groupId = 0
        val operatorType = this.operatorType ?: ""
        val api = TradeRepository.getPhoneProductList(serviceType, groupId, operatorType)
        execute(api, LoginValidCallback.wrap(this, object : LoginValidCallback<MobileProductList>(this@BatchChargeSelectActivityV19) {
            override fun onSuccess(data: MobileProductList?) {
                super.onSuccess(data)
                productInfo = data
                // On a null body nothing changes, so content_layout keeps whatever visibility it
                // had before.
                if (productInfo != null) {
                    val tips = findViewById<LinearLayout>(R.id.content_layout);
                    tips.visibility = View.VISIBLE
                    proItemId =productInfo?.proItemId ?: 0
                    // A missing or empty detail list hides the amount grid and its title, but the
                    // existing items in chargeList are left as they are.
                    if (!data?.productDetailList.isNullOrEmpty()) {
                        chargeList.clear()
                        chargeList.addAll(data?.productDetailList ?: ArrayList<PhoneChargeV19>())
                        chargeAdapter?.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.phone_charge_list).visibility = View.VISIBLE;
                        findViewById<TextView>(R.id.buyLoadTitle).visibility = View.VISIBLE;
                    } else {
                        findViewById<RecyclerView>(R.id.phone_charge_list).visibility = View.GONE;
                        findViewById<TextView>(R.id.buyLoadTitle).visibility = View.GONE;
                    }

                    if (!productInfo?.types.isNullOrEmpty()) {
                        comboList.clear()
                        comboList.addAll(productInfo?.types ?: ArrayList<MobileProductList.TypesBean>())
                        comboAdapter?.notifyDataSetChanged()
                        findViewById<TextView>(R.id.buyCombo).visibility = View.VISIBLE;
                        findViewById<RecyclerView>(R.id.phone_combo_list).visibility = View.VISIBLE;
                    } else {
                        findViewById<TextView>(R.id.buyCombo).visibility = View.GONE;
                        findViewById<RecyclerView>(R.id.phone_combo_list).visibility = View.GONE;

                    }
                    // An empty or missing vendor keeps the previous vendorName.
                    if(!data?.vendor.isNullOrEmpty()){
                        vendorName =data?.vendor ?: ""
                    }

                }
            }
            override fun onError(e: Throwable?) {
                super.onError(e)
            }
            override fun onComplete() {

                super.onComplete()
            }
        }))
    }

    /**
     * Like chargeList, this is built at construction, so it already exists when setupAdapters runs
     * from onInit.
     */
    val comboList = ArrayList<MobileProductList.TypesBean>()
    private fun setupAdapters() {
        chargeAdapter = PhoneChargeAdapter(this, chargeList,
            object : PhoneChargeAdapter.ChargeListener {
                override fun onPhoneChargeSelected(position: Int, phoneCharge: PhoneChargeV19) {
                    // The item is read from chargeList by position, not taken from the phoneCharge
                    // argument.
                    selectedCharge = chargeList[position]
                    // Only the tapped item ends up checked; tapping position 2 of 5 clears items
                    // 0, 1, 3 and 4.
                    updateCheckedState(chargeList, position)
                    chargeAdapter?.notifyDataSetChanged()
                    BatchHelp.curPhoneChargeV19 = selectedCharge
                    if (selectedCharge != null) {
                        // Once enabled, the button stays enabled for later picks.
                        findViewById<Button>(R.id.btn_pay).isEnabled = true
                    }
                }
            })

        comboAdapter = PhoneComboAdapter(this, comboList,
            object : PhoneComboAdapter.OnComboSelectListener {
                override fun onComboSelected(position: Int, type: MobileProductList.TypesBean) {
                    // Passes the combo's num as an Int and the current vendorName; a null operator
                    // type or combo name becomes an empty string.
                    PhoneBatchChargeSelectComboActivity.start(this@BatchChargeSelectActivityV19,
                        type.num.toInt(), vendorName , operatorType ?: "" ,type.name ?: "");
                }
            })

        val rvLoad = findViewById<RecyclerView>(R.id.phone_charge_list);
        // Three columns with 10dp spacing in both directions; the combo grid below uses the same
        // layout.
        val loadManager = GridLayoutManager(this, 3);
        rvLoad.layoutManager = loadManager;
        rvLoad.addItemDecoration(GridSpaceItemDecoration(3, AppUtils.dpToPx(10), AppUtils.dpToPx(10)));
        rvLoad.adapter = chargeAdapter;


        val rvCombo = findViewById<RecyclerView>(R.id.phone_combo_list);
        val comboManager = GridLayoutManager(this, 3);
        rvCombo.layoutManager = comboManager;
        rvCombo.addItemDecoration(GridSpaceItemDecoration(3, AppUtils.dpToPx(10), AppUtils.dpToPx(10)));
        rvCombo.adapter = comboAdapter;
    }


    private fun setupViews() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }

        setupAdapters()

        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            // Drops a rapid second tap so that BatchCheckActivityV19 is not started twice.
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (selectedCharge != null) {
                // The vendor and item id are taken from productInfo rather than from vendorName or
                // proItemId, with "" and 0 used when they are absent.
                BatchCheckActivityV19.start(this, selectedCharge!!, productInfo?.vendor?:"", productInfo?.proItemId?:0)
            } else {
                showToast(getString(R.string.toast_top_up_no_amount))
            }
        }
    }

    /**
     * Sets the checked flag on every item, true only at targetPosition; a position outside the
     * list clears every item.
     */
    private fun updateCheckedState(list: List<PhoneChargeV19>, targetPosition: Int) {
        for (i in list.indices) {
            list[i].setChecked(i == targetPosition)
        }
    }


    override fun setEvent() = true

    override fun clearEvent() = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(item: CloseBatchSelectEvent) {
        finish()
    }

    /**
     * start puts the operator type under OPERATOR_TYPE, which onInit reads back.
     */
    companion object Launcher {
        private const val OPERATOR_TYPE = "OPERATOR_TYPE"
        fun start(context: Context, ventor: String) {
            val intent = Intent(context, BatchChargeSelectActivityV19::class.java)
            intent.putExtra(OPERATOR_TYPE, ventor);
            context.startActivity(intent)
        }
    }

}
