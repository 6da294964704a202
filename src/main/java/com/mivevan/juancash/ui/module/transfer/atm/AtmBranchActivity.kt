/*
 * Lists bank names in an indexed, sectioned RecyclerView and fills it from the server. onInit sets
 * the layout, then initView creates one empty list and hands that same instance to the adapter,
 * the SuspensionDecoration and the banks field. loadBanks later refills that list in place, so all
 * three see the new data. The order matters: banks is lateinit and is only assigned in initView,
 * so loading must start after it.
 */
package com.mivevan.juancash.ui.module.transfer.atm

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.card.Bank
import com.mivevan.juancash.bean.card.TBank
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.net.LoginValidCallback

class AtmBranchActivity : RequestActivity() {

    companion object {}


    lateinit var adapter: BankAdapter

    private lateinit var banks: ArrayList<TBank>


    private lateinit var decoration: SuspensionDecoration


    /**
     * Copies only the code and name from each Bank into a new TBank appended to banks; duplicates
     * in the input are kept.
     */
    private fun addBanks(list: List<Bank>) {
        for (bank in list) {
            val tBank = TBank()
            tBank.bankCode = bank.bankCode
            tBank.bankName = bank.bankName
            banks.add(tBank)
        }
    }



    private fun loadBanks() {
        execute(TradeRepository.getBanks2(null), object : LoginValidCallback<List<Bank>>(this@AtmBranchActivity) {
            override fun onSuccess(list: List<Bank>?) {
                super.onSuccess(list)
                // A null or empty reply leaves whatever is already shown; clearing first keeps a
                // repeated load from doubling the list.
                if (null != list && !list.isEmpty()) {
                    banks.clear()
                    addBanks(list)
                    adapter.notifyDataSetChanged()
                    val indexBar = findViewById<IndexBar>(R.id.indexBar);
                    // The index bar gets the refilled list after the adapter is notified, so its
                    // letters are rebuilt from the same data the rows show.
                    indexBar.setmSourceDatas(banks).invalidate();
                }

            }

            override fun onError(e: Throwable?) {
                super.onError(e)

            }
        })
    }
    private fun loadData5() {
        loadBanks()

    }

    private fun initView() {
        val mTvSideBarHint = findViewById<TextView>(R.id.tvSideBarHint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener { finish() }

        val mDatas: ArrayList<TBank> = ArrayList()

        banks = mDatas
        adapter= BankAdapter(this,mDatas)
        val mLayoutManager:LinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_details).setLayoutManager(mLayoutManager)
        findViewById<RecyclerView>(R.id.rv_details).setAdapter(adapter)


        //IndexBar
        val mIndexBar:IndexBar = findViewById(R.id.indexBar);
        // Index bar taps show their letter in tvSideBarHint and scroll through this layout
        // manager; setNeedRealIndex(true) is set before any data arrives.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint).setNeedRealIndex(true).setmLayoutManager(mLayoutManager);

        decoration= SuspensionDecoration(this, mDatas)
        findViewById<RecyclerView>(R.id.rv_details).addItemDecoration(decoration);
        findViewById<RecyclerView>(R.id.rv_details).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


    }

    /**
     * obtain raw data here
     */
    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_atm_branch)

        initView();
        loadData5();



    }

}
