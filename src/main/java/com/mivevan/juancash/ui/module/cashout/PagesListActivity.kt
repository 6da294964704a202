/*
 * Lists every page of one ConfigPagesList, passed in the launching intent, under a title bar named
 * after the group. Taps go to ConfigPageHelp.pageJumps. Pages appear in the list's own order,
 * without the orderId sort or ten-item cap that CashOutPageGroupAdapter applies.
 */
package com.mivevan.juancash.ui.module.cashout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pages.ConfigPagesList
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.pageJump.ConfigPageHelp

class PagesListActivity : RequestActivity() {

    private var item: ConfigPagesList? = null
    private var adapter: PageIconAdapter? = null
    private var needArrow = false
    private var title: String = ""

    companion object {
        /**
         * The extra keys here must match those read in onInit; item travels as a Parcelable.
         */
        fun start(context: Context, item: ConfigPagesList, isNeedArrow: Boolean) {
            val intent = Intent(context, PagesListActivity::class.java)
            intent.putExtra("KEY_IS_NEED_ARROW", isNeedArrow)
            intent.putExtra("key_item", item)
            context.startActivity(intent)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.ac_pages_list)
        // Without extras, needArrow is false and item is null, which gives an empty title and no
        // rows.
        needArrow = intent.getBooleanExtra("KEY_IS_NEED_ARROW", false)
        item = intent.getParcelableExtra("key_item")
        initViews()
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(item?.name ?: "")
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.list_temple).layoutManager = LinearLayoutManager(this)
        adapter = PageIconAdapter(getmGlideRequest(), object : PageIconAdapter.PageClickListener {
            override fun onPageClick(page: ConfigPages) {
                ConfigPageHelp.pageJumps(this@PagesListActivity, page)
            }
        }, needArrow)
        findViewById<RecyclerView>(R.id.list_temple).adapter = adapter
        adapter?.setNewData(item?.commonPageVOS)
        adapter?.notifyDataSetChanged()
    }
}
