/*
 * Collects the details of a business payee for a remittance and returns the saved payee to the
 * screen that started it. The caller passes a remittance config and an optional payee JSON string.
 * When that JSON carries a non-empty id other than "0", its parameter list is used. Otherwise the
 * list is fetched for the config. Either way the fields are sorted, framed by two spacer items,
 * shown through FillInfoAdapter and pre-filled from the one payeeJson object, which the adapter
 * also holds. Selections returned by picker screens update the adapter and payeeJson, and the
 * submit button validates the fields, posts payeeJson and finishes with the server's payee. Two
 * listeners react to the soft keyboard: a global layout listener and an InputMethodLayout
 * callback.
 */
package com.mivevan.juancash.ui.module.emqb2b

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sahooz.library.Country
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.emqb2b.BankSource
import com.mivevan.juancash.bean.emqb2b.EmqBPayee
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.emqb2b.fill.CaseSelectListener
import com.mivevan.juancash.ui.module.emqb2b.fill.FillInfoAdapter
import com.mivevan.juancash.ui.module.emqb2b.parameter.ParameterFiller
import com.mivevan.juancash.ui.module.emqb2b.state.ButtonStateEvent
import com.mivevan.juancash.ui.view.InputMethodLayout
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Collections

/**
 * Serves as the case-select listener for the adapter (opening the case screen) and as the keyboard
 * state listener for its own InputMethodLayout.
 */
