/*
 * Shows a form of remitter parameters in a RecyclerView and saves the filled values to the server.
 * onInit parses any remitter JSON passed in, builds the adapter, fills the form from the cached
 * parameter list, then fetches a fresh list. Both lists go through fillParameterValues and
 * buildParameterList, which wrap them with a header row and a footer row and restore saved values
 * and selections. remitterData is the shared record of values: it is given to the adapter,
 * extended on submit, and returned to the caller. A global layout listener compares the visible
 * window height with its first measurement to tell the adapter when the soft keyboard opens or
 * closes.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.android.framework.logger.AppUtils
import com.android.framework.logger.AppLogger
import com.google.gson.JsonElement
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.emqb2b.state.ButtonStateEvent
import com.mivevan.juancash.ui.module.emqb2b.parameter.ParameterFiller
import com.mivevan.juancash.ui.module.emqglobal.adapter.ParameterAdapter
import com.mivevan.juancash.ui.module.emqglobal.event.ScrollEvent
import com.mivevan.juancash.ui.view.InputMethodLayout
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Collections
import java.util.Locale
import kotlin.math.abs

/**
 * The adapter is given this activity as both its action listener and its event listener, and the
 * keyboard listener interface is satisfied with an empty callback.
 */
class EmqGlobalRemiterFillInfoActivity : BaseTitleCompatRequestActivity(), FillInfoActions, ActivityEventActions,
    InputMethodLayout.onKeyboardsChangeListener {
    /**
     * Holds -1 until the first global layout, then keeps that layout's visible bottom edge as the
     * baseline for later layouts.
     */
    var windowBottom = -1
    /**
     * Treats the keyboard as open when the visible height is more than 150dp below the first
     * measured height. For example, a baseline of 2000px and a current height of 1200px give an
     * offset of 800, which is passed to the adapter. A smaller difference counts as closed and
     * clears the adapter's keyboard flag.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)

            val height = rect.height()
            val bottom = rect.bottom
            val contentBottom = bottom - findViewById<TitleBar>(R.id.title_bar).height
            val rlayoutManager =
                (findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager
            var view: View? = null
            if (rlayoutManager != null) {
                // Finds the row currently being edited. When there is no adapter, -1 is used as
                // the position.
                view = rlayoutManager.findViewByPosition(adapter?.getCurrentPosition() ?: -1)
            }
            // The first layout only records the baseline height. screenHeight is set here and is
            // compared against on every later layout.
            if (screenHeight.toInt() == 0) {
                screenHeight = height
                AppLogger.debug(
                    "ghome",
                    "6---------"
                )
                if (adapter != null && adapter!!.isKeyboardShow()) adapter?.setKeyboardShow(
                    false,
                    0
                )
            } else if ((screenHeight != height && abs(screenHeight - height) > AppUtils.dpToPx(
                    150
                ))
            ) {
                val offset = screenHeight - height
                keyboardHeight = offset
                if (view != null) {
                    val viewTop = view.top
                    val viewHeight = view.height
                    val lastItemBottomPosition = viewTop + viewHeight - contentBottom //LastitemView的底端离标题栏底部的间距
                    // The adapter is told only when the visible bottom is above the first recorded
                    // bottom. It is told at most once per opening, because of the isKeyboardShow
                    // check. Both branches below pass the same offset; only their logs differ.
                    if (rect.bottom < windowBottom) {
                        if (lastItemBottomPosition > 0) {
                            AppLogger.debug(
                                "ghome",
                                "2--------- postion " + (adapter?.getCurrentPosition() ?: 0)
                            )
                            if (adapter != null && !adapter!!.isKeyboardShow()) {
                                AppLogger.debug(
                                    "ghome",
                                    "2----1-----"
                                )
                                adapter?.setKeyboardShow(true, offset)
                            }
                        } else {
                            AppLogger.debug(
                                "ghome",
                                "2----2-----"
                            )
                            if (adapter != null && !adapter!!.isKeyboardShow()) {
                                AppLogger.debug(
                                    "ghome",
                                    "2----3-----"
                                )
                                adapter?.setKeyboardShow(true, offset)
                            }
                        }
                    } else if (rect.bottom > windowBottom) {
                        AppLogger.debug(
                            "ghome",
                            "3---------"
                        )
                    } else {
                        AppLogger.debug(
                            "ghome",
                            "4---------"
                        )
                    }
                } else {
                    AppLogger.debug(
                        "ghome",
                        "10---------"
                    )
                }
                AppLogger.debug(
                    "hzd",
                    ("SoftKeyboard height = " + offset + "  " + "screenHeight =" + AppUtils.getScreenHeight())
                )
            } else {
                AppLogger.debug(
                    "ghome",
                    "5---------"
                )
                if (adapter != null && adapter!!.isKeyboardShow()) adapter?.setKeyboardShow(
                    false,
                    0
                )
            }
            // Set only after the first pass, so the first layout never compares against -1.
            if (windowBottom == -1) {
                windowBottom = rect.bottom
            }
        }
    }

    private var country: CountryBean? = null
    private var adapter: ParameterAdapter? = null
    /**
     * Visible frame height from the first layout, used as the keyboard-closed baseline.
     */
    private var screenHeight = 0
    /**
     * Last keyboard offset measured by the layout listener.
     */
    private var keyboardHeight: Int = 0
    /**
     * Rows backing the adapter: a header row (flag 1), the server parameters, and a footer row
     * (flag 2).
     */
    private val parameters = ArrayList<ParameterFillInfo>()
    /**
     * Values keyed by parameter name. It must be parsed in onInit before initView, because the
     * adapter is constructed with this object.
     */
    private var remitterData = JSONObject()
    /**
     * Index from parameter name to its row. A repeated name keeps the later entry.
     */
    private val parameterMap: HashMap<String?, ParameterFillInfo> =
        HashMap()

    /**
     * "business" selects the business title and cache key. Any other value, including null,
     * selects the individual ones.
     */
    private var segment: String? = ""
    /**
     * Requests the parameter list for the current segment. On success the list is sorted in place
     * by sort and cached under the segment's key before values are filled in. Passing remitter
     * means saved values should be copied onto the rows.
     */
    private fun fetchParameters(remitter: JSONObject? = null) {
        execute(
            ApiEndpoints.getParameterList(
                segment,
                "source"
            ),
            object : LoginValidCallback<List<ParameterFillInfo>>(this@EmqGlobalRemiterFillInfoActivity) {
                override fun onSuccess(result: List<ParameterFillInfo>?) {
                    super.onSuccess(result)
                    sortParameters(result)
                    val cacheKey = if(segment=="business")"KEY_GLOBAL_PARAMETER_BUSINESS_REMIT"
                    else "KEY_GLOBAL_PARAMETER_INDIVIDUL_REMIT"
                    EmqCachesHelp.saveParameterByType(cacheKey, result)
                    if(remitter==null){
                        fillParameterValues(result)
                    }else{
                        fillParameterValues(result, remitter)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
    }

    /**
     * With a list of 5 parameters this produces 7 rows: position 0 is the header, positions 1 to 5
     * are the parameters, and position 6 is the footer. A null or empty list leaves parameters
     * empty, and the adapter is not notified.
     */
    private fun buildParameterList(list: List<ParameterFillInfo>?) {
        parameters.clear()
        if ((list?.size ?: 0) > 0) {
            val parameterFillInfo: ParameterFillInfo =
                ParameterFillInfo()
            //默认第一行属性为基本信息
            parameterFillInfo.flag=1
            parameters.add(parameterFillInfo)
            val lastItem = list!!.get(list.size - 1)
            lastItem.isLastItem=(true)
            parameters.addAll(list)
            val parameterFillInfo2: ParameterFillInfo =
                ParameterFillInfo()
            parameterFillInfo2.flag=2
            parameters.add(parameterFillInfo2)

            adapter?.notifyDataSetChanged()
            //建立索引
            for (parameterFillInfo in list) {
                parameterMap.put(parameterFillInfo.parameter, parameterFillInfo)
                // A mobile number saved as "x y" is shown as "y". Tokens after the second are
                // dropped.
                if (parameterFillInfo.parameter == "mobile_number") {
                    val strings =
                        parameterFillInfo.parameterValue?.split(" ")
                    if ((strings?.size ?: 0) > 1) {
                        parameterFillInfo.parameterValue=(strings?.get(1))
                    }
                }
            }
            // Runs after the rows exist, so selections read from remitterData can be attached to
            // them.
            applySelectedValues(
                remitterData,
                ParameterFiller.parseParameterList(remitterData)
            )
            adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ButtonStateEvent) {
        adapter?.handleEvent(event.enabled)
    }

    /**
     * Compares each parameter name against every key of the object. Only non-empty values whose
     * text starts with "{" and ends with "}" are parsed. Their optional name, code and alias
     * fields become the selection for that parameter, and plain text values are skipped.
     */
    fun applySelectedValues(
        `object`: JSONObject?,
        selectParameters: List<ParameterFillInfo?>?
    ) {
        for (parameterFillInfo in selectParameters ?: ArrayList()) {
            for (key in ParameterFiller.listKeys(`object`)) {
                if (key == parameterFillInfo?.parameter && !TextUtils.isEmpty(`object`?.getString(key))) {
                    val selectValueBean = SelectValueBean()
                    val value = `object`?.getString(key)
                    if (value != null && value.startsWith("{") && value.endsWith("}")) {
                        val objectChoose = JSONObject(value)
                        if (objectChoose.has("name")) {
                            selectValueBean.name=(objectChoose.getString("name"))
                        }
                        if (objectChoose.has("code")) {
                            selectValueBean.code=(objectChoose.getString("code"))
                        }
                        if (objectChoose.has("alias")) {
                            selectValueBean.alias=(objectChoose.getString("alias"))
                        }
                        adapter?.setSelectValue(
                            parameterFillInfo!!.parameter,
                            selectValueBean
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the list in remitterData under "parameterShow" as a JSON array, using an empty array
     * when parsing yields null. If remitterData then holds fewer than 3 keys, each parameter name
     * is added with an empty value. For a fresh record, "parameterShow" alone gives 1 key, so
     * every name is added. Saved values are read from remitterData for the parameter names that
     * obj contains.
     */
    private fun fillParameterValues(
        list: List<ParameterFillInfo>?,
        obj: JSONObject? = null
    ) {
        val arrays: JSONArray = JSON.parseArray(JSON.toJSONString(list)) ?: JSONArray()
        remitterData.put("parameterShow", arrays)
        if (remitterData.length() < 3) {
            for (fillInfo in list ?: ArrayList()) {
                remitterData.put(fillInfo.parameter, "")
            }
        }

        if (obj != null) {
            val remitterKey = ArrayList<String?>()
            val keyIterator = obj.keys()
            while (keyIterator != null && keyIterator.hasNext()) {
                remitterKey.add(keyIterator.next())
            }
            for (fillInfo in list ?: ArrayList()) {
                for (key in remitterKey) if (key == fillInfo.parameter) {
                    fillInfo.parameterValue=(remitterData.getString(key))
                }
            }
        }
        buildParameterList(list)
    }

    private fun initView() {

        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(if (segment=="business") R.string.emq_fill_info_remitter
        else R.string.fill_info_remitter))

        findViewById<TitleBar>(R.id.title_bar).setBackListener { v -> onBackClick(v) }

        // stackFromEnd keeps the rows anchored to the bottom of the list, near the footer.
        val mLinearLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this)
        mLinearLayoutManager.stackFromEnd = true
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(mLinearLayoutManager)
        // When the list's bottom edge moves up, for example when a keyboard resizes it, the view
        // scrolls to the last row.
        findViewById<RecyclerView>(R.id.recyclerView).addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> scrollToLastOnLayout(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) }
        adapter = ParameterAdapter(
            this,
            parameters,
            remitterData,
            segment
        )

        adapter?.setOnActionListener(this)
        adapter?.setOnEventListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
    }


    private fun onBackClick(v: View?) {
        finish()
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }


    override fun clickHide(): Boolean {
        return false
    }

    override fun onKeyBoardStateChange(state: Int, oldKeyboardHeight: Int, newKeyboardHeight: Int) {
    }
    /**
     * Acts only when the new bottom is smaller than the old one, for example 1800 to 1100. The
     * scroll is posted so it runs after the current layout pass.
     */
    private fun scrollToLastOnLayout(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (bottom < oldBottom) {
            findViewById<RecyclerView>(R.id.recyclerView).post(Runnable {
                scrollToLast()
            })
        }
    }
    /**
     * With rows built, the last position is the footer row. Zero items means no scroll.
     */
    private fun scrollToLast() {
        val listSize = adapter?.itemCount?:0
        if (listSize > 0) {
            findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(listSize - 1)
        }
    }
    /**
     * Sorts the same list object that is later cached and displayed, in ascending order of sort.
     */
    private fun sortParameters(list: List<ParameterFillInfo>?) {
        Collections.sort(
            list,
            Comparator { o1, o2 ->
                compareBySort(
                    o1, o2
                )
            })
    }

    private fun compareBySort(first: ParameterFillInfo, second: ParameterFillInfo): Int {
        // Equal sort values return 0, so the sort keeps their original order.
        return if (first.sort < second.sort) -1 else if (first.sort > second.sort) 1 else 0
    }

    /**
     * A second tap within DoubleUtils' fast-click window is ignored. The save request is sent only
     * if every parameter passes TradeRepository.validateParameterList.
     */
    override fun submit() {
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        if (TradeRepository.validateParameterList(this, parameters)) submitRemitter()
    }

    override fun openCaseActivity() {

        // Country may be null, in which case a null abbreviation is passed.
        EmqFillInfoCaseActivity.start(
            this,
            country?.abbreviation,
            segment,"source"
        )
    }

    /**
     * The uid is written into remitterData itself. parameterShow and clientShowVOS are cleared
     * only in the copy that is sent, along with the added segment. On success, the full
     * remitterData, still including parameterShow, is returned to the caller under
     * KEY_REQUEST_DATA with RESULT_OK.
     */
    private fun submitRemitter() {
        remitterData.put("uid", UserInfo.getInstance().uid)
        val obj = JSON.parseObject(remitterData.toString())
        obj.put("parameterShow", null)
        obj.put("clientShowVOS", null)
        obj.put("segment", segment)
        execute(
            ApiEndpoints.saveRemitter(obj),
            LoginValidCallback.wrap(
                this,
                object : LoginValidCallback<JsonElement>(this@EmqGlobalRemiterFillInfoActivity) {
                    override fun onSuccess(response: JsonElement?) {
                        super.onSuccess(response)
                        val nextIntent = Intent()
                        nextIntent.putExtra(
                            "KEY_REQUEST_DATA",
                            JSON.parseObject(remitterData.toString())
                        )
                        setResult(RESULT_OK, nextIntent)
                        finish()
                    }

                    override fun onComplete() {
                        super.onComplete()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // The activity stays open on error so the user can try again.
                        showToast(getString(R.string.network_error))
                    }
                })
        )
    }


    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_emq_global_remiter_fill_info)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        applyStatusBarStyle(R.id.title_bar)
        // A missing extra leaves segment null, which selects the individual variant.
        segment = intent?.getStringExtra("SEGMENT_GLOBAL")
        if (intent?.extras?.getParcelable<CountryBean>(remitConfigKey) != null) {
            country = intent?.extras?.getParcelable(remitConfigKey)
        }
        // An empty string or the text "null", in any case, leaves remitterData as an empty object.
        val remitterString = intent?.getStringExtra(remitterKey)?:""
        if (!TextUtils.isEmpty(remitterString) && remitterString.toLowerCase(Locale.ROOT) != "null") remitterData =
            JSONObject(remitterString)
        initView()
        val cacheKey = if(segment=="business")"KEY_GLOBAL_PARAMETER_BUSINESS_REMIT"
        else "KEY_GLOBAL_PARAMETER_INDIVIDUL_REMIT"
        // Filling from the cache first shows a form before the network request returns. A record
        // with a non-empty id also has its saved values copied onto the rows.
        val cache = EmqCachesHelp.getParameterByType(cacheKey)
        if (!remitterData.has("id") || TextUtils.isEmpty(remitterData.getString("id"))) {
            fillParameterValues(cache)
        }else{
            fillParameterValues(cache, remitterData)
        }
        if (!remitterData.has("id") || TextUtils.isEmpty(remitterData.getString("id"))) {
            fetchParameters()
        }else{
            fetchParameters(remitterData)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The same listener instance added in onInit is removed here.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // The picker returns the chosen value and the parameter it belongs to. A missing value
            // is applied as an empty SelectValueBean.
            1001 -> {
                val selectValueBean = data?.getParcelableExtra<SelectValueBean>("KEY_REQUEST_DATA")
                val otherParameter = data?.getStringExtra("KEY_REQUEST_OTHER_PARAMETER")
                adapter?.setSelectValue(
                    otherParameter,
                    selectValueBean ?: SelectValueBean()
                )
            }
            // A country result is mapped to a selection: abbreviation becomes code, countryNameEn
            // becomes name, and countryName becomes alias.
            100001 -> {
                val countryBean: CountryBean? =
                    data?.getExtras()?.getParcelable<CountryBean>("data")
                val otherParameter: String? =
                    data?.getExtras()?.getString("KEY_REQUEST_OTHER_PARAMETER")
                val selectValueBean = SelectValueBean()
                selectValueBean.code=(countryBean?.abbreviation)
                selectValueBean.name=(countryBean?.countryNameEn)
                selectValueBean.alias=(countryBean?.countryName)
                adapter?.setSelectValue(otherParameter, selectValueBean)
            }
            1003 -> {
                val selectValueBean = data?.getParcelableExtra<SelectValueBean>("KEY_REQUEST_DATA")
                val otherParameter = data?.getStringExtra("KEY_REQUEST_OTHER_PARAMETER")
                adapter?.setSelectValue(
                    otherParameter,
                    selectValueBean ?: SelectValueBean()
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: ScrollEvent){
        val groupList = findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls two rows past the position carried by the event.
        groupList?.smoothScrollToPosition(message.position+2)
    }
companion object {

        /**
         * Request code used by start. Callers compare it, through getRequestCode, in their own
         * onActivityResult.
         */
        private val requestCode: Int = 1001

        fun getRequestCode(): Int = requestCode
        private val remitConfigKey: String = "KEY_BEAN_REMIT_CONFIG"
        private val remitterKey: String = "KEY_BEAN_REMITTER"

    /**
     * remitter is the saved record as a JSON string and may be null. segment chooses between the
     * business and individual variants. The result arrives in the caller's onActivityResult under
     * getRequestCode.
     */
    fun start(
        context: Activity,
        country: CountryBean?,
        remitter: String?,
        segment: String
        ) {
        val intent = Intent(context, EmqGlobalRemiterFillInfoActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable(remitConfigKey, country)
        intent.putExtras(bundle)
        intent.putExtra(remitterKey, remitter)
        intent.putExtra("SEGMENT_GLOBAL", segment)
        context.startActivityForResult(intent, requestCode)
    }


}
}
