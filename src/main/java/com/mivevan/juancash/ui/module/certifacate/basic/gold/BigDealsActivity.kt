/*
 * Collects transaction type, frequency and amount range for up to three block-trade verification
 * entries and submits them along with those entries' uploaded files. The entries come from
 * VerifyApplyFilter.getType13Applies over the VerifyData in the launch intent, and they are
 * rebuilt whenever a VerifyDataHolder event arrives. Each of the three rows has three
 * SpinnerLayouts, whose choices are written into firstDealParams, secondDealParams or
 * thirdDealParams. onInit must fill the spinners and their defaults in loadVerifyData before
 * restoreSavedParams overwrites them with JSON kept in each entry's description. The next button
 * sends the params as descList, then sends the base info, then opens ApplyConfirmActivity; an OK
 * result from that screen, or a VerifySubmittedEvent, closes this one.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.android.framework.widget.bean.DialogBox
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.R as PictureR
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.BigDealParams
import com.mivevan.juancash.bean.verify.StringL
import com.mivevan.juancash.bean.verify.UpdateVerifityInfoReq
import com.mivevan.juancash.bean.verify.UpdateVerifyInfoReqSub
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyBaseInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifySubmittedEvent
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.module.certifacate.basic.confirm.ApplyConfirmActivity
import com.mivevan.juancash.ui.module.certifacate.views.SpinnerLayout
import com.mivevan.juancash.ui.module.certifacate.views.image.PhotoSelectActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.net.BaseCallback
import com.mivevan.juancash.util.net.LoginValidCallback
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout has exactly three rows (ids ending in 1, 2 and 3). List indices 0, 1 and 2 map to
 * those rows and to the first, second and third params objects.
 */
class BigDealsActivity : RequestActivity() {

    /**
     * Holds the latest VerifyData, whether from the intent, an event or a server reply. It is
     * passed on to OtherReasonUpgradeActivity and ApplyConfirmActivity.
     */
    var verifyData: VerifyData? = null
    /**
     * Set only from the intent's VerifyData; events do not replace it. submitVerifyInfo sends it
     * as the second request, after setting accountType to BLOCK_TRADE.
     */
    var baseInfo: VerifyBaseInfo? = null
        private set
    /**
     * Holds the current choices for row 1. It starts with option 0 of each list and may be
     * replaced wholesale by restoreSavedParams. The spinner listeners read the property each time
     * they fire, so they write into whichever object it holds at that moment.
     */
    var firstDealParams = BigDealParams()
        private set
    var secondDealParams = BigDealParams()
        private set
    var thirdDealParams = BigDealParams()
        private set
    /**
     * Holds entries in the order getType13Applies returns them. The state labels, the row click
     * handlers and the submit indices all rely on this order.
     */
    val bigDealVoList: ArrayList<VerifityApplyVO> = ArrayList<VerifityApplyVO>()
    /**
     * Cleared and refilled on every submit, with one item for each entry that has at least one
     * image.
     */
    val descList = arrayListOf<UpdateVerifyInfoReqSub>()

