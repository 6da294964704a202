/*
 * Shows a detail list of key/value rows, built either from a parcelled TradeData.RowsBean or from
 * a JSON string, both taken from the launch Intent. onInit runs initView first, so the extras are
 * read before loadDetails uses them. loadDetails turns the map into DetailItem rows and formats
 * known time keys. It holds back the two supplement entries for a more button that opens
 * NotifyMoreActivity with them and the type.
 */
package com.mivevan.juancash.ui.module.notify

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.resp.TradeData
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import com.mivevan.juancash.ui.module.pay.detail.DetailItem
import com.mivevan.juancash.util.help.DetailsHelp
import com.mivevan.juancash.util.json.JsonMap
import com.mivevan.juancash.util.time.QmkjTimeUtils
import kotlinx.android.synthetic.main.activity_notify_detail.*

/**
 * 显示消息详情
 */
class NotifyDetailActivity : BaseTitleActivity() {

    lateinit var adapter: NotifyAdapter
    val list: MutableList<DetailItem> = ArrayList<DetailItem>()
    private var extraString: String? = null
    var type: String? = null
        private set
    var rowsBean: TradeData.RowsBean? = null
        private set
    // Taken from the map's "supplement" entry. It stays empty when there is none, and together
    // with promotionSupplement it decides whether bt_more is shown.
    private var supplement = ""
    private var promotionSupplement = ""

    private fun loadDetails() {
        // rowsBean takes priority; extraString is parsed only when no bean was passed.
        val map: Map<String, Any>? = if (rowsBean == null) {
            JsonMap.getMap(extraString)
        } else {
            DetailsHelp.INSTANCE.getHashMap(rowsBean!!)
        }
        if (map != null) {
            for ((key, value) in map) {
                val item = DetailItem()
                // Empty keys and null values are skipped, and the DetailItem made for them is
                // dropped.
                if (key.isEmpty() || value == null) {
                    continue
                }
                if (rowsBean != null) {
                    // Rows built from a bean are highlighted; rows built from JSON are not.
                    item.setHighlight(true)
                }
                item.setKey(key)
                item.setValue(value.toString())
                // The two supplement keys are stored for the more screen and never become rows.
                if (key == "promotionSupplement") {
                    promotionSupplement = value.toString()
                    continue
                }
                if (key == "supplement") {
                    supplement = value.toString()
                    continue
                }
                if (key == "processingTime" || key == "creationTime" || key ==
                        "paymentTime" || key ==
                        "Application Time" || key == "Arrival Time") {
                    // Values under these time keys must parse as a Long, which
                    // QmkjTimeUtils.getFullTime formats in place of the raw number.
                    item.setValue(QmkjTimeUtils.getFullTime(value.toString().toLong()))
                }
                list.add(item)
            }
            // The button is shown only when at least one supplement arrived; otherwise it keeps
            // the visibility set in the layout.
            if (supplement.isNotEmpty() || promotionSupplement.isNotEmpty()) {
                bt_more.visibility = View.VISIBLE
            }
        }
        // The adapter is attached after the list is filled, and also when the map is null, which
        // shows an empty list.
        rv_more.adapter = adapter
    }

    private fun initView() {
        title_bar.setBackListener { finish() }
        title_bar.setTitle(getString(R.string.details))
        rv_more.layoutManager = LinearLayoutManager(this)
        adapter = NotifyAdapter(this, list)
        extraString = intent.getStringExtra(EXTRA_STR_KEY)
        rowsBean = intent.getParcelableExtra(EXTRA_ROWS_BEAN_KEY)
        type = intent.getStringExtra(EXTRA_TYPE_KEY)
        // supplement and promotionSupplement are read when the button is clicked, so the listener
        // sees the values loadDetails sets after it.
        bt_more.setOnClickListener { NotifyMoreActivity.start(this@NotifyDetailActivity, supplement, promotionSupplement, type) }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_notify_detail)
        initView()
        loadDetails()
    }


    companion object {
        private const val EXTRA_STR_KEY = "key_str_extra"
        private const val EXTRA_TYPE_KEY = "key_type"
        private const val EXTRA_ROWS_BEAN_KEY = "key_rows_bean"
    }
}
