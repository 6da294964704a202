/*
 * A screen for entering payee (recipient) details whose input fields are built from a parameter
 * list chosen by the segment, either "business" or individual. onInit fills the list from cache at
 * once, then asks the server for the "destination" list, sorts and caches it, and fills it again.
 * Every fill merges values from the stored payee and rebuilds a list wrapped in header and footer
 * rows. The payee JSONObject is shared with the adapter, and picker screens write back into it
 * through onActivityResult. Submit sends a copy of that object to the server, and two listeners
 * move the list up so the focused field stays above the keyboard.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.android.framework.logger.AppUtils
import com.android.framework.logger.AppLogger
import com.google.gson.JsonElement
import com.sahooz.library.Country
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.SwiftCodeBean
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.emqb2b.parameter.ParameterFiller
import com.mivevan.juancash.ui.module.emqb2b.state.ButtonStateEvent
import com.mivevan.juancash.ui.module.emqglobal.adapter.PayeeFillInfoAdapter
import com.mivevan.juancash.ui.view.InputMethodLayout
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Collections
import java.util.HashMap

class EmqGlobalPayeeFillInfoActivity: BaseTitleCompatRequestActivity(), FillInfoActions, InputMethodLayout.onKeyboardsChangeListener,
    ActivityEventActions {
    /**
     * Created in initViews, which onInit calls before any fill, so the notify and set calls made
     * by the fill methods reach a live adapter.
     */
    private var adapter: PayeeFillInfoAdapter? = null
    private var inputMethodLayout: InputMethodLayout? = null
    /**
     * Zero until the first layout pass, which stores the full visible display height here as the
     * baseline the keyboard check compares against.
     */
    private var keyboardHeight: Int = 0

    /**
     * Passed to the adapter, then cleared and refilled in place by refreshParameterList with a
     * flag-1 header row, the parameters, and a flag-2 footer row.
     */
    private var parameterList: ArrayList<ParameterFillInfo> = ArrayList()
    /**
     * Field values keyed by parameter name, plus "parameterShow". It is parsed from the launch
     * extra before initViews, so the adapter gets the parsed object.
     */
    private var payee: JSONObject = JSONObject()
    private var parameterMap: HashMap<String, ParameterFillInfo> = HashMap()
    private var segment: String = ""
    private var country: CountryBean? = null

    /**
     * -1 until the first layout pass records the visible frame's bottom, which later passes use to
     * tell that the visible area has shrunk.
     */
    private var keyboardBottom: Int = -1

    companion object {
        val remitConfigKey = "KEY_BEAN_REMIT_CONFIG"
        val payeeKey = "KEY_BEAN_PAYEE"
        /**
         * startActivityForResult code used by launch; a caller that sees RESULT_OK with this code
         * knows the payee was submitted.
         */
        val requestCode = 9999
        /**
         * Matched in onActivityResult to receive a SwiftCodeBean under the "data" extra.
         */
        val swiftCodeRequestCode = 10001

        /**
         * The payee travels as a JSON string and the country as a Parcelable; onInit reads both
         * back under the same keys along with "SEGMENT_GLOBAL".
         */
        fun launch(activity: Activity, country: CountryBean?, payee: String?, segment: String?) {
            val intent = Intent(activity, EmqGlobalPayeeFillInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(remitConfigKey, country)
            intent.putExtras(bundle)
            intent.putExtra(payeeKey, payee)
            intent.putExtra("SEGMENT_GLOBAL", segment)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Used only to delay translateRecyclerView by 200 ms after a keyboard change.
     */
    private val handler = Handler()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ButtonStateEvent) {
        // Lets a posted ButtonStateEvent switch the adapter's refresh control; it runs on the main
        // thread, so it can touch the adapter directly.
        adapter?.setRefreshEnabled(event.enabled)
    }

    /**
     * Runs on every layout pass of the window. It compares the visible display height with the
     * first one recorded to decide whether a keyboard covers the screen.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val windowHeight = rect.height()
        // The title bar height is taken off the bottom so that viewBottom is measured in the
        // recycler's coordinates.
        val bottom = rect.bottom - findViewById<TitleBar>(R.id.title_bar).height
        val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager
        // The row at the adapter's current position. It is null when no position is set (-1) or
        // when that row is scrolled off screen.
        val view = if (layoutManager == null) null else layoutManager.findViewByPosition(adapter?.position ?: -1)
        // The first pass only records the baseline height and undoes any shift the adapter left in
        // place.
        if (keyboardHeight == 0) {
            keyboardHeight = windowHeight

            if (adapter != null) {
                if (adapter?.isKeyboardShowing == true) {
                    adapter?.translateForKeyboard(false, 0)
                }
            }
        }else if(keyboardHeight != windowHeight && Math.abs(keyboardHeight - windowHeight) > AppUtils.dpToPx(150)) {
            // 软键盘的高度
            val keyboardHeight2: Int = keyboardHeight - windowHeight
            // No shift is applied when the focused row is not laid out, and none is applied while
            // rect.bottom is still at or below the first recorded bottom.
            if (view != null) {
                val viewBottom: Int = view.top + view.height - bottom
                if (rect.bottom < keyboardBottom) {
                    if (viewBottom > 0) {
                        if (adapter != null) {
                            // Guards against applying the translation again on each later layout
                            // pass while the keyboard stays open.
                            if (!adapter?.isKeyboardShowing!!) {
                                adapter?.translateForKeyboard(true, keyboardHeight2)
                            }
                        }
                    }else {
                        if (adapter != null) {
                            if (!adapter?.isKeyboardShowing!!) {
                                adapter?.translateForKeyboard(true, keyboardHeight2)
                            }
                        }
                    }
                }
            }
            AppLogger.log("hzd", "SoftKeyboard height = $keyboardHeight2");
        }else{
            // Height is back within 150 dp of the baseline, so any keyboard shift is undone.
            if (adapter != null) {
                if (adapter?.isKeyboardShowing == true) {
                    adapter?.translateForKeyboard(false, 0)
                }
            }
        }

        // Recorded once; setKeyboardBottom(-1) makes the next pass record it again.
        if (keyboardBottom == -1) {
            keyboardBottom = rect.bottom
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_global_payee_fill_info)
        // Removed again in onDestroy, because the listener holds this activity.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener)
        inputMethodLayout = InputMethodLayout(this)
        if (inputMethodLayout != null) {
            inputMethodLayout?.setOnkeyboarddStateListener(this)
        }
        applyStatusBarStyle(R.id.title_bar)
        segment = intent?.getStringExtra("SEGMENT_GLOBAL") ?: ""
        val extras = intent?.extras
        // The country stays null when the extra is missing; the adapter and submitPayee both take
        // a null country.
        val remittConfig: CountryBean? = extras?.getParcelable(remitConfigKey)
        if (remittConfig != null) {
            country = intent?.extras?.getParcelable(remitConfigKey)
        }
        if (segment == "business") {
            findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.page_global_payee_info_business))
        }else {
            findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.payee_info))
        }

        var payeeStr = ""
        val i = intent
        if (i != null) {
            payeeStr = i.getStringExtra(payeeKey) ?: ""
        }
        // A missing or empty extra leaves payee as an empty object, which fillPayeeValues then
        // seeds with blank keys.
        if (!TextUtils.isEmpty(payeeStr)) {
            payee = JSONObject(payeeStr)
        }

        initViews()
        // Cached parameters are shown first so the form appears before the network reply;
        // requestParameters later replaces them.
        val parameters: List<ParameterFillInfo>?
        if (segment == "business") {
            parameters = EmqCachesHelp.getParameterByType("KEY_GLOBAL_PARAMETER_BUSINESS_PAYEE")
            // Stored values are merged only for a payee with a non-empty id; otherwise the form
            // starts blank.
            if (payee.has("id")) {
                if (TextUtils.isEmpty(payee.getString("id"))) {
                    fillPayeeValues(parameters, null)
                }else{
                    fillPayeeValues(parameters, payee)
                }
            }else{
                fillPayeeValues(parameters, null)
            }
        }else{
            parameters = EmqCachesHelp.getParameterByType("KEY_GLOBAL_PARAMETER_INDIVIDUL_PAYEE")
            if (payee.has("id")) {
                if (TextUtils.isEmpty(payee.getString("id"))) {
                    fillPayeeValues(parameters, null)
                }else{
                    fillPayeeValues(parameters, payee)
                }
            }else{
                fillPayeeValues(parameters, null)
            }
        }
        // An id of "0", an empty id or a missing id means a new payee: the refreshed list is not
        // merged with stored values and refresh stays off. Only an existing payee gets its values
        // merged and refresh turned on.
        if (payee.has("id")) {
            if (!TextUtils.isEmpty(payee.getString("id"))) {
                if (payee.getString("id") == "0") {
                    //收款人ID=0；新添加收款人
                    requestParameters(null)
                }else{
                    requestParameters(payee)
                    adapter?.setRefreshEnabled(true)
                }
            }else{
                requestParameters(null)
            }
        }else{
            requestParameters(null)
        }
    }

    private fun requestParameters(storedPayee: JSONObject?) {
        // Fetches the "destination" parameter set for the current segment; a non-null storedPayee
        // is merged into the result.
        execute(ApiEndpoints.getParameterList(segment, "destination"), object : LoginValidCallback<List<ParameterFillInfo>>(this@EmqGlobalPayeeFillInfoActivity) {
            override fun onSuccess(t: List<ParameterFillInfo>?) {
                super.onSuccess(t)
                // Sorts in place before caching, so the cached list and the shown list share the
                // same order.
                sortParameters(t)
                if (segment == "business") {
                    EmqCachesHelp.saveParameterByType("KEY_GLOBAL_PARAMETER_BUSINESS_PAYEE", t)
                }else{
                    EmqCachesHelp.saveParameterByType("KEY_GLOBAL_PARAMETER_INDIVIDUL_PAYEE", t)
                }
                fillPayeeValues(t, storedPayee)
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    /**
     * Empty or null input leaves parameterList cleared without notifying the adapter, so rows
     * drawn earlier stay on screen.
     */
    private fun refreshParameterList(t: List<ParameterFillInfo>?) {
        parameterList.clear()
        if ((t?.size ?: 0) > 0) {
            val info = ParameterFillInfo()
            info.flag = 1
            parameterList.add(info)
            parameterList.addAll(t ?: arrayListOf())
            val info2 = ParameterFillInfo()
            info2.flag = 2
            parameterList.add(info2)
            adapter?.notifyDataSetChanged()
            // Picker-type values stored in payee are pushed into the adapter after the rows exist,
            // and the adapter is notified again to draw them.
            fillSelectValues(payee, parameterList)
            adapter?.notifyDataSetChanged()
        }

    }

    private fun fillPayeeValues(t: List<ParameterFillInfo>?, storedPayee: JSONObject?) {
        // The parameter definitions go into payee as a fastjson array under "parameterShow";
        // submitPayee clears this key before upload.
        val parameterArr1 = JSON.parseArray(JSON.toJSONString(t))
        payee.put("parameterShow", parameterArr1)
        // Seeds a blank entry per parameter only when payee holds fewer than three keys. An empty
        // payee has one key after "parameterShow" is added, so each parameter name is set to "".
        if (payee.length() < 3) {
            t?.onEach { payee.put(it.parameter, "") }
        }
        // Copies each stored key that matches a parameter name into parameterValue as a string;
        // stored keys that match no parameter are ignored.
        if (storedPayee != null) {
            val parameters = ArrayList<String>()
            val ite = storedPayee.keys()
            while (ite?.hasNext() == true) {
                ite?.next()?.let { parameters.add(it) }
            }
            for (info in t ?: arrayListOf()) {
                for (para in parameters) {
                    if (para == info.parameter) {
                        info.parameterValue = storedPayee.getString(para)
                    }
                }
            }
        }

        refreshParameterList(t)
    }

    private fun initViews() {
        (findViewById<TitleBar>(R.id.title_bar)).setBackListener {
            onBackClick(it)
        }

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // The adapter gets the same parameterList and payee objects the fill methods later change,
        // and country must already be read from the intent.
        adapter = PayeeFillInfoAdapter(this, parameterList, payee, segment)
        adapter?.setFillInfoActions(this)
        adapter?.setEventActions(this)
        adapter?.setCountry(country)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun onBackClick(v: View) {
        finish()
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun onFillInfoCaseClick() {
        EmqFillInfoCaseActivity.start(this, country?.abbreviation, segment, "destination")

    }

    override fun clickHide(): Boolean {
        return false
    }

    override fun onSubmitClick() {
        // Repeated taps within the debounce window are dropped, so only one submit request starts.
        if(DoubleUtils.isFastDoubleClick()) {
            return
        }
        // Nothing is sent unless every required parameter in parameterList passes validation.
        if (!TradeRepository.validateRequiredParameters(this, parameterList)) {
            return
        }

        submitPayee()
    }

    private fun submitPayee() {
        // Works on a parsed copy so that removing the display-only keys and adding segment and
        // country leaves the on-screen payee object as it was.
        val payeeTemp = JSON.parseObject(payee.toString())
        payeeTemp?.put("parameterShow", null)
        payeeTemp?.put("clientShowVOS", null)
        payeeTemp?.put("segment", segment)
        payeeTemp?.put("country", country?.abbreviation)
        execute(ApiEndpoints.submitPayee(payeeTemp), object : LoginValidCallback<JsonElement>(this@EmqGlobalPayeeFillInfoActivity) {
            override fun onSuccess(t: JsonElement?) {
                super.onSuccess(t)
                val data = Intent()
                // RESULT_OK under requestCode tells the launching screen that the payee was saved.
                setResult(RESULT_OK, data)
                finish()
            }

            override fun onComplete() {
                super.onComplete()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                showToast(getString(R.string.t_submit_error))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this.layoutListener)

    }

    /**
     * A hide resets the list at once; show and other states wait 200 ms before the focused child's
     * position is read.
     */
    override fun onKeyBoardStateChange(state: Int, keyHeight: Int, keyY: Int) {
        if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
            //键盘并没有显示
            findViewById<RecyclerView>(R.id.recyclerView).setTranslationY(0f);
        }else {
            // Positions are read 200 ms later instead of right away. The hide state resets at once.
            handler.postDelayed(Runnable {
                translateRecyclerView(state, keyY)
            }, 200)
        }
    }

    //根据返回值进行recyclerview的移动
    private fun translateRecyclerView(state: Int, keyY: Int) {
        val recyclerViewPos = IntArray(2)
        val focusedChild = findViewById<RecyclerView>(R.id.recyclerView).getFocusedChild()
        if (focusedChild != null) {
            focusedChild.getLocationInWindow(recyclerViewPos)
        };

        if (state == InputMethodLayout.KEYBOARD_STATE_SHOW && focusedChild != null) {
            var off = recyclerViewPos[1] + focusedChild.height - keyY;
            if (off <= 0) off = 0;
            if (off > 0) {
                findViewById<RecyclerView>(R.id.recyclerView).setTranslationY(-off.toFloat());
            }
        }else if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
            findViewById<RecyclerView>(R.id.recyclerView).setTranslationY(0f);
        }
    }

    /**
     * Only values written as a brace-wrapped JSON object string are turned into selections; plain
     * text values are skipped.
     */
    private fun fillSelectValues(temp: JSONObject?, t: List<ParameterFillInfo>?) {
        for (info in t ?: ArrayList()) {
            for (para in ParameterFiller.listKeys(temp)) {
                if (para == info?.parameter) {
                    if (!TextUtils.isEmpty(temp?.getString(para))) {
                        val select = SelectValueBean()
                        val value = temp?.getString(para) ?: ""
                        if (value.startsWith("{") && value.endsWith("}")) {
                            val obj = JSONObject(value)
                            if (obj.has("name")) {
                                select.name = obj.getString("name")
                            }
                            if (obj.has("code")) {
                                select.code = obj.getString("code")
                            }
                            if (obj.has("alias")) {
                                select.alias = obj.getString("alias")
                            }
                            // Any parameter whose name contains "country", ignoring case, goes
                            // through setParameterValue; every other parameter goes through
                            // setSelectedValue.
                            if (para.lowercase().contains("country")) {
                                adapter?.setParameterValue(info.parameter, select)
                                continue
                            }
                            adapter?.setSelectedValue(info.parameter, select)
                        }
                    }
                }
            }
        }

    }

    /**
     * Each picker reports back under its own request code. Results other than RESULT_OK are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1004) {
                if (data != null) {
                    val country = FastJsonUtils.fromJson(data.getStringExtra("country"), object : TypeReference<Country>() {})
                    // Stores the dial prefix as "+" plus the code; a null country gives just "+".
                    payee.put("mobile_number_prifix", "+" + (country?.code ?: ""))

                    adapter?.setCountryFlag(country.flag, "+" + country.code)
                }
            }else if (requestCode == 1001) {
                val info = data?.getParcelableExtra<SelectValueBean>("KEY_REQUEST_DATA")
                val para = data?.getStringExtra("KEY_REQUEST_OTHER_PARAMETER")
                // A missing SelectValueBean is replaced by an empty one, so the parameter is still
                // updated.
                adapter?.setParameterValue(para, info ?: SelectValueBean())
            }else if (requestCode == swiftCodeRequestCode) {
                val bean = data?.getSerializableExtra("data") as SwiftCodeBean
                adapter?.setSwiftCode(bean)
                adapter?.notifyDataSetChanged()
            }else if (requestCode == 1003) {
                val info = data?.getParcelableExtra<SelectValueBean>("KEY_REQUEST_DATA")
                val para = data?.getStringExtra("KEY_REQUEST_OTHER_PARAMETER")
                adapter?.setSelectedValue(para, info)
            }else if (requestCode == 100001) {
                val extras = data?.extras
                var info: CountryBean? = null
                var para: String? = null

                if (data != null && extras != null) {
                    info = extras.getParcelable("data")
                    para = extras.getString("KEY_REQUEST_OTHER_PARAMETER")
                }

                // Maps the picked CountryBean onto a selection: code is the abbreviation, name is
                // the English name, and alias is countryName. All three are null when no country
                // came back.
                val selectValue = SelectValueBean()
                selectValue.code = info?.abbreviation
                selectValue.name = info?.countryNameEn
                selectValue.alias = info?.countryName

                adapter?.setParameterValue(para, selectValue)
            }
        }
    }

    /**
     * Sorts ascending by the sort field. Collections.sort is stable, so parameters with equal sort
     * values keep the server's order.
     */
    private fun sortParameters(t: List<ParameterFillInfo>?){
        Collections.sort(t, Comparator { parameter1: ParameterFillInfo, parameter2: ParameterFillInfo ->
            if (parameter1.sort < parameter2.sort) -1 else if (parameter1.sort > parameter2.sort) 1 else 0
        })
    }

    /**
     * Exposes the bottom edge the layout listener compares against, so other code can read it or
     * reset it to -1.
     */
    fun getKeyboardBottom(): Int {
        return keyboardBottom
    }

    fun setKeyboardBottom(keyboardBottom: Int) {
        this.keyboardBottom= keyboardBottom
    }
}