    /**
     * Delivered on the main thread. It replaces the list, but refreshes the labels only when there
     * are at least three entries; with fewer, the labels keep their old text. baseInfo and the
     * three params objects are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        event.verifyData?.apply {
            this@BigDealsActivity.verifyData = this
            bigDealVoList.clear()
            bigDealVoList.addAll(VerifyApplyFilter.getType13Applies(this))
            if (bigDealVoList.size > 2) {
                updateStateView(bigDealVoList[0], findViewById(R.id.trade_state1))
                updateStateView(bigDealVoList[1], findViewById(R.id.trade_state2))
                updateStateView(bigDealVoList[2], findViewById(R.id.trade_state3))
            }
        }
    }

    /**
     * loadVerifyData must run first: restoreSavedParams indexes bigDealVoList and reselects
     * spinners that must already hold their data.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_big_deals)
        initTitleBar()

        loadVerifyData()
        restoreSavedParams()

    }

    private fun loadVerifyData() {
        // Reads the VerifyData stored under verifyKey.
        val data = intent?.getSerializableExtra(verifyKey) as VerifyData
        verifyData = data
        baseInfo = data.baseInfo
        // Appends without clearing. The only other writer, the event handler, clears the list
        // first.
        bigDealVoList.addAll(VerifyApplyFilter.getType13Applies(data))
        if (bigDealVoList.size > 2) {
            updateStateView(bigDealVoList[0], findViewById(R.id.trade_state1))
            updateStateView(bigDealVoList[1], findViewById(R.id.trade_state2))
            updateStateView(bigDealVoList[2], findViewById(R.id.trade_state3))
        }

        // Three option lists shared by all three rows. Each StringL pairs the Chinese and English
        // labels found at the same index.
        val tradeTypeList: ArrayList<StringL> = ArrayList<StringL>()
        val tradeZoneList: ArrayList<StringL> = ArrayList<StringL>()
        val tradeFrencyList: ArrayList<StringL> = ArrayList<StringL>()

        //交易类型
        val paymentTypes = CertifyOptions.paymentTypeOptionsZh()
        val paymentTypesEn = CertifyOptions.paymentTypeOptionsEn()

        //交易区间
        val tradeRanges = CertifyOptions.amountRangeOptionsZh()
        val tradeRangesEn = CertifyOptions.amountRangeOptionsEn()


        //交易频度
        val tradeFrencys = CertifyOptions.frequencyOptionsZh()
        val tradeFrencysEn = CertifyOptions.frequencyOptionsEn()

        // Only indices 0 to 2 are read, so each CertifyOptions list needs at least three entries,
        // or this throws IndexOutOfBoundsException.
        for (i in 0..2) {
            tradeTypeList.add(StringL().apply {
                cnName = paymentTypes[i]
                enName = paymentTypesEn[i]
            })
        }

        for (i in 0..2) {
            tradeZoneList.add(StringL().apply {
                cnName = tradeRanges[i]
                enName = tradeRangesEn[i]
            })
        }

        for (i in 0..2) {
            tradeFrencyList.add(StringL().apply {
                cnName = tradeFrencys[i]
                enName = tradeFrencysEn[i]
            })
        }

        //设置 spplinner layout 的左边文字
        findViewById<SpinnerLayout>(R.id.trade_type1).setLeftText(getString(R.string.certify_trade_type))
        findViewById<SpinnerLayout>(R.id.trade_frency1).setLeftText(getString(R.string.certify_trade_frequency))
        findViewById<SpinnerLayout>(R.id.trade_zone1).setLeftText(getString(R.string.certify_trade_zone_))

        findViewById<SpinnerLayout>(R.id.trade_type2).setLeftText(getString(R.string.certify_trade_type))
        findViewById<SpinnerLayout>(R.id.trade_frency2).setLeftText(getString(R.string.certify_trade_frequency))
        findViewById<SpinnerLayout>(R.id.trade_zone2).setLeftText(getString(R.string.certify_trade_zone_))

        findViewById<SpinnerLayout>(R.id.trade_type3).setLeftText(getString(R.string.certify_trade_type))
        findViewById<SpinnerLayout>(R.id.trade_frency3).setLeftText(getString(R.string.certify_trade_frequency))
        findViewById<SpinnerLayout>(R.id.trade_zone3).setLeftText(getString(R.string.certify_trade_zone_))


        //-----------------------------trade 1-----------------------
        findViewById<SpinnerLayout>(R.id.trade_type1).setData(tradeTypeList)
        findViewById<SpinnerLayout>(R.id.trade_type1).setSelectedItem(this, tradeTypeList[0])
        firstDealParams.transactionType = tradeTypeList[0].cnName
        firstDealParams.transactionTypeEn = tradeTypeList[0].enName
        findViewById<SpinnerLayout>(R.id.trade_type1).setOnItemChosseListener{
            firstDealParams.transactionType = tradeTypeList[it].cnName
            firstDealParams.transactionTypeEn = tradeTypeList[it].enName
        }


        findViewById<SpinnerLayout>(R.id.trade_frency1).setData(tradeFrencyList)
        findViewById<SpinnerLayout>(R.id.trade_frency1).setSelectedItem(this, tradeFrencyList[0])
        firstDealParams.trancsationFrequency = tradeFrencyList[0].cnName
        firstDealParams.trancsationFrequencyEn = tradeFrencyList[0].enName
        findViewById<SpinnerLayout>(R.id.trade_frency1).setOnItemChosseListener{
            firstDealParams.trancsationFrequency = tradeFrencyList[it].cnName
            firstDealParams.trancsationFrequencyEn = tradeFrencyList[it].enName
        }


        findViewById<SpinnerLayout>(R.id.trade_zone1).setData(tradeZoneList)
        findViewById<SpinnerLayout>(R.id.trade_zone1).setSelectedItem(this, tradeZoneList[0])
        firstDealParams.transactionRange = tradeZoneList[0].cnName
        firstDealParams.transactionRangeEn = tradeZoneList[0].enName
        findViewById<SpinnerLayout>(R.id.trade_zone1).setOnItemChosseListener {
            firstDealParams.transactionRange = tradeZoneList[it].cnName
            firstDealParams.transactionRangeEn = tradeZoneList[it].enName
        }


        //-----------------------------trade 2-----------------------
        findViewById<SpinnerLayout>(R.id.trade_type2).setData(tradeTypeList)
        findViewById<SpinnerLayout>(R.id.trade_type2).setSelectedItem(this, tradeTypeList[0])
        secondDealParams.transactionType = tradeTypeList[0].cnName
        secondDealParams.transactionTypeEn = tradeTypeList[0].enName
        findViewById<SpinnerLayout>(R.id.trade_type2).setOnItemChosseListener{
            secondDealParams.transactionType = tradeTypeList[it].cnName
            secondDealParams.transactionTypeEn = tradeTypeList[it].enName
        }

        findViewById<SpinnerLayout>(R.id.trade_frency2).setData(tradeFrencyList)
        findViewById<SpinnerLayout>(R.id.trade_frency2).setSelectedItem(this, tradeFrencyList[0])
        secondDealParams.trancsationFrequency = tradeFrencyList[0].cnName
        secondDealParams.trancsationFrequencyEn = tradeFrencyList[0].enName
        findViewById<SpinnerLayout>(R.id.trade_frency2).setOnItemChosseListener{
            secondDealParams.trancsationFrequency = tradeFrencyList[it].cnName
            secondDealParams.trancsationFrequencyEn = tradeFrencyList[it].enName
        }


        findViewById<SpinnerLayout>(R.id.trade_zone2).setData(tradeZoneList)
        findViewById<SpinnerLayout>(R.id.trade_zone2).setSelectedItem(this, tradeZoneList[0])
        secondDealParams.transactionRange = tradeZoneList[0].cnName
        secondDealParams.transactionRangeEn = tradeZoneList[0].enName
        findViewById<SpinnerLayout>(R.id.trade_zone2).setOnItemChosseListener {
            secondDealParams.transactionRange = tradeZoneList[it].cnName
            secondDealParams.transactionRangeEn = tradeZoneList[it].enName
        }

        //-----------------------------trade 3-----------------------
        findViewById<SpinnerLayout>(R.id.trade_type3).setData(tradeTypeList)
        findViewById<SpinnerLayout>(R.id.trade_type3).setSelectedItem(this, tradeTypeList[0])
        thirdDealParams.transactionType = tradeTypeList[0].cnName
        thirdDealParams.transactionTypeEn = tradeTypeList[0].enName
        findViewById<SpinnerLayout>(R.id.trade_type3).setOnItemChosseListener{
            thirdDealParams.transactionType = tradeTypeList[it].cnName
            thirdDealParams.transactionTypeEn = tradeTypeList[it].enName
        }

        findViewById<SpinnerLayout>(R.id.trade_frency3).setData(tradeFrencyList)
        findViewById<SpinnerLayout>(R.id.trade_frency3).setSelectedItem(this, tradeFrencyList[0])
        thirdDealParams.trancsationFrequency = tradeFrencyList[0].cnName
        thirdDealParams.trancsationFrequencyEn = tradeFrencyList[0].enName
        findViewById<SpinnerLayout>(R.id.trade_frency3).setOnItemChosseListener{
            thirdDealParams.trancsationFrequency = tradeFrencyList[it].cnName
            thirdDealParams.trancsationFrequencyEn = tradeFrencyList[it].enName
        }


        findViewById<SpinnerLayout>(R.id.trade_zone3).setData(tradeZoneList)
        findViewById<SpinnerLayout>(R.id.trade_zone3).setSelectedItem(this, tradeZoneList[0])
        thirdDealParams.transactionRange = tradeZoneList[0].cnName
        thirdDealParams.transactionRangeEn = tradeZoneList[0].enName
        findViewById<SpinnerLayout>(R.id.trade_zone3).setOnItemChosseListener {
            thirdDealParams.transactionRange = tradeZoneList[it].cnName
            thirdDealParams.transactionRangeEn = tradeZoneList[it].enName
        }

        // Taps are debounced with DoubleUtils. An entry whose isDescribe is 1 opens
        // OtherReasonUpgradeActivity with the current verifyData and a request code; any other
        // value opens PhotoSelectActivity. The size guard ignores taps on rows that have no entry.
        findViewById<RelativeLayout>(R.id.trade_state1_layout).setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            if (bigDealVoList.size > 0) {
                if (bigDealVoList[0].isDescribe == 1) {
                    OtherReasonUpgradeActivity.start(this, verifyData, bigDealVoList[0], OtherResonUPgradeListActivity.getRequestCode(), "BLOCK_TRADE")
                } else {
                    PhotoSelectActivity.start(this, bigDealVoList[0], "BLOCK_TRADE")
                }
            }
        }
        // Same handling as row 1, for the entry at index 1.
        findViewById<RelativeLayout>(R.id.trade_state2_layout).setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            if (bigDealVoList.size > 1) {
                if (bigDealVoList[1].isDescribe == 1) {
                    OtherReasonUpgradeActivity.start(this, verifyData, bigDealVoList[1], OtherResonUPgradeListActivity.getRequestCode(), "BLOCK_TRADE")
                } else {
                    PhotoSelectActivity.start(this, bigDealVoList[1], "BLOCK_TRADE")
                }
            }
        }
        // Same handling as row 1, for the entry at index 2.
        findViewById<RelativeLayout>(R.id.trade_state3_layout).setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            if (bigDealVoList.size > 2) {
                if (bigDealVoList[2].isDescribe == 1) {
                    OtherReasonUpgradeActivity.start(this, verifyData, bigDealVoList[2], OtherResonUPgradeListActivity.getRequestCode(), "BLOCK_TRADE")
                } else {
                    PhotoSelectActivity.start(this, bigDealVoList[2], "BLOCK_TRADE")
                }
            }
        }

        // Example: states [3,0,0] pass the first check, but no entry is in state 1 or 2, so the
        // upload dialog shows. States [1,0,3] submit. States [3,3,3], or an empty list, show the
        // all-certified dialog.
        findViewById<Button>(R.id.bt_next).setOnClickListener {
            if (hasUnverifiedItems()) {
                val unVerifyList = bigDealVoList.filter { item -> item.state == 1 || item.state == 2 }
                if (unVerifyList.isEmpty()) {
                    showErrorDialog(getString(R.string.upload_relate_file))
                } else {
                    submitVerifyInfo()
                }
            } else {
                showErrorDialog(getString(R.string.certify_has_certifiy_all_file))
            }
        }
    }

    /**
     * Reselects each row's spinners from the BigDealParams JSON kept in that entry's description.
     * This makes a reopened screen show the last submitted choices instead of option 0.
     */
    private fun restoreSavedParams() {


        // With no entries the screen closes. The return matters because the index 0 lookup below
        // would throw on an empty list.
        if(bigDealVoList.size == 0){
            Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
            finish()
            return;
        }


        //从 description 字段中恢复之前已选中的信息

        //------------------------ do check1------------------------------
        val desc1 = bigDealVoList[0].description ?: ""
        // The brace test only keeps out plain-text descriptions, such as those written through
        // OtherReasonUpgradeActivity. It does not check that the JSON is well formed.
        if (!TextUtils.isEmpty(desc1) && desc1.startsWith("{") && desc1.endsWith("}")) {
            val gson = Gson()
            // The parsed object replaces firstDealParams as a whole. Any field missing from the
            // JSON stays at its default in BigDealParams, not at the spinner's option 0.
            val savedParams = gson.fromJson<BigDealParams>(desc1, object : TypeToken<BigDealParams>() {}.type)
            if (savedParams != null) {
                firstDealParams = savedParams
                var tradeTypeItem = StringL()
                tradeTypeItem.enName = firstDealParams.transactionTypeEn
                tradeTypeItem.cnName = firstDealParams.transactionType
                var tradrFrencyItem = StringL()
                tradrFrencyItem.cnName = firstDealParams.trancsationFrequency
                tradrFrencyItem.enName = firstDealParams.trancsationFrequencyEn
                var tradeZoneItem = StringL()
                tradeZoneItem.cnName = firstDealParams.transactionRange
                tradeZoneItem.enName = firstDealParams.transactionRangeEn
                //恢复已经选中的数据
                findViewById<SpinnerLayout>(R.id.trade_type1).setSelectedItem(this, tradeTypeItem)
                findViewById<SpinnerLayout>(R.id.trade_frency1).setSelectedItem(this, tradrFrencyItem)
                findViewById<SpinnerLayout>(R.id.trade_zone1).setSelectedItem(this, tradeZoneItem)
            }
        }

        //------------------------ do check2------------------------------
        val desc2 = if (bigDealVoList.size > 1) bigDealVoList[1].description ?: "" else ""
        if (!TextUtils.isEmpty(desc2) && desc2.startsWith("{") && desc2.endsWith("}")) {
            val gson = Gson()
            val savedParams = gson.fromJson<BigDealParams>(desc2, object : TypeToken<BigDealParams>() {}.type)
            if (savedParams != null) {
                secondDealParams = savedParams
                var tradeTypeItem = StringL()
                tradeTypeItem.enName = secondDealParams.transactionTypeEn
                tradeTypeItem.cnName = secondDealParams.transactionType
                var tradrFrencyItem = StringL()
                tradrFrencyItem.cnName = secondDealParams.trancsationFrequency
                tradrFrencyItem.enName = secondDealParams.trancsationFrequencyEn
                var tradeZoneItem = StringL()
                tradeZoneItem.cnName = secondDealParams.transactionRange
                tradeZoneItem.enName = secondDealParams.transactionRangeEn
                //恢复已经选中的数据
                findViewById<SpinnerLayout>(R.id.trade_type2).setSelectedItem(this, tradeTypeItem)
                findViewById<SpinnerLayout>(R.id.trade_frency2).setSelectedItem(this, tradrFrencyItem)
                findViewById<SpinnerLayout>(R.id.trade_zone2).setSelectedItem(this, tradeZoneItem)
            }
        }


        //------------------------ do check3------------------------------
        val desc3 = if (bigDealVoList.size > 2) bigDealVoList[2].description ?: "" else ""
        if (!TextUtils.isEmpty(desc3) && desc3.startsWith("{") && desc3.endsWith("}")) {
            val gson = Gson()
            val savedParams = gson.fromJson<BigDealParams>(desc3, object : TypeToken<BigDealParams>() {}.type)
            if (savedParams != null) {
                thirdDealParams = savedParams
                var tradeTypeItem = StringL()
                // Missing fields become empty strings before the items are built for row 3.
                tradeTypeItem.enName = thirdDealParams.transactionTypeEn ?: ""
                tradeTypeItem.cnName = thirdDealParams.transactionType ?: ""
                var tradrFrencyItem = StringL()
                tradrFrencyItem.cnName = thirdDealParams.trancsationFrequency ?: ""
                tradrFrencyItem.enName = thirdDealParams.trancsationFrequencyEn ?: ""
                var tradeZoneItem = StringL()
                tradeZoneItem.cnName = thirdDealParams.transactionRange ?: ""
                tradeZoneItem.enName = thirdDealParams.transactionRangeEn ?: ""
                //恢复已经选中的数据
                findViewById<SpinnerLayout>(R.id.trade_type3).setSelectedItem(this, tradeTypeItem)
                findViewById<SpinnerLayout>(R.id.trade_frency3).setSelectedItem(this, tradrFrencyItem)
                findViewById<SpinnerLayout>(R.id.trade_zone3).setSelectedItem(this, tradeZoneItem)
            }
        }


    }

