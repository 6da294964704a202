/*
 * Shows a form for a B2B remitter's details and submits it. On start it rebuilds the form from
 * remitter JSON passed in the intent when that JSON has a non-empty id and a parameter list;
 * otherwise it fetches the parameter definitions for the remittance config. Parameters are sorted
 * by sort and placed between a header row (flag 1) and a footer row (flag 2) in fillInfoList,
 * which ParameterFillAdapter renders while writing into the shared remitterJson. Values picked on
 * other screens come back through onActivityResult into the adapter. Submitting validates
 * fillInfoList, posts remitterJson with uid and recipient fields, and returns the JSON to the
 * caller; a layout listener hides layout3 while the soft keyboard is open.
 */
package com.mivevan.juancash.ui.module.emqb2b

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.android.framework.logger.AppLogger
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.emqb2b.RemitterB
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.emqb2b.fill.CaseSelectListener
import com.mivevan.juancash.ui.module.emqb2b.fill.ParameterFillAdapter
import com.mivevan.juancash.ui.module.emqb2b.parameter.ParameterFiller
import com.mivevan.juancash.ui.module.emqb2b.state.ButtonStateEvent2
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.sahooz.library.Country
import java.util.Collections
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements CaseSelectListener so the adapter can call back into onCaseSelect.
 */
class EmqB2BRemiterFillInfoActivity2 : BaseTitleCompatRequestActivity(), CaseSelectListener {

    /**
     * Backing list handed to the adapter in initViews and checked by validateParameterList on
     * submit; it holds the header, the parameters and the footer.
     */
    private val fillInfoList = ArrayList<ParameterFillInfo>()
    private var adapter: ParameterFillAdapter? = null
    /**
     * The adapter keeps this reference from initViews, so onInit replaces it before calling
     * initViews; a later reassignment would leave the adapter writing to a different object.
     */
    private var remitterJson = JSONObject()
    /**
     * Read from the intent in onInit; supplies the country, remittance type, default mobile prefix
     * and the id used to fetch parameters.
     */
    private var remittanceConfig: RemittanceConfigVO? = null

    //需要得到参数
    private val parameterMap = HashMap<String, ParameterFillInfo>()

