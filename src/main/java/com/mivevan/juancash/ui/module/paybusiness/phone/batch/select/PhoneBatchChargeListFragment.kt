/*
 * Shows a three-column grid of phone charge or combo products for one operator in the batch-charge
 * flow, and records which one the user picks. After lazy loading, two sources fill phoneDataMap: a
 * background read of the local cache, and a network request that also writes its result back to
 * that cache. The cached map is used only if the network map has not been stored yet. refreshList
 * rebuilds the shared phoneList from phoneDataMap for selectedType. Tapping an item marks it
 * checked, stores it in BatchHelp.curPhoneCharge and calls listener, and the pay button opens
 * BatchCheckActivity only once something is selected.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.select

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.charge.phone.PhoneChargeBean
import com.mivevan.juancash.bean.charge.phone.PhoneData
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneChargeFragment
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.module.paybusiness.phone.PromoAdapter
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.check.BatchCheckActivity
import com.mivevan.juancash.util.help.batch.BatchHelp
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cache.ChargeSupplierHelp
import com.mivevan.juancash.util.net.LoginValidCallback

class PhoneBatchChargeListFragment : LazyFragment() {
    /**
     * Created in initData and handed to the adapter, so refreshList clears and refills this same
     * list instead of replacing it.
     */
    lateinit var phoneList: MutableList<PhoneChargeBean>
    /**
     * 0 lists phoneCharge items and any other value lists combo items; 1 also shows tips1 with the
     * selected item's description.
     */
    var displayMode = 0

    /**
     * Products keyed by operator; it stays null until the cache read or the network request stores
     * a map, and fetchPhoneData uses that null to tell whether the network result came first.
     */
    var phoneDataMap: Map<String, PhoneData>? = null
    val phoneCodeCache: HashMap<String, List<String>> = HashMap()
    /**
     * Operator key looked up in phoneDataMap; only updateType changes it.
     */
    var selectedType: String? = PhoneNumberHelper.GLOBE
        private set

    var selectedCharge: PhoneChargeBean? = null
    var selectedAmount = 0.0
    lateinit var loadAdapter: PromoAdapter
    /**
     * Set only by newInstance; when it is null, a selection skips onReload.
     */
    var listener: BatchChargeSelectActivity.ReloadCallback? = null
        private set

    override fun initComponents() {
        super.initComponents()
        arguments?.let {
            // A missing key leaves displayMode at 0 and groupId at -1.
            displayMode = it.getInt(PhoneChargeFragment.INDEX_KEY, 0)
            groupId = it.getInt("key_group_id", -1)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_phone_promo

    /**
     * Becomes true in initData once phoneList exists, so resetChecks never reads the lateinit list
     * before it is created.
     */
    private var viewReady = false

    override fun initData() {
        super.initData()
        if (displayMode == 1) {
            requireView().findViewById<TextView>(R.id.tips1).visibility = View.VISIBLE
        }

        requireView().findViewById<Button>(R.id.bt_pay).text = getString(R.string.lookcoupon3)

        // The list must exist before the adapter is built, since the adapter keeps this reference.
        phoneList = mutableListOf()

        viewReady = true

        loadAdapter = PromoAdapter(context, phoneList, displayMode, object : PromoAdapter.BeanListener {
            override fun onBeanSelected(position: Int, item: PhoneChargeBean) {
                // For example, tapping position 2 of 5 items sets x_checked to 1 on index 2 and 0
                // on the other four, then redraws the whole grid.
                selectedCharge = phoneList[position]
                markChecked(phoneList, position)
                listener?.onReload()
                // The choice is kept both here and in the shared BatchHelp.curPhoneCharge.
                BatchHelp.curPhoneCharge = selectedCharge
                loadAdapter.notifyDataSetChanged()
                selectedAmount = phoneList[position].amount
                if (displayMode == 1) {
                    requireView().findViewById<TextView>(R.id.tips1).text = phoneList[position].description
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rv_load).apply {
            // Three columns with 12 units of spacing, converted by ConvertUtils.dp2px.
            layoutManager = GridLayoutManager(this@PhoneBatchChargeListFragment.context, 3, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(GridSpacingItemDecoration(3, ConvertUtils.dp2px(12f), false))
            adapter = loadAdapter
        }

        requireView().findViewById<Button>(R.id.bt_pay).setOnClickListener {
            // Rapid repeat taps are ignored, and a detached fragment with no activity does
            // nothing.
            if (!DoubleUtils.isFastDoubleClick()) {
                activity?.let { act ->
                    if (selectedCharge != null) {
                        BatchCheckActivity.start(act)
                    } else {
                        showToast(getString(R.string.tips1))
                    }
                }
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<LinearLayout>(R.id.ll_coupons).visibility = View.GONE
    }

    override fun lazyLoad() {
        // Both sources start together; each path calls refreshList, which needs phoneList and
        // loadAdapter from initData.
        loadDataAsync()
        requestData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadDataAsync() {
        // A plain thread keeps the cache read off the main thread; it is never cancelled.
        Thread { fetchPhoneData() }.start()
    }

    // Reads the cached phone data in the background, then updates the list on the UI thread
    private fun fetchPhoneData() {
        // A missing cache becomes an empty map, so phoneDataMap turns non-null but hasSelectedData
        // stays false and the list is not refreshed.
        val cached: Map<String, PhoneData> = ChargeSupplierHelp.getPhoneAll() ?: HashMap()

        // If the activity is gone, the UI update is dropped. The cached map is used only when no
        // network result has been stored yet.
        activity?.runOnUiThread {
            if (phoneDataMap == null) {
                phoneDataMap = cached
                if (hasSelectedData()) {
                    refreshList(selectedType)
                }
            }
            // Only a non-empty code map is merged, and its entries overwrite existing keys.
            if (CachesHelp.getPhoneCodeMap() != null && CachesHelp.getPhoneCodeMap().isNotEmpty()) {
                phoneCodeCache.putAll(CachesHelp.getPhoneCodeMap())
            }
        }
    }

    private fun requestData() {
        sendRequest(
            TradeRepository.getPhoneApplies2(PhoneNumberHelper.ALL),
            object : LoginValidCallback<Map<String, PhoneData>>(context) {
                override fun onSuccess(data: Map<String, PhoneData>?) {
                    super.onSuccess(data)
                    // A null response keeps whatever map is already held; a non-null one replaces
                    // it, even a cached map already shown, and is saved.
                    data?.let {
                        phoneDataMap = it
                        ChargeSupplierHelp.savePhoneAll(phoneDataMap)
                        refreshList(selectedType)
                    }
                }
            }
        )

        // PhoneCodeCallback stores the codes in CachesHelp; phoneCodeCache is filled from there
        // only by fetchPhoneData.
        sendRequest(TradeRepository.getPhoneCode2(), PhoneCodeCallback(context))
    }

    /**
     * True only for a non-empty map with an entry for selectedType; a null type is looked up as
     * "".
     */
    private fun hasSelectedData(): Boolean =
        phoneDataMap != null && (phoneDataMap?.size ?: 0) > 0 && phoneDataMap?.get(selectedType ?: "") != null

    /**
     * Appends without clearing; a null map, a missing operator or a null product list adds
     * nothing.
     */
    private fun fillList(operator: String?, list: MutableList<PhoneChargeBean>) {
        phoneDataMap?.let { map ->
            val data = map[operator]
            val items = if (displayMode == 0) {
                data?.phoneCharge ?: mutableListOf()
            } else {
                data?.combo ?: mutableListOf()
            }
            list.addAll(items)
        }
    }

    /**
     * Exactly one item is marked when selectedPos is in range; an out-of-range position clears
     * every mark.
     */
    private fun markChecked(list: MutableList<PhoneChargeBean>, selectedPos: Int) {
        for (i in list.indices) {
            if (i == selectedPos) list[i].x_checked = 1 else list[i].x_checked = 0
        }
    }

    private fun refreshList(operator: String?) {
        // Clearing first keeps repeated refreshes from duplicating items.
        phoneList.clear()
        fillList(operator, phoneList)
        loadAdapter.notifyDataSetChanged()
    }

    /**
     * Clears only the marks; selectedCharge, selectedAmount and BatchHelp.curPhoneCharge keep the
     * last choice.
     */
    fun resetChecks() {
        if (viewReady && !phoneList.isEmpty()) {
            for (item in phoneList) item.x_checked = 0
            loadAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Does not rebuild the list; the new type takes effect at the next refreshList.
     */
    fun updateType(type: String) {
        selectedType = type
    }

    var groupId = -1

    companion object {
        val KEY_INDEX = "key_index"
        private val ROW_LIMIT = 11

        /**
         * The callback goes into a field, not the Bundle, so only mode and groupId survive
         * recreation from arguments.
         */
        fun newInstance(mode: Int, groupId: Int, callback: BatchChargeSelectActivity.ReloadCallback): PhoneBatchChargeListFragment {
            val fragment = PhoneBatchChargeListFragment()
            fragment.listener = callback
            val args = Bundle()
            args.putInt(KEY_INDEX, mode)
            args.putInt("key_group_id", groupId)
            fragment.arguments = args
            return fragment
        }
    }
}
