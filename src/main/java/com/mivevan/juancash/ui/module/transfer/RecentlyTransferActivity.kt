/*
 * Lists recent payees and returns the chosen one to the caller as an activity result. onInit sets
 * the layout, then initView creates the payee list and the PayeeAdapter over that list, then
 * loadPayees fills the list from TradeRepository.getPayRecords2. The list instance given to the
 * adapter is the one that loadPayees clears and refills in place, followed by
 * notifyDataSetChanged. initView must therefore run before loadPayees, because both lateinit
 * fields are assigned there.
 */
package com.mivevan.juancash.ui.module.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.card.PayeeData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.net.LoginValidCallback

class RecentlyTransferActivity : RequestActivity() {

    private lateinit var adapter: PayeeAdapter
    private lateinit var payees: MutableList<PayeeData>

    fun getAdapter(): PayeeAdapter {
        return adapter
    }

    fun setAdapter(adapter: PayeeAdapter) {
        this.adapter = adapter
    }

    fun getList(): MutableList<PayeeData> {
        return payees
    }

    fun setList(payees: MutableList<PayeeData>) {
        this.payees = payees
    }

    private fun loadPayees() {
        execute(TradeRepository.getPayRecords2(),
                object : LoginValidCallback<List<PayeeData>>(this@RecentlyTransferActivity) {

                    override fun onSuccess(result: List<PayeeData>?) {
                        super.onSuccess(result)
                        // Clearing first makes a repeated load replace the payees instead of
                        // appending to them.
                        getList().clear()
                        if (result != null) {
                            getList().addAll(result)
                            getAdapter().notifyDataSetChanged()
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                    }

                }
        )
    }

    private fun initView() {

        val titleBar: TitleBar = findViewById(R.id.title_bar)
        titleBar.setBackListener {
            finish()
        }

        // Both lateinit fields are assigned here. Reading them earlier throws
        // UninitializedPropertyAccessException.
        setList(ArrayList<PayeeData>())
        setAdapter(PayeeAdapter(getList()))

        getAdapter().setOnPayeeClickListener(object : PayeeAdapter.OnPayeeClickListener {
            override fun onPayeeClick(payeeData: PayeeData) {
                // The caller reads the payee back from this intent under getPayDataKey(),
                // alongside RESULT_OK.
                val data = Intent()
                data.putExtra(getPayDataKey(), payeeData)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        })

        findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_record).adapter = getAdapter()

    }

    companion object {
        private val PAY_DATA = "KEY_PAY_DATA"

        fun getPayDataKey(): String {
            return PAY_DATA
        }

        /**
         * The caller must handle onActivityResult for requestCode. Leaving through the back button
         * sets no result, so the caller receives RESULT_CANCELED.
         */
        fun start(activity: AppCompatActivity, requestCode: Int) {
            val intent = Intent()
            intent.setClass(activity, RecentlyTransferActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.recently_activity)
        initView()
        loadPayees()
    }
}