    /**
     * Fetches parameter definitions for the config id with the fixed "source" argument while a
     * loading dialog is shown.
     */
    private fun loadParameters(id: Long) {

        LoadDialog.show(this)
        execute(TradeRepository.getEmqParameter(id, "source"),
                object : LoginValidCallback<List<ParameterFillInfo>?>(this@EmqB2BRemiterFillInfoActivity2) {
                    override fun onSuccess(t: List<ParameterFillInfo>?) {
                        super.onSuccess(t)
                        // 排序
                        sortParameters(t)
                        //填充json节点
                        val data = JSON.parseArray(JSON.toJSONString(t))

                        remitterJson.put("parameterShow", data)
                        // 创建所有参数为空的json
                        // Before this point a fresh form's remitterJson holds only the prefix and
                        // parameterShow, two keys, so every parameter is seeded with "". Remitter
                        // JSON passed in with its own fields has more keys and keeps its values.
                        if (remitterJson.length() < 3) {
                            for (item in t ?: ArrayList()) {
                                remitterJson.put(item.parameter, "")
                            }
                        }
                        populateParameters(t)

                    }

                    // Dismisses the dialog shown in loadParameters.
                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@EmqB2BRemiterFillInfoActivity2)
                    }
                })
    }

    /**
     * Does nothing for a null or empty list. For three parameters fillInfoList gains five rows:
     * header, the three parameters, footer.
     */
    private fun populateParameters(parameters: List<ParameterFillInfo>?) {

        if ((parameters?.size ?: 0) > 0) {
            val header = ParameterFillInfo()
            header.flag = 1
            fillInfoList.add(header)

            // After sorting, this is the parameter with the largest sort value, flagged so the
            // adapter can treat it as the final input row.
            val maxItem = parameters?.get(parameters.size - 1)
            maxItem?.isLastItem = true;
            fillInfoList.addAll(parameters ?: ArrayList())

            val footer = ParameterFillInfo()
            footer.flag = 2
            fillInfoList.add(footer)

            adapter?.notifyDataSetChanged()

            for (item: ParameterFillInfo in parameters ?: ArrayList()) {
                parameterMap[item.parameter] = item
                // Keeps only the part after the first space, so "+63 123" becomes "123". A value
                // without a space is left unchanged.
                if (item.parameter == "mobile_number") {
                    val value = item.parameterValue
                    val nums = value?.split(" ")
                    if ((nums?.size ?: 0) > 1) {
                        item.parameterValue = nums?.get(1)
                    }
                }
            }

            // Select values are read from remitterJson, not from parameters, because they are stored there
            // as JSON-object strings.
            val flist = ParameterFiller.parseParameterList(remitterJson)
            fillSelectValues(remitterJson, flist)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.information))
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            onBackClicked()
        }
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        adapter = ParameterFillAdapter(this, fillInfoList, remitterJson)
        adapter?.setCaseSelectListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<Button>(R.id.btn).setOnClickListener {
            onSubmitClicked()
        }
    }

    private fun onBackClicked() {
        finish()
    }


    /**
     * Ignores rapid repeat taps before validating.
     */
    private fun onSubmitClicked() {

        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        if (TradeRepository.validateParameterList(this, fillInfoList)) {
            submitRemitter()
        }

    }

    /**
     * Sorts the list in place, ascending by sort.
     */
    private fun sortParameters(list: List<ParameterFillInfo>?) {
        Collections.sort(list) { o1: ParameterFillInfo, o2: ParameterFillInfo ->
            compareBySort(o1, o2)
        }
    }

    /**
     * Plain ascending comparison. For sorts 3, 1, 2 the order becomes 1, 2, 3, and equal sorts
     * keep their relative order because Collections.sort is stable.
     */
    private fun compareBySort(x: ParameterFillInfo, y: ParameterFillInfo): Int {
        return if (x.sort < y.sort) -1 else if (x.sort > y.sort) 1 else 0
    }

    /**
     * Writes uid, country and type into remitterJson itself, so they also appear in the result
     * handed back to the caller.
     */
    private fun submitRemitter() {

        remitterJson.put("uid", UserInfo.getInstance().uid)
        remitterJson.put("recipientCountry", remittanceConfig?.country)
        remitterJson.put("recipientType", remittanceConfig?.remittanceType)
        val json = remitterJson.toString()
        // Blanks the two display lists only in this fastjson copy that is sent; remitterJson keeps
        // parameterShow.
        val requestData = JSON.parseObject(json)
        requestData.put("parameterShow", null)
        requestData.put("clientShowVOS", null)
        execute(TradeRepository.addB2bRemitter2(requestData),
                LoginValidCallback.wrap(this, object : LoginValidCallback<RemitterB?>(this@EmqB2BRemiterFillInfoActivity2) {
                    override fun onSuccess(t: RemitterB?) {
                        super.onSuccess(t)
                        val intent = Intent()
                        // Returns the full remitterJson, including parameterShow, to the screen
                        // that launched this one under KEY_REQUEST_DATA.
                        intent.putExtra("KEY_REQUEST_DATA", JSON.parseObject(remitterJson.toString()))
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun onComplete() {
                        super.onComplete()
                    }
                }))
    }

    /**
     * For each parameter, scans every key of root. When a key matches the parameter name and its
     * value starts with "{" and ends with "}", the value is parsed as JSON and name, code and
     * alias are copied when present. Example: country = {"name":"A","code":"B"} gives a bean with
     * name A and code B and no alias. Other values are skipped.
     */
    fun fillSelectValues(root: JSONObject?, list: List<ParameterFillInfo>?) {
        list?.forEach { parameter ->
            ParameterFiller.listKeys(root).forEach { key ->
                if (key == parameter?.parameter && !TextUtils.isEmpty(root?.getString(key))) {
                    val selectValue = SelectValueBean()
                    val value = root?.getString(key)
                    if (value != null && value.startsWith("{") && value.endsWith("}")) {
                        val json = JSONObject(value)
                        if (json.has("name")) selectValue.name = json.getString("name")
                        if (json.has("code")) selectValue.code = json.getString("code")
                        if (json.has("alias")) selectValue.alias = json.getString("alias")
                        adapter?.putSelectValue(parameter.parameter, selectValue)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Used both to launch this screen and, in onActivityResult, as one of the codes treated as
         * a select result.
         */
        val requestCode = 1001
        val keyBeanRemitConfig = "KEY_BEAN_REMIT_CONFIG"
        val keyBeanRemitter = "KEY_BEAN_REMITTER"

        /**
         * Starts this screen for a result with request code 1001; on success the caller receives
         * KEY_REQUEST_DATA.
         */
        fun launch(context: Activity, remitConfig: RemittanceConfigVO?, remitterJson: String?) {
            val intent = Intent(context, EmqB2BRemiterFillInfoActivity2::class.java)
            intent.putExtra(keyBeanRemitConfig, remitConfig)
            intent.putExtra(keyBeanRemitter, remitterJson)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun setEvent(): Boolean {
        return true
    }

    /**
     * Called by the adapter; opens the case screen with the config's country and type and the
     * fixed "business" and "source" arguments.
     */
    override fun onCaseSelect() {
        EmqFillInfoCaseActivity.launch(this, remittanceConfig?.country, "business", remittanceConfig?.remittanceType, "source")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with code 1001 (country), 1003 (other) or 1004 (phone country code) is
        // handled. A missing value is stored as an empty SelectValueBean.
        if (resultCode == Activity.RESULT_OK && (requestCode == EmqB2BRemiterFillInfoActivity2.requestCode || requestCode == 1003)) {
            val value = data?.getParcelableExtra<SelectValueBean?>("KEY_REQUEST_DATA")
            // Names which parameter the returned select value belongs to.
            val parameter = data?.getStringExtra("KEY_REQUEST_OTHER_PARAMETER")
            adapter?.putSelectValue(parameter, value ?: SelectValueBean())
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1004 && data != null) {
            val country = FastJsonUtils.fromJson<Country>(data.getStringExtra("country"), object : TypeReference<Country>() {})
            // A country code "63" gives "+63"; a missing country gives just "+". The prefix is
            // stored in remitterJson and shown by the adapter.
            val code = "+" + (country?.code ?: "")
            remitterJson.put("mobile_number_prifix", code)
            adapter?.updatePhonePrefix(code)
        }
    }

    /**
     * Registered in onInit and removed in onDestroy.
     */
    private val globalLayoutListener = KeyboardLayoutListener()
    /**
     * Despite its name, this first holds the visible frame height seen at the first layout pass
     * and serves as the baseline for later passes.
     */
    private var keyboardHeight = 0

    private inner class KeyboardLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val r = Rect()
            //获取当前界面可视部分
            window.decorView.getWindowVisibleDisplayFrame(r)
            val screenHeight = r.height()
            //计算键盘的高度
            if (keyboardHeight == 0) {
                keyboardHeight = screenHeight
                findViewById<RelativeLayout>(R.id.layout3).visibility = View.VISIBLE
            } else if (keyboardHeight != screenHeight && Math.abs(keyboardHeight - screenHeight) > AppUtils.dpToPx(150)) {
                findViewById<RelativeLayout>(R.id.layout3).visibility = View.GONE
                // This local shadows the field, so the baseline stays unchanged.
                val keyboardHeight = keyboardHeight - screenHeight
                AppLogger.debugWithTag("hzd", "SoftKeyboard height = $keyboardHeight")
            } else {
                findViewById<RelativeLayout>(R.id.layout3).visibility = View.VISIBLE
            }


            ///占据位置有了变化
            if (focusBottom === -1) {
                focusBottom = r.bottom
                return
            }

            val titleBarHeight = findViewById<TitleBar>(R.id.title_bar).height.toInt()
            val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager
            // Uses -1 when the adapter is missing.
            val focusChildView = layoutManager?.findViewByPosition(adapter?.focusedPosition ?: -1)


            if (focusChildView != null) {
                val focusViewTop = focusChildView.top
                val itemHeight = focusChildView.height
                // How far the focused row's bottom extends past the visible bottom minus the title
                // bar. Example: top 900, height 200, r.bottom 1000, title 150 gives 1100 - 850 =
                // 250, so 250 px of the row is covered.
                val differ = focusViewTop + itemHeight - (r.bottom - titleBarHeight)
                val newBottom = r.bottom
                val oldBottom = focusBottom
                // A smaller bottom means the keyboard opened. Below API 23 a 112 dp bottom margin
                // is added and the view scrolls by differ; a larger bottom undoes both. From API
                // 23 on, only logging happens.
                if (newBottom < oldBottom) {
                    if (differ > 0) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            AppUtils.setMargins2(findViewById<LinearLayout>(R.id.scrollview), 0, 0, 0, AppUtils.dpToPx(112))
                            findViewById<LinearLayout>(R.id.scrollview).scrollTo(0, differ)
                        }
                        AppLogger.debugWithTag("process", "11111 position ==" + (adapter?.focusedPosition ?: -1))
                    }
                } else if (newBottom > oldBottom) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        AppUtils.setMargins2(findViewById<LinearLayout>(R.id.scrollview), 0, 0, 0, 0)
                        findViewById<LinearLayout>(R.id.scrollview).scrollTo(0, 0)
                    }
                    AppLogger.debugWithTag("process", "focusViewTop==$focusViewTop itemHeight== $itemHeight differ =$differ")
                    AppLogger.debugWithTag("process", "2222")
                }
                // Moves the reference edge so the next pass compares against this layout.
                if (newBottom != oldBottom) {
                    AppLogger.debugWithTag("process", "33333")
                    focusBottom = newBottom
                }

                val logger = AppLogger
                logger.debugWithTag("hzd", "nb=" + newBottom + "ob= " + oldBottom)
                logger.debugWithTag("hzd", "r.bottom=" + r.bottom + " etDescView.bottom " + focusChildView.bottom)
                logger.debugWithTag("hzd", "focusViewTop==$focusViewTop itemHeight== $itemHeight differ =$differ")
            }
        }
    }

    /**
     * -1 means no bottom edge has been recorded yet.
     */
    var focusBottom = -1
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_fill_info2)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        applyStatusBarStyle(R.color.white)

        var intent = intent
        remittanceConfig = intent?.getParcelableExtra(keyBeanRemitConfig)

        // Set before remitterJson may be replaced and again at 333, so a replaced object also
        // carries the default prefix, or "" when the config has none.
        remitterJson.put("mobile_number_prifix", remittanceConfig?.defaultMobilePrefix)

        intent = getIntent()
        val remitterStr: String = intent?.getStringExtra(keyBeanRemitter) ?: ""

        // Skips empty strings and the literal "null" in any letter case.
        if (!TextUtils.isEmpty(remitterStr) && !(remitterStr?.toLowerCase().equals("null"))) {
            //New input
            remitterJson = JSONObject(remitterStr)
        }
        var mobile_number_prifix = remittanceConfig?.defaultMobilePrefix ?: ""
        remitterJson.put("mobile_number_prifix", mobile_number_prifix)

        initViews()

        var filledFromRemitter = false
        // A remitter with a non-empty id and a non-empty parameter list is filled locally and its
        // button is enabled at once. Otherwise parameters are fetched for the config id, or 0 when
        // there is no config.
        if (remitterJson.has("id") && !TextUtils.isEmpty(remitterJson.getString("id"))) {
            val parameters = ParameterFiller.parseParameterList(remitterJson)
            if (parameters != null && parameters.isNotEmpty()) {
                sortParameters(parameters)
                populateParameters(parameters)
                findViewById<Button>(R.id.btn).isEnabled = true
                filledFromRemitter = true
            }
        }
        if (!filledFromRemitter) loadParameters(remittanceConfig?.id ?: 0L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in onInit.
        window.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ButtonStateEvent2) {
        // The submit button follows the event's enabled flag, the form's validation result.
        findViewById<Button>(R.id.btn).isEnabled = event.enabled
    }

}