class EmqB2BPayeeFillInfoActivity2 : BaseTitleCompatRequestActivity(),
    CaseSelectListener,
    InputMethodLayout.onKeyboardsChangeListener {

    companion object {
        val REMIT_CONFIG_KEY = "KEY_BEAN_REMIT_CONFIG"
        val PAYEE_KEY = "KEY_BEAN_PAYEE"
        val REQUEST_CODE = 9999

        /**
         * The payee travels as a raw JSON string and the config as a Parcelable. The result
         * arrives under REQUEST_CODE with the new payee in the KEY_REQUEST_DATA extra.
         */
        fun start(context: Activity, remit: RemittanceConfigVO?, bean: String?) {
            val intent = Intent(context, EmqB2BPayeeFillInfoActivity2::class.java)
            intent.putExtra(REMIT_CONFIG_KEY, remit)
            intent.putExtra(PAYEE_KEY, bean)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private var adapter: FillInfoAdapter? = null

    private var remittanceConfig: RemittanceConfigVO? = null

    private var keyboardLayout: InputMethodLayout? = null

    /**
     * Despite its name, this holds the visible frame height recorded on the first layout pass.
     * Later passes compare against it as a baseline.
     */
    private var keyboardHeight: Int = 0

    /**
     * The adapter is given this exact list, so rows change only when it is mutated and
     * notifyDataSetChanged is called.
     */
    private val parameterList: ArrayList<ParameterFillInfo> = arrayListOf()
    /**
     * Replaced in onInit before initViews; the adapter keeps a reference to whichever object
     * exists when it is built.
     */
    private var payeeJson = JSONObject()

    private val parameterMap: HashMap<String, ParameterFillInfo> = hashMapOf()

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emqb2b_beneficiary_info_layout2)
        // Registered before the first layout so the baseline height is captured. It is removed
        // again in onDestroy.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        keyboardLayout = InputMethodLayout(this)
        keyboardLayout?.setOnkeyboarddStateListener(this)
        applyStatusBarStyle(R.id.title_bar)

        // A missing config leaves this null, so later calls fall back to config id 0 and an empty
        // phone prefix.
        remittanceConfig = intent?.getParcelableExtra(REMIT_CONFIG_KEY)
        val json = intent?.getStringExtra(PAYEE_KEY) ?: ""
        // An empty or missing payee string keeps the empty JSONObject. A non-JSON string would
        // make the org.json constructor throw.
        if (!TextUtils.isEmpty(json)) {
            payeeJson = JSONObject(json)
        }
        // Must run after payeeJson is assigned, or the adapter would keep the empty object and the
        // submitted JSON would miss its edits.
        initViews()


        // An existing payee (id present, non-empty, not "0") reuses the parameters embedded in its
        // JSON. In every other case the parameters are fetched from the server.
        if (payeeJson.has("id")) {
            if (!TextUtils.isEmpty(payeeJson.getString("id")) && payeeJson.getString("id") != "0") {

                if (ParameterFiller.parseParameterList(payeeJson) != null) {
                    val parsed = ParameterFiller.parseParameterList(payeeJson)
                    sortParameters(parsed)
                    addParameters(parsed)
                    // Enabled at once for an existing payee. New payees rely on ButtonStateEvent
                    // to enable the button.
                    findViewById<Button>(R.id.btn).isEnabled = true
                } else {
                    loadParameters(remittanceConfig?.id ?: 0)
                }
            } else {
                loadParameters(remittanceConfig?.id ?: 0)
            }
        } else {
            loadParameters(remittanceConfig?.id ?: 0)
        }
    }

    /**
     * Result codes from the picker screens: 1001 country value, 1002 bank and branch, 1003 other
     * selectable value, 1004 phone country. Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> {
                    // A missing bean becomes an empty SelectValueBean. The
                    // KEY_REQUEST_OTHER_PARAMETER extra names the field the value belongs to.
                    val value = data?.getParcelableExtra<SelectValueBean>("KEY_REQUEST_DATA") ?: SelectValueBean()
                    adapter?.putCountryCode(
                        data?.getStringExtra("KEY_REQUEST_OTHER_PARAMETER"),
                        value
                    )
                }
                1002 -> {
                    val source = data?.getParcelableExtra<BankSource>("KEY_REQUEST_DATA_BANK")
                    val branch = data?.getParcelableExtra<SelectValueBean>("KEY_REQUEST_BANK_DATA_BRANCH")
                    adapter?.setBankAndBranch(source, branch)
                    if (branch != null) {
                        adapter?.setSelectedBranch(branch)
                        // The branch is stored as a nested object. fillParameterValues later reads
                        // it back through getString as a brace-delimited string.
                        payeeJson.put("branch", JSONObject(Gson().toJson(branch)))
                    }

                }
                1003 -> {
                    val value = data?.getParcelableExtra<SelectValueBean>("KEY_REQUEST_DATA")
                    adapter?.putOtherValue(
                        data?.getStringExtra("KEY_REQUEST_OTHER_PARAMETER"),
                        value
                    )
                }
                1004 -> {
                    if (data != null) {
                        val country = FastJsonUtils.fromJson<Country>(
                            data.getStringExtra("country"),
                            object : TypeReference<Country>() {})
                        // A country code of "12" gives "+12". A missing code gives just "+". The
                        // value is written both to payeeJson and to the adapter's prefix display.
                        val code = "+" + (country?.code ?: "")
                        payeeJson.put("mobile_number_prifix", code)
                        adapter?.updatePhonePrefix(country.flag, code)
                    }
                }
            }
        }
    }


    /**
     * -1 until the first layout pass records the window's visible bottom.
     */
    var visibleBottom = -1;
    /**
     * Runs on every layout pass. It shows or hides layout3 by comparing the visible frame height
     * with the baseline, then scrolls the focused row into view when the visible bottom moves.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        val nowHeight = r.height()

        // For example, a baseline of 1800 px and a current height of 1000 px differ by 800, above
        // the 150 dp threshold, so the keyboard counts as open and layout3 is hidden.
        if (keyboardHeight == 0) {
            keyboardHeight = nowHeight
            findViewById<RelativeLayout>(R.id.layout3).visibility = View.VISIBLE
        } else {
            if (keyboardHeight != nowHeight && Math.abs(keyboardHeight-nowHeight) > AppUtils.dpToPx(150)) {
                //两次屏幕高度不相同，说明键盘升起來了
                findViewById<RelativeLayout>(R.id.layout3).visibility = View.GONE
                val height = keyboardHeight - nowHeight;
                AppLogger.instance.debugWithTag("hzd","SoftKeyboard height = "+height)
            }else{
                findViewById<RelativeLayout>(R.id.layout3).visibility = View.VISIBLE
            }
        }


        // The first pass only stores the bottom and skips the scroll handling, since there is
        // nothing to compare against yet.
        if (visibleBottom == -1) {
            visibleBottom = r.bottom
            return@OnGlobalLayoutListener
        }

        val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager
        // The focused position comes from the adapter. When no view is found for it, no adjustment
        // is made.
        val lastView = layoutManager?.findViewByPosition(adapter?.focusedPosition ?: -1)
        if (lastView != null) {
            val focusViewTop = lastView.top;
            val itemHeight = lastView.height;

            val newBottom = r.bottom

            val oldBottom = visibleBottom
            val availableHeight =
                newBottom - findViewById<TitleBar>(R.id.title_bar).height - findViewById<RelativeLayout>(R.id.layout3).height

            // How far the focused item's bottom extends past the space left under the title bar
            // and layout3. For example, with newBottom 1200, title 100 and layout3 150, the space is 950;
            // an item at top 900 with height 120 gives 70.
            val differ = focusViewTop + itemHeight - availableHeight
            // A shrinking bottom means the keyboard rose. Only below Android M, and only when the
            // row overflows, does the code add a 112 dp bottom margin and scroll by the overflow.
            if (newBottom < oldBottom) {
                if (differ > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    AppUtils.setMargins2(
                        findViewById<LinearLayout>(R.id.scrollview),
                        0,
                        0,
                        0,
                        AppUtils.dpToPx(112)
                    )
                    findViewById<LinearLayout>(R.id.scrollview).scrollTo(0, differ)
                    AppLogger.instance.debugWithTag("process", "11111");
                    AppLogger.instance.debugWithTag(
                        "process",
                        "11111==$focusViewTop itemHeight== $itemHeight" + "differ =" + differ
                    );

                }
            } else if (newBottom > oldBottom) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    AppUtils.setMargins2(findViewById<LinearLayout>(R.id.scrollview), 0, 0, 0, 0)
                    findViewById<LinearLayout>(R.id.scrollview).scrollTo(0, 0)
                    AppLogger.instance.debugWithTag(
                        "process",
                        "focusViewTop==" + focusViewTop + " itemHeight== " + itemHeight + "differ =" + differ
                    );
                    AppLogger.instance.debugWithTag("process", "2222");
                }
            }

            // The stored bottom is updated only on change, so the next pass compares against the
            // last bottom actually seen.
            if (newBottom != oldBottom) {
                AppLogger.instance.debugWithTag("process", "33333");
                visibleBottom = newBottom;
            }
            AppLogger.instance.debugWithTag("hzd", "nb=" + newBottom + "ob= " + oldBottom);
            AppLogger.instance.debugWithTag(
                "hzd",
                "r.bottom=" + r.bottom + " etDescView.bottom " + lastView.bottom
            );
            AppLogger.instance.debugWithTag(
                "hzd",
                "focusViewTop==" + focusViewTop + " itemHeight== " + itemHeight + "differ =" + differ
            )
        }
    }

    private fun initViews() {

        // Back closes without setting a result, so the caller receives RESULT_CANCELED.
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        val layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        adapter = FillInfoAdapter(this, parameterList, payeeJson)
        adapter?.setJumpListener(this)
        // Default prefix from the config. It is overwritten when the user picks a country through
        // result code 1004.
        adapter?.phonePrefix = remittanceConfig?.defaultMobilePrefix ?: ""
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<Button>(R.id.btn).setOnClickListener {
            // Repeated taps within DoubleUtils' window are dropped. Submission happens only when
            // validateRequiredParameters accepts the current parameter list.
            if (!DoubleUtils.isFastDoubleClick()) {
                if (TradeRepository.instance.validateRequiredParameters(
                        this,
                        parameterList
                    )
                ) {
                    submitPayee()
                }
            }
        }

    }

    /**
     * Shows a loading dialog and requests the "destination" parameters for the config. The dialog
     * is dismissed in onComplete whether or not the request succeeds.
     */
    private fun loadParameters(configId: Long) {
        LoadDialog.show(this)
        execute(TradeRepository.instance.getEmqParameter(
            configId,
            "destination"
        ),
            object : LoginValidCallback<List<ParameterFillInfo>>(this@EmqB2BPayeeFillInfoActivity2) {
                override fun onSuccess(t: List<ParameterFillInfo>?) {
                    super.onSuccess(t)
                    sortParameters(t)

                    // The sorted list is stored in payeeJson as a JSON array under parameterShow.
                    // submitPayee later nulls it in the request copy only.
                    val arr = JSON.parseArray(JSON.toJSONString(t))
                    payeeJson.put("parameterShow", arr)

                    // A new payee usually holds only parameterShow at this point (length 1), so
                    // each parameter key is seeded with an empty string. A payee JSON with three
                    // or more keys keeps its values untouched.
                    if (payeeJson.length() < 3) {
                        val temp = t ?: arrayListOf()
                        for (it in temp) {
                            payeeJson.put(it.parameter, "")
                        }
                    }
                    addParameters(t)
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@EmqB2BPayeeFillInfoActivity2)
                }
            })
    }

    /**
     * Does nothing for null or empty input. Otherwise it appends a flag-1 spacer, the parameters
     * and a flag-2 spacer, so n parameters become n + 2 rows. It appends without clearing the list
     * first.
     */
    private fun addParameters(parameters: List<ParameterFillInfo>?) {
        if ((parameters?.size ?: 0) > 0) {
            val topSpace = ParameterFillInfo()
            topSpace.flag = 1
            parameterList.add(topSpace)
            parameterList.addAll(parameters ?: arrayListOf())
            val bottomSpace = ParameterFillInfo()
            bottomSpace.flag = 2
            parameterList.add(bottomSpace)
            adapter?.notifyDataSetChanged()

            // Values are pushed only after the rows exist, then the list is redrawn again so the
            // restored selections show.
            fillParameterValues(payeeJson, parameterList)
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * For each row it looks for a payee key equal to the row's parameter name. Only values stored
     * as JSON objects are turned into selections; plain strings are left for the adapter to read
     * from payeeJson itself.
     */
    private fun fillParameterValues(
        bean: JSONObject?,
        list: List<ParameterFillInfo>?
    ) {
        val temp = list ?: arrayListOf()
        for (it in temp) {
            // The key list is fetched again for every row. Nothing here modifies bean, so each
            // fetch gives the same keys.
            val keys = ParameterFiller.listKeys(bean)
            for (key in keys) {
                if (key == it.parameter) {
                    if (key == "bank") {
                        val json = bean?.getString(key)
                        // org.json's getString returns a nested object as its JSON text, so a
                        // stored bank object passes this brace check.
                        if (json != null && json.startsWith("{") && json.endsWith(
                                "}"
                            )
                        ) {
                            val bankTemp = JSONObject(json)
                            // The row's selectValue holds the bank options as a JSON array. The
                            // option whose code equals the stored bank's code is handed to the
                            // adapter.
                            val sources = Gson().fromJson<ArrayList<BankSource>>(
                                it.selectValue,
                                object : TypeToken<ArrayList<BankSource>>() {

                                }.type
                            )
                            for (source in sources) {
                                if (source.code == bankTemp.getString("code")) {
                                    // When payeeJson also has a non-empty branch, it is parsed and
                                    // set together with the bank. Otherwise the bank is set with
                                    // no branch.
                                    if (bean != null && bean!!.has("branch") && !TextUtils.isEmpty(
                                            bean!!.getString(
                                                "branch"
                                            )
                                        )
                                    ) {
                                        val branchType =
                                            object : TypeToken<SelectValueBean>() {}.type
                                        val branch =
                                            Gson().fromJson<SelectValueBean>(
                                                bean!!.getString("branch"),
                                                branchType
                                            )
                                        adapter?.setBankAndBranch(
                                            source,
                                            branch
                                        )
                                    } else {
                                        adapter?.setBankAndBranch(
                                            source,
                                            null
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean?.getString(key))) {
                            val selectValue = SelectValueBean()
                            val json = bean?.getString(key)
                            // Only brace-delimited values are parsed. Their name, code and alias
                            // fields are copied when present; absent fields stay at the bean's
                            // defaults.
                            if (json != null && json.startsWith("{") && json.endsWith(
                                    "}"
                                )
                            ) {
                                val jsonObject = JSONObject(json)
                                if(jsonObject.has("name")){
                                    selectValue.name = jsonObject.getString("name")
                                }
                                if(jsonObject.has("code")){
                                    selectValue.code = jsonObject.getString("code")
                                }
                                if(jsonObject.has("alias")){
                                    selectValue.alias = jsonObject.getString("alias")
                                }

                                // Keys containing "country" in any case, such as "bankCountry", go
                                // to the country slot. All others go to the generic value slot.
                                if (key.toLowerCase().contains("country")) {
                                    adapter?.putCountryCode(
                                        it.parameter,
                                        selectValue
                                    )
                                } else {
                                    adapter?.putOtherValue(
                                        it.parameter,
                                        selectValue
                                    )
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the case screen for the config's country and remittance type, passing the fixed
     * "business" and "destination" arguments.
     */
    override fun onCaseSelect() {
        val country = remittanceConfig?.country
        EmqFillInfoCaseActivity.launch(
            this,
            country,
            "business",
            remittanceConfig?.remittanceType,
            "destination"
        )
    }

    override fun onKeyBoardStateChange(state: Int, oldState: Int, keyboardHeight: Int) {
        // The hide state resets the list at once. Other states wait 200 ms before reading the focused
        // item's window position.
        if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
            //隐藏键盘
            findViewById<RecyclerView>(R.id.recyclerView).translationY = 0F
        } else {
            // Runs on the activity's handler, so the adjustment happens on the main thread after
            // the delay.
            handler.postDelayed({
                adjustRecyclerTranslation(state, keyboardHeight)
            }, 200)
        }
    }

    /**
     * Created with the activity, so it is bound to the looper of the thread that constructs the
     * activity.
     */
    private val handler = Handler()

    private fun sortParameters(parameters: List<ParameterFillInfo>?) {
        // Sorts in place, ascending by sort. Items with equal sort values compare as equal.
        Collections.sort(parameters, Comparator { o1: ParameterFillInfo, o2: ParameterFillInfo ->
            if (o1.sort < o2.sort) {
                -1
            } else if (o1.sort == o2.sort) {
                // Collections.sort is stable, so rows with equal sort values keep their incoming
                // order.
                0
            } else {
                1
            }
        })
    }

    /**
     * Moves the list up so the focused row clears the keyboard. It uses the row's window position,
     * its height and the reported keyboard height.
     */
    private fun adjustRecyclerTranslation(state: Int, keyboardHeight: Int) {
        val location = IntArray(2)
        val focusedChild = findViewById<RecyclerView>(R.id.recyclerView).focusedChild
        focusedChild?.getLocationInWindow(location)

        when (state) {
            InputMethodLayout.KEYBOARD_STATE_SHOW -> {
                //键盘打开，如果焦点项被键盘遮挡，就把列表往上移动
                if (focusedChild != null) {
                    // For example, a row at window y 900 with height 120 and a keyboard height of
                    // 800 gives 220, so the list is translated by -220 px. A result of zero or
                    // less leaves the translation unchanged.
                    var differ = location[1] + focusedChild.height - keyboardHeight
                    if (differ < 0)
                        differ = 0

                    if (differ <= 0) {
                        return
                    }

                    findViewById<RecyclerView>(R.id.recyclerView).translationY = -differ.toFloat()
                }
            }
            InputMethodLayout.KEYBOARD_STATE_HIDE -> {
                //键盘隐藏，还原recyclerview的位置
                findViewById<RecyclerView>(R.id.recyclerView).translationY = 0.toFloat()
            }
            else -> {
                // States other than show and hide leave the translation as it is.
                return
            }
        }
    }


    override fun setEvent(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread. It sets whether the submit button can be pressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ButtonStateEvent) {
        findViewById<Button>(R.id.btn).isEnabled = event.enabled
    }

    /**
     * 提交收款人信息
     */
    private fun submitPayee() {
        // Country and type come from the config and are written into payeeJson itself, not only
        // into the request.
        payeeJson.put("country", remittanceConfig?.country)
        payeeJson.put("type", remittanceConfig?.remittanceType)
        // The fastjson copy is made from payeeJson's text, so nulling the display-only keys below
        // leaves payeeJson unchanged.
        val request = JSON.parseObject(payeeJson.toString())
        request?.put("parameterShow", null)
        request?.put("clientShowVOS", null)
        // This request goes through its own TaskManagerImpl rather than execute, and no loading
        // dialog is shown.
        val taskManager = TaskManagerImpl()
        taskManager.enqueue(
            TradeRepository.instance.addB2bPayee2(request),
            object : LoginValidCallback<EmqBPayee>(this@EmqB2BPayeeFillInfoActivity2) {
                override fun onSuccess(payee: EmqBPayee?) {
                    super.onSuccess(payee)
                    val intent = Intent()
                    // The returned payee is cloned into the result extra. Passing RESULT_OK lets
                    // the caller read it under REQUEST_CODE.
                    intent.putExtra("KEY_REQUEST_DATA", payee?.clone())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                override fun onComplete() {
                    super.onComplete()
                }
            })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removes the layout listener added in onInit so it stops running once the activity is
        // destroyed.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

}
