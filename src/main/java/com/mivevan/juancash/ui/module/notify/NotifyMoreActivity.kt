/*
 * Opens a screen that lists every entry of up to two JSON object strings passed as intent extras.
 * start writes the extras under the companion keys. onInit then sets the layout, initView reads
 * the extras back and binds NotifyAdapter to the activity's own items list, and fillItems parses
 * each string into rows and refreshes the adapter. Because the adapter holds that same list,
 * fillItems must run after initView has created the adapter.
 */
package com.mivevan.juancash.ui.module.notify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import com.mivevan.juancash.ui.module.pay.detail.DetailItem
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.json.JsonMap

class NotifyMoreActivity : BaseTitleActivity() {

    companion object{
        private val promotionSupplementKey = "key_promotionSupplement"
        private val supplementKey = "key_supplement"
        private val typeKey = "key_type"

        fun getPromotionSupplementKey(): String {
            return promotionSupplementKey
        }

        fun getSupplementKey(): String {
            return supplementKey
        }

        fun getTypeKey(): String {
            return typeKey
        }

        /**
         * Null arguments are stored as null extras and read back as null, which fillItems treats
         * as an empty string.
         */
        fun start(context: Context,supplement:String?,promotionSupplement:String?,type: String?){
            val intent= Intent(context, NotifyMoreActivity::class.java)
            intent.putExtra(getPromotionSupplementKey(),promotionSupplement)
            intent.putExtra(getSupplementKey(),supplement)
            intent.putExtra(getTypeKey(),type)
            context.startActivity(intent)
        }
    }

    lateinit var adapter: NotifyAdapter
    private var supplement: String? = ""
    private var promotionSupplement: String? = ""
    private var type: String? = ""

    /**
     * This list is shared with the adapter, and within this class rows are only appended to it.
     */
    private val items = mutableListOf<DetailItem>()

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_notify_more)
        initView()
        fillItems()
    }

    fun getList():MutableList<DetailItem>{
        return items
    }

    /**
     * Supplement rows come first, then promotion rows, and a key present in both strings yields
     * two rows.
     */
    private fun fillItems() {
        addMapItems(supplement?:"")
        addMapItems(promotionSupplement?:"")
        adapter.notifyDataSetChanged()
    }

    /**
     * Empty strings and empty maps add nothing. Each map entry becomes one row in the map's
     * iteration order, with its value turned into a string, so {"fee":5} gives key "fee" and value
     * "5".
     */
    private fun addMapItems(str:String){
        if (str.isNotEmpty()){
            val map: Map<String, Any> = JsonMap.getMap(str)
            if (!map.isEmpty()){
                for ((key, value) in map) {
                    val item=DetailItem()
                    item.key = key
                    item.value = value.toString()
                    getList().add(item)
                }

            }
        }
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.text_more))

        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }

        type=intent.getStringExtra(typeKey)
        supplement=intent.getStringExtra(supplementKey)
        promotionSupplement=intent.getStringExtra(promotionSupplementKey)

        findViewById<RecyclerView>(R.id.rv_more).layoutManager=LinearLayoutManager(this)
        adapter=NotifyAdapter(this,getList())
        findViewById<RecyclerView>(R.id.rv_more).adapter=adapter
    }



}