    /**
     * The back arrow closes the screen without saving. Choices survive only once they have been
     * submitted into the descriptions.
     */
    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }

    /**
     * Closes this screen whenever a VerifySubmittedEvent is posted, wherever it comes from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifySubmittedEvent) {
        finish()
    }


    /**
     * Returns false only when every entry has state 3. For example, [3,3,3] gives false and
     * [3,1,3] gives true. An empty list also gives false, because 0 equals 0.
     */
    private fun hasUnverifiedItems(): Boolean {
        if (bigDealVoList.filter { item -> item.state == 3 }.size == bigDealVoList.size) {
            return false
        } else {
            return true
        }
    }


    companion object {

        /**
         * The key that loadVerifyData reads.
         */
        private val verifyKey = "key_verify"
        /**
         * Extras are written under AccountUpgradeReasonActivity.getExtraKey(); loadVerifyData
         * reads them back under verifyKey.
         */
        fun start(context: Context, data: VerifyData) {
            val intent = Intent(context, BigDealsActivity::class.java)
            // VerifyData is cast to Serializable for putExtra, so it must implement that interface
            // at runtime.
            intent.putExtra(AccountUpgradeReasonActivity.getExtraKey(), data as java.io.Serializable)
            context.startActivity(intent)
        }


    }

    /**
     * Shows a warning dialog whose confirm button does nothing beyond closing it. Touching outside
     * does not close it.
     */
    private fun showErrorDialog(tips: String) {
        DialogHelper.showDialog(this, tips, getString(R.string.warm_tips), getString(R.string.confirm), object : ButtonClickListener {
            override fun onButtonClick() {
            }
        }).setCanceledOnTouchOutside(false)
    }


    /**
     * Results are handled only when resultCode is RESULT_OK; other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // Request codes 1001 to 1003 are picture results. obtainMultipleResult parses the
                // picked media from the result intent, and the first item's compressPath is read.
                1001, 1002, 1003 -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    selectList[0].compressPath
                }
                // 确认页返回后关闭
                2222 -> {
                    finish()
                }
            }
        }
    }


    /**
     * Builds one UpdateVerifyInfoReqSub per entry that has images, then sends two requests in a
     * row. The first sends the block-trade descriptions. On success the second sends baseInfo, and
     * its result opens the confirm page.
     */
    private fun submitVerifyInfo() {
        val updateVerifityInfoReq = UpdateVerifityInfoReq()
        descList.clear();
        // Example: image counts [2,0,1] give two items, one for index 0 with firstDealParams and
        // one for index 2 with thirdDealParams. The description field receives a copy, so later
        // spinner changes do not alter items already built.
        bigDealVoList.forEachIndexed { i, item ->
            val imgCount = item.imageUrls?.size ?: 0
            if (imgCount > 0) {
                val descItem = UpdateVerifyInfoReqSub()
                descItem.verifityId = (item.verifityId)
                val descBigDeals = BigDealParams()

                // Only indices 0 to 2 are copied. An entry at a later index would be sent with an
                // empty BigDealParams.
                when (i) {
                    0 -> {
                        descBigDeals.transactionType = (firstDealParams.transactionType)
                        descBigDeals.trancsationFrequency = (firstDealParams.trancsationFrequency)
                        descBigDeals.transactionRange = (firstDealParams.transactionRange)

                        descBigDeals.transactionTypeEn = (firstDealParams.transactionTypeEn)
                        descBigDeals.trancsationFrequencyEn = (firstDealParams.trancsationFrequencyEn)
                        descBigDeals.transactionRangeEn = (firstDealParams.transactionRangeEn)

                    }
                    1 -> {
                        descBigDeals.transactionType = (secondDealParams.transactionType)
                        descBigDeals.trancsationFrequency = (secondDealParams.trancsationFrequency)
                        descBigDeals.transactionRange = (secondDealParams.transactionRange)

                        descBigDeals.transactionTypeEn = (secondDealParams.transactionTypeEn)
                        descBigDeals.trancsationFrequencyEn = (secondDealParams.trancsationFrequencyEn)
                        descBigDeals.transactionRangeEn = (secondDealParams.transactionRangeEn)

                    }
                    2 -> {
                        descBigDeals.transactionType = (thirdDealParams.transactionType)
                        descBigDeals.trancsationFrequency = (thirdDealParams.trancsationFrequency)
                        descBigDeals.transactionRange = (thirdDealParams.transactionRange)

                        descBigDeals.transactionTypeEn = (thirdDealParams.transactionTypeEn)
                        descBigDeals.trancsationFrequencyEn = (thirdDealParams.trancsationFrequencyEn)
                        descBigDeals.transactionRangeEn = (thirdDealParams.transactionRangeEn)
                    }
                }

                descItem.description = (descBigDeals)
                descList.add(descItem)
            }
        }


        // When no entry has images, nothing is sent and the loading dialog is never shown.
        if (descList.size == 0) {
            Toast.makeText(this, getString(R.string.please_upload_bid_file), Toast.LENGTH_SHORT).show();
            return;
        }

        // Keeps a reference to the activity for use inside the anonymous callbacks, where this
        // refers to the callback object.
        var activity = this@BigDealsActivity
        LoadDialog.show(activity)
        // BLOCK_TRADE is the same account type string passed to the row screens and to the confirm
        // page.
        updateVerifityInfoReq.accountType = "BLOCK_TRADE"
        updateVerifityInfoReq.descList = descList;
        // updateBlockTradVerifyData2 sends the descriptions. Its callback dismisses the loading
        // dialog in onComplete.
        execute(VerifyRepository.updateBlockTradVerifyData2(updateVerifityInfoReq), object : LoginValidCallback<VerifyData>(this@BigDealsActivity) {

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(activity)
            }

            override fun onSuccess(data: VerifyData?) {
                super.onSuccess(data)

                // Uses the tap debounce again. When it reports a fast repeat, the second request
                // is not sent.
                if (DoubleUtils.isFastDoubleClick())
                    return

                if (data != null) {
                    activity.verifyData = data
                    // Posting VerifyDataHolder triggers onMessageEvent, which rebuilds
                    // bigDealVoList and the state labels from the returned data.
                    EventBus.getDefault().post(VerifyDataHolder(data))
                    // baseInfo still comes from the launch intent. It gets the account type before
                    // being sent, and an empty VerifyBaseInfo is used if it is null.
                    baseInfo?.accountType = "BLOCK_TRADE"
                    execute(VerifyRepository.updateVerifityInfo2(baseInfo
                            ?: VerifyBaseInfo()), object : BaseCallback<VerifyData?>() {

                        // Overridden with an empty body, so any DialogBox passed to this callback
                        // is not shown here.
                        override fun onMessageShow(dialogBox: DialogBox) {
                        }

                        // Dismisses the same loading dialog as the outer callback.
                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(activity)
                        }

                        // A null result does nothing, so the confirm page opens only when data is
                        // returned.
                        override fun onSuccess(data: VerifyData?) {
                            data?.apply {
                                activity.verifyData = this
                                // Passes the type of the first entry in bigDealVoList as the last
                                // argument.
                                val t = bigDealVoList[0].type
                                // Opens the confirm page with request code 2222, which
                                // onActivityResult uses to close this screen on OK.
                                ApplyConfirmActivity.start(activity, this@apply, 2222, "BLOCK_TRADE", t)
                                EventBus.getDefault().post(VerifyDataHolder(this))
                            }
                        }

                    })

                }
            }

        })
    }


    /**
     * Maps state 0 to 3 onto the strings certify_wait_upload, certify_upder_certify,
     * certify_failed and certify_had_certify, each with its own color. Any other state leaves the
     * TextView's text and color unchanged.
     */
    fun updateStateView(verifityApplyVO: VerifityApplyVO, tv: TextView) {
        when (verifityApplyVO.state) {
            0 -> {
                tv.text = getString(R.string.certify_wait_upload)
                tv.setTextColor(resources.getColor(PictureR.color.gray999Text))
            }
            1 -> {
                tv.text = getString(R.string.certify_upder_certify)
                tv.setTextColor(resources.getColor(PictureR.color.blue_common))
            }
            2 -> {
                tv.text = getString(R.string.certify_failed)
                tv.setTextColor(resources.getColor(PictureR.color.yellow_e35c2d))
            }
            3 -> {
                tv.text = getString(R.string.certify_had_certify)
                tv.setTextColor(resources.getColor(PictureR.color.homeText))
            }
        }
    }


}
