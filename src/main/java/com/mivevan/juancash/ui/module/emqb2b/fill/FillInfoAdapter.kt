/*
 * Builds a RecyclerView form from a list of ParameterFillInfo items: each item's flag picks a
 * title row, an English-hint row or a fill row, and each fill row shows one of five input layouts
 * chosen by its parameterType. Text-bound rows (plain input, phone and date) write back through a
 * TextWatcher into the item's parameterValue and into the shared formData JSON via
 * ParameterFiller, so the item list and formData together hold the form's state. Selection rows
 * launch SelectBankActivity, SelectCountryCodeActivity or SelectOtherActivity. Values stored
 * through setBankAndBranch, putCountryCode, putOtherValue and updatePhonePrefix are read on the
 * next bind, which those methods trigger with notifyDataSetChanged, and only then written into
 * formData. Focus listeners added in the payload bind record focusedPosition, which
 * onViewAttachedToWindow and onViewDetachedFromWindow use to restore focus and hide the keyboard
 * as rows scroll.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.view.TimePickerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.BankSource
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.ui.module.emqb2b.parameter.ParameterFiller
import com.mivevan.juancash.ui.module.emqb2b.select.SelectBankActivity
import com.mivevan.juancash.ui.module.emqb2b.select.SelectCountryCodeActivity
import com.mivevan.juancash.ui.module.emqb2b.select.SelectOtherActivity
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.time.QmkjTimeUtils

import java.util.Locale

import org.json.JSONObject

/**
 * Holds the shared form JSON and all selection state for the rows; the items in fillInfos are
 * changed in place (their parameterValue) both while rows bind and while text changes, so the list
 * is also the form's working state.
 */
class FillInfoAdapter(
    private val activity: Activity,
    /** 待填写的参数列表 */
    private val fillInfos: List<ParameterFillInfo>?,
    /**
     * 提交用的表单 JSON,字段的输入会通过
     * [ParameterFiller.applyTextInputChecked] / [ParameterFiller.fillSelectValue] 写入此对象
     */
    val formData: JSONObject?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list shows no rows; otherwise there is one row per ParameterFillInfo, title and hint
     * items included.
     */
    override fun getItemCount(): Int =
        if (fillInfos != null) fillInfos.size else 0

    override fun getItemViewType(position: Int): Int {
        // 1 标题 / 2 使用英文提示 / 其余为填写项
        var flag = 0
        if (fillInfos != null) {
            // The flag value itself is the view type, so any flag other than 1 or 2, including 0,
            // reaches the fill-row branch of onCreateViewHolder.
            flag = fillInfos.get(position).flag
        }
        return flag
    }

    /**
     * 记录上一次获得过焦点的位置
     * @see onViewAttachedToWindow
     * @see onViewDetachedFromWindow
     */
    var focusedPosition: Int = -1

    /**
     * 手机号的国家区号前缀,显示在区号选择处并写入 mobile_number_prifix
     */
    var phonePrefix: String = ""

    /** 操作输入时软键盘 */
    private val inputMethodManager: InputMethodManager =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Read by TitleViewHolder when it is created, so it must be set before title rows are built; a
     * later setJumpListener call does not reach title holders that already exist.
     */
    private var jumpListener: CaseSelectListener? = null

    /**
     * Replaces the adapter-wide prefix and rebinds every row, so each PHONE row shows the new
     * prefix and writes it into mobile_number_prifix. The exception is a row whose parameterValue
     * still holds a "+" value, which instead overwrites phonePrefix with its own first part.
     */
    fun updatePhonePrefix(position: Int, phonePe: String) {
        this.phonePrefix = phonePe
        notifyDataSetChanged()
    }

    /**
     * 已选国家区号: parameter(key) -> SelectValueBean
     * 用于 SELECT_COUNTRY 参数回填显示与写入表单
     */
    val countryCodes: HashMap<String?, SelectValueBean> = HashMap<String?, SelectValueBean>()

    /**
     * 设置跳转案例回调监听器。
     */
    fun setJumpListener(jumpToSampleListener: CaseSelectListener) {
        this.jumpListener = jumpToSampleListener
    }

    /**
     * 通用下拉选择参数(SELECT_OTHER) parameter(key) -> SelectValueBean
     * 用于回填显示与写入表单
     */
    val otherValues: HashMap<String, SelectValueBean?> = HashMap<String, SelectValueBean?>()

    /**
     * 写入通用下拉选择值并刷新列表
     *
     * @param key  对应的 parameter 名
     * @param bean 选中的值
     */
    fun putOtherValue(key: String?, bean: SelectValueBean?) {
        // A null key is stored under "", which only a SELECT_OTHER row whose parameter is "" would
        // read back.
        otherValues.put(if (key != null) key else "", bean)
        // Rebinding makes the SELECT_OTHER row for this key show the value and write it into
        // formData.
        notifyDataSetChanged()
    }

    /** 已选支行 */
    private var selectedBranch: SelectValueBean? = null

    /** 已选银行 */
    private var selectedBank: BankSource? = null

    /**
     * Unlike setBankAndBranch this does not refresh the list, so the new branch is shown and
     * written only at the next bind.
     */
    fun setSelectedBranch(selectValueBean: SelectValueBean?) {
        selectedBranch = selectValueBean
    }

    /** 已选银行写入表单时使用的值 */
    val bankBean: SelectValueBean = SelectValueBean()

    // 写入已选国家区号
    fun putCountryCode(key: String?, code: SelectValueBean) {
        // The key may be null, but the SELECT_COUNTRY bind looks up non-null parameters only, so
        // an entry under a null key is never shown.
        countryCodes.put(key, code)

        // 更新适配器
        notifyDataSetChanged()
    }

    /**
     * The bank goes into selectedBank and the branch into selectedBranch.
     */
    fun setBankAndBranch(
        bank: BankSource?,
        branch: SelectValueBean?
    ) {
        // 填充进去
        this.selectedBank = bank
        this.selectedBranch = branch
        // The rebind lets the "bank" row rebuild its text and write bankBean into formData, and
        // lets the "branch" row write the branch.
        notifyDataSetChanged()
    }

    /**
     * Returns selectedBank, the BankSource, not selectedBranch.
     */
    fun getSelectedBank(): BankSource? = selectedBank

    // 获取已选支行
    fun getSelectedBranch(): SelectValueBean? = selectedBranch

    /**
     * 绑定文本输入框:先摘掉旧 TextWatcher 避免回调污染,再设置初值并重新注册。
     * 输入变化时通过 [ParameterFiller.applyTextInputChecked] 写入表单 JSON。
     *
     * @param tv             绑定目标
     * @param json           当前 holder 持有的表单 JSON
     * @param info           当前参数的字段定义
     * @param setParameValue 是否在注册监听器前把 info.parameterValue 填入
     */
    private fun bindTextField(
        position: Int,
        tv: TextView,
        json: JSONObject?,
        info: ParameterFillInfo?,
        setParameValue: Boolean = true
    ) {
        // 摘掉旧的TextWatcher
        val oldWatcher = tv.getTag() as? TextWatcher
        // The tag is treated as the previous watcher only if it actually is one; any other tag
        // value leaves the listeners as they are.
        if (oldWatcher != null) {
            tv.removeTextChangedListener(oldWatcher)
        }

        // 初始化值
        if (setParameValue) {
            // This runs while the new watcher is not yet attached, so filling in the initial text
            // does not trigger the write-back. With setParameValue false, the view keeps whatever
            // text it already had.
            tv.setText(info?.parameterValue ?: "")
        }

        // 输入变化时回写参数值
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The watcher captures this bind's info and json, so edits land in the item the view
            // was last bound to and not in one it showed before being recycled.
            override fun afterTextChanged(s: Editable?) {
                val value = s.toString()
                // Empty text clears parameterValue and sets the entry in the JSON to "", as a new
                // form starts it.
                if (!TextUtils.isEmpty(value)) {

                    // 存储当前值
                    info?.parameterValue = value

                    // 写入表单 JSON
                    ParameterFiller.applyTextInputChecked(
                        info?.parameter,
                        json,
                        tv,
                        info,
                        fillInfos ?: arrayListOf()
                    )
                } else {
                    info?.parameterValue = ""
                    // Writes the empty string directly under the parameter name without going
                    // through ParameterFiller; nothing is written when info, its parameter or json
                    // is null.
                    info?.parameter?.let { json?.put(it, "") }
                }
            }
        }
        // The watcher is stored in the view's tag so the next bind of this view can find and
        // remove it. This replaces any tag value set just before the call.
        tv.addTextChangedListener(watcher)
        tv.setTag(watcher)
    }

    // 时间参数

    private var timePicker: TimePickerView? = null

    /** 创建时间选择器,选中后把日期显示到 tvBirth */
    private fun showTimePicker(tvBirth: TextView) {
        // timePicker is a single field. Each click on a DATE row rebuilds it, so it targets the
        // tvBirth of the row that opened it. The chosen date is formatted and set as the text,
        // which the row's text watcher stores.
        timePicker = TimeSelect.selectTime(activity) { date, v ->
            val str = QmkjTimeUtils.getTimeByDate(date, null)
            tvBirth.setText(str)
        }
    }

    /**
     * Every fill row inflates one common layout that contains all five input variants;
     * FillViewHolder.bind decides which variant is visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                // 标题视图
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_emq_payee_title, parent, false)
                // jumpListener is read now rather than at click time.
                return TitleViewHolder(view, jumpListener)
            }

            2 -> {
                // 使用英文填写表单提示
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_emq_use_en, parent, false)
                return UseEnViewHolder(view)
            }

            else -> {
                // 列表项
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_emq_fill_info_common, parent, false)
                // Every fill holder receives the same formData object, so all rows write into one
                // JSON.
                return FillViewHolder(view, formData)
            }
        }
    }

    /**
     * UseEnViewHolder needs no binding; a title row only resets its subtitle and click handler.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FillViewHolder) {
            holder.bind(position, fillInfos?.get(position))
        } else if (holder is TitleViewHolder) {
            holder.bind()
        }
    }

    /**
     * RecyclerView calls this overload for every bind. super forwards to the two-argument
     * onBindViewHolder, so the row is fully bound before the focus listeners below are attached.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)

        // 输入框获得焦点时记录位置
        if (holder is FillViewHolder) {
            val info = fillInfos?.get(position)
            if (info != null) {
                // A null parameterType becomes null here and takes the else branch, just as in
                // bind, so both pick the same EditText as the row's input.
                when (info.parameterType?.uppercase(Locale.getDefault())) {
                    "PHONE" -> {
                        val mobileInput: EditText = holder.itemView.findViewById<EditText>(R.id.et_mobile)
                        mobileInput.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                                if (hasFocus) {
                                    // position is the value captured at this bind; attach and
                                    // detach later compare it with getAdapterPosition to decide
                                    // which row's input gets focus back.
                                    focusedPosition = position
                                }
                            }
                        })
                    }

                    "SELECT_COUNTRY",
                    "SELECT_BANK",
                    "SELECT_OTHER",
                    "DATE" -> return

                    else -> {
                        // Reached by STRING, INT, null and unknown types, the same rows whose bind
                        // shows et_content. Selection and date rows returned above have no typed
                        // input, so focusing them leaves focusedPosition unchanged.
                        val contentInput: EditText = holder.itemView.findViewById<EditText>(R.id.et_content)
                        contentInput.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                                if (hasFocus) {
                                    focusedPosition = position
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Static hint row; onBindViewHolder does nothing for it.
     */
    inner class UseEnViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Keeps the listener passed in at creation, so the case link reports to whichever
     * CaseSelectListener was set when this row was made, or does nothing if none was set.
     */
    inner class TitleViewHolder(itemView: View, listener: CaseSelectListener?) :
        RecyclerView.ViewHolder(itemView) {
        val jumpListener: CaseSelectListener?

        init {
            this.jumpListener = listener
        }

        fun bind() {
            val tvSubTitle: TextView = itemView.findViewById<TextView>(R.id.subTitle)
            tvSubTitle.setText(itemView.getContext().getString(R.string.filling_in_cases))
            // 查看填写案例
            itemView.findViewById<TextView>(R.id.check_case).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 跳转案例示例
                    jumpListener?.onCaseSelect()
                }
            })
        }
    }

    /**
     * 参数填写项
     */
    inner class FillViewHolder : RecyclerView.ViewHolder {
        /**
         * This is the same object as the adapter's formData when the holder is built by
         * onCreateViewHolder. With the one-argument constructor it is null, so text and
         * phone-prefix writes get null, while selection writes still use the adapter's formData
         * directly.
         */
        private val formData: JSONObject?

        constructor(itemView: View) : super(itemView) {
            this.formData = null
        }

        constructor(itemView: View, formData: JSONObject?) : super(itemView) {
            this.formData = formData
        }

        /**
         * Every branch sets the visibility of all five layout groups, because a recycled holder
         * may still show the layout of the type it was bound to before. The type is upper-cased,
         * so letter case does not matter; a null info or type goes to the else branch.
         */
        fun bind(position: Int, info: ParameterFillInfo?) {
            // 用户填写区域：列表项
            val type = info?.parameterType?.uppercase(Locale.getDefault())
            when (type) {
                "DATE" -> {
                    itemView.findViewById<RelativeLayout>(R.id.date_layout).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.input_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.select_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.select_bank_layout).visibility = View.GONE
                    val tvBirth = itemView.findViewById<TextView>(R.id.tv_birth)
                    // tv_birth is bound like a text field, so a date chosen in the picker reaches
                    // parameterValue and formData through the same watcher as typed text.
                    bindTextField(position, tvBirth, formData, info)
                    // 点击时间布局，显示时间选择
                    val selectTime = itemView.findViewById<LinearLayout>(R.id.select_time)
                    selectTime.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The picker must be built before show is called, because timePicker
                            // stays null until the first click on a date row.
                            showTimePicker(tvBirth)
                            timePicker?.show()
                        }
                    })
                }

                "SELECT_BANK" -> {
                    itemView.findViewById<RelativeLayout>(R.id.input_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.select_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.select_bank_layout).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_bank_title)
                        .setText(info?.parameterName)
                    val tvBank = itemView.findViewById<TextView>(R.id.tv_bank)
                    tvBank.setHint(info?.parameterTips ?: "")
                    // Stores the parameter name as the tag; bindTextField below reads the tag,
                    // then replaces it with its own watcher.
                    tvBank.setTag(info?.parameter)

                    // 银行参数
                    if (info?.parameter == "bank") {
                        // false keeps the current text instead of resetting it to parameterValue,
                        // because the bank row's text is built from the selected bank below.
                        bindTextField(position, tvBank, formData, info, false)
                        val tvSelect = itemView.findViewById<RelativeLayout>(R.id.select_bank)
                        tvSelect.visibility = View.VISIBLE
                        // Passes request code 1002, the item's selectValue and the selected bank's
                        // code, which is null when no bank is chosen.
                        tvSelect.setOnClickListener((View.OnClickListener {
                            // 跳转选择银行界面
                            SelectBankActivity.launch(
                                activity,
                                1002,
                                info?.selectValue,
                                getSelectedBank()?.code
                            )
                        }))
                        // Nothing is shown or written for the bank until setBankAndBranch supplies
                        // one.
                        if (getSelectedBank() != null) {
                            val buffer = StringBuilder()
                            val bank = getSelectedBank()
                            // 显示已选银行与支行
                            if (!TextUtils.isEmpty(bank?.name)) {
                                val isZn = JuanCashLanguageUtils.isZh(activity)
                                // Example: with a Chinese locale, name "A" and alias "B", the text
                                // shows "B"; with an empty alias or another locale it shows "A".
                                val bankName =
                                    if ((isZn && !TextUtils.isEmpty(bank?.alias))) bank?.alias
                                    else bank?.name
                                buffer.append(bankName)
                            }
                            val branch = getSelectedBranch()
                            if (!TextUtils.isEmpty(branch?.name)) {
                                val isZn: Boolean =
                                    JuanCashLanguageUtils.isZh(activity)
                                // The comma is added only when the branch has a name. Bank alias
                                // "B" with branch "C" gives "B,C"; a bank with an empty name but a
                                // named branch gives ",C".
                                buffer.append(",")
                                val branchName =
                                    if ((isZn && !TextUtils.isEmpty(branch?.alias))) branch?.alias
                                    else branch?.name
                                buffer.append(branchName)
                            }
                            // setText fires the watcher added by bindTextField above, so for
                            // non-empty text parameterValue becomes the combined string and
                            // applyTextInputChecked runs before fillSelectValue below.
                            tvBank.setText(buffer.toString())
                            // 记录选中的银行,别名位放置 configKey
                            bankBean.name = bank?.name
                            // bankBean is a single adapter-wide instance, overwritten on every
                            // bind of the bank row.
                            bankBean.code = bank?.code
                            bankBean.alias = bank?.configKey
                            ParameterFiller.fillSelectValue(
                                info?.parameter,
                                this@FillInfoAdapter.formData, bankBean, fillInfos ?: arrayListOf()
                            )
                        }
                    } else if ((info?.parameter == "branch") && getSelectedBranch() != null) {
                        // The branch row only records the branch, using its name as
                        // parameterValue; with no branch selected, nothing is written.
                        info?.parameterValue = getSelectedBranch()?.name
                        ParameterFiller.fillSelectValue(
                            info?.parameter,
                            this@FillInfoAdapter.formData, getSelectedBranch(),
                            fillInfos ?: ArrayList()
                        )
                    }
                }

                "PHONE" -> {
                    itemView.findViewById<RelativeLayout>(R.id.input_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.select_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.mobile_layout).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.select_bank_layout).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_title).setText(info?.parameterName)
                    val mobile = itemView.findViewById<EditText>(R.id.et_mobile)
                    mobile.setHint(info?.parameterTips)
                    (mobile.getTag() as? TextWatcher)?.let { mobile.removeTextChangedListener(it) }
                    // The previous watcher was removed just above. The tag now holds the parameter
                    // name until bindTextField swaps in a new watcher.
                    mobile.setTag(info?.parameter)

                    // 参数值带区号时,拆分为区号与号码
                    if (!TextUtils.isEmpty(info?.parameterValue)) {
                        val fullValue = info?.parameterValue ?: ""
                        // Example: "+12 345678" splits on the space into "+12" and "345678". The
                        // prefix becomes the adapter-wide phonePrefix and parameterValue keeps
                        // only the number, so the next bind takes the else-if branch and writes
                        // the prefix into formData; this bind does not. Extra parts are dropped
                        // ("+12 34 56" keeps "34"), and a "+" value with no space changes nothing.
                        if (fullValue.contains("+")) {
                            val split = fullValue.split(" ")
                            if (split.size > 1) {
                                phonePrefix = split[0]
                                itemView.findViewById<TextView>(R.id.tv_select_country).text = split[0]
                                info?.parameterValue = split[1]
                            }
                        } else if (!TextUtils.isEmpty(phonePrefix)) {
                            // 否则直接引用phonePrefix
                            itemView.findViewById<TextView>(R.id.tv_select_country).text = phonePrefix
                            // 将区号写入mobile_number_prifix
                            formData?.put("mobile_number_prifix", phonePrefix)
                        }
                    } else if (!TextUtils.isEmpty(phonePrefix)) {
                        // An empty parameterValue still shows the shared prefix and writes it into
                        // formData when one is set.
                        itemView.findViewById<TextView>(R.id.tv_select_country).text = phonePrefix
                        // 将区号写入mobile_number_prifix
                        formData?.put("mobile_number_prifix", phonePrefix)
                    }

                    // 绑定手机号输入
                    bindTextField(position, mobile, formData, info)
                }

                "SELECT_OTHER" -> {
                    itemView.findViewById<RelativeLayout>(R.id.input_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.select_layout).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.select_bank_layout).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_title2).setText(info?.parameterName)
                    val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
                    tvContent.setHint(if (info?.parameterTips != null) info.parameterTips else "")
                    tvContent.setTag(info?.parameter)
                    val selectContent = itemView.findViewById<LinearLayout>(R.id.select_content)
                    selectContent.setOnClickListener(object : View.OnClickListener {
                        // Request code 1003; passes the code of the value stored for this
                        // parameter, or null when none is stored.
                        override fun onClick(v: View?) {
                            // 跳转通用选择页
                            SelectOtherActivity.start(
                                activity, 1003,
                                info?.parameter ?: "",
                                info?.selectValue,
                                (info?.parameter?.let { otherValues.get(it) })?.code
                            )
                        }
                    })

                    // 处理用户选择的数据
                    val has: String? = info?.parameter
                    if ((has != null) && otherValues.containsKey(has)) {
                        // The map allows null values. An entry stored with a null bean shows no
                        // text, sets parameterValue to null and writes an empty SelectValueBean.
                        val one = otherValues.get(has)
                        val isCn: Boolean =
                            JuanCashLanguageUtils.isZh(activity)
                        val text =
                            if ((isCn && !TextUtils.isEmpty(one?.alias))) one?.alias else one?.name
                        tvContent.text = text
                        // parameterValue takes the name here, while the country row stores the
                        // code; the whole bean still goes to fillSelectValue.
                        info?.parameterValue = one?.name
                        // 将实体放置到formData对应key中
                        ParameterFiller.fillSelectValue(
                            has, this@FillInfoAdapter.formData,
                            if (one != null) one else SelectValueBean(),
                            fillInfos ?: arrayListOf()
                        )
                    }
                }

                "SELECT_COUNTRY" -> {
                    itemView.findViewById<RelativeLayout>(R.id.input_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.select_layout).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.select_bank_layout).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_title2).setText(info?.parameterName)
                    val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
                    tvContent.setHint(info?.parameterTips ?: "")
                    tvContent.setTag(info?.parameter)
                    val selectContent = itemView.findViewById<LinearLayout>(R.id.select_content)
                    selectContent.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val key = info?.parameter ?: ""
                            // Request code 1001; passes this row's key and the stored country
                            // code, or "" when none is stored, whereas the bank and other
                            // selections pass null.
                            SelectCountryCodeActivity.launcher.start(
                                activity, 1001, key,
                                info?.selectValue, info?.parameter?.let { countryCodes.get(it)?.code } ?: ""
                            )
                        }
                    })

                    // 回填已选国家
                    val has: String? = info?.parameter
                    if ((has != null) && countryCodes.containsKey(has)) {
                        val one = countryCodes.get(has)
                        val isCn: Boolean =
                            JuanCashLanguageUtils.isZh(activity)
                        val text =
                            if ((isCn && !TextUtils.isEmpty(one?.alias))) one?.alias else one?.name
                        tvContent.text = text
                        // Stores the code, not the name, as parameterValue.
                        info?.parameterValue = one?.code
                        // 写入formData
                        ParameterFiller.fillSelectValue(
                            has, this@FillInfoAdapter.formData,
                            if (one != null) one else SelectValueBean(),
                            fillInfos ?: arrayListOf()
                        )
                    }
                }

                "STRING", "INT" -> {
                    itemView.findViewById<RelativeLayout>(R.id.input_layout).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.select_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.select_bank_layout).visibility = View.GONE
                    val etContent = itemView.findViewById<EditText>(R.id.et_content)
                    etContent.hint = info?.parameterTips
                    // Here bindTextField alone removes the previous watcher, because this branch
                    // leaves the watcher in the tag.
                    bindTextField(position, etContent, formData, info)
                    itemView.findViewById<TextView>(R.id.tv_title1)
                        .setText(info?.parameterName)
                }

                else -> {
                    itemView.findViewById<RelativeLayout>(R.id.input_layout).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.select_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.mobile_layout).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.select_bank_layout).visibility = View.GONE
                    val etContent = itemView.findViewById<EditText>(R.id.et_content)
                    etContent.hint = info?.parameterTips
                    (etContent.getTag() as? TextWatcher)?.let { etContent.removeTextChangedListener(it) }
                    // Removes the old watcher itself and puts the parameter name in the tag, which
                    // bindTextField then replaces with the new watcher; the result matches the
                    // STRING/INT branch.
                    etContent.setTag(info?.parameter)
                    bindTextField(position, etContent, formData, info)
                    itemView.findViewById<TextView>(R.id.tv_title1).setText(info?.parameterName)
                }
            }
            // 按参数类型与最大长度配置输入框,选择类参数不处理
            val et: EditText? = when (type) {
                "PHONE" -> itemView.findViewById<EditText>(R.id.et_mobile)
                "SELECT_BANK", "DATE", "SELECT_OTHER",
                "SELECT_COUNTRY" -> null

                else -> itemView.findViewById<EditText>(R.id.et_content)
            }
            // Selection and date rows get no input configuration, because their field is filled by
            // a chooser rather than by typing.
            if (et != null) {
                // Runs after the branch so that the row's visible input gets its input type and
                // length; a missing maxLength is passed as 0.
                ParameterFiller.configureInputType(et, type, info?.maxLength ?: 0)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is FillViewHolder) {
            // focusedPosition starts at -1 and is set only by the focus listeners, so a row
            // regains focus here only if the user focused it before it scrolled off.
            if (focusedPosition == holder.getAdapterPosition()) {
                // Both inputs receive a focus request and have the caret moved to the end,
                // whichever of et_content or et_mobile the row actually shows, so typing resumes
                // after the existing text.
                holder.itemView.findViewById<EditText>(R.id.et_content).requestFocus()
                holder.itemView.findViewById<EditText>(R.id.et_mobile).requestFocus()
                val et = holder.itemView.findViewById<EditText>(R.id.et_content)
                et.setSelection(et.getText().length)
                val mobileInput = holder.itemView.findViewById<EditText>(R.id.et_mobile)
                mobileInput.setSelection(mobileInput.getText().length)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is FillViewHolder) {
            // Focus is cleared on every detached fill row, but focusedPosition is kept so
            // onViewAttachedToWindow can restore focus when the row comes back.
            holder.itemView.findViewById<EditText?>(R.id.et_content).clearFocus()
            holder.itemView.findViewById<EditText?>(R.id.et_mobile).clearFocus()
            if (focusedPosition == holder.getAdapterPosition()) {
                // The keyboard is hidden only for the row that last held focus, using the window
                // token of each of its two inputs.
                inputMethodManager.hideSoftInputFromWindow(
                    holder.itemView.findViewById<EditText?>(R.id.et_content).getWindowToken(),
                    0
                )
                inputMethodManager.hideSoftInputFromWindow(
                    holder.itemView.findViewById<EditText?>(R.id.et_mobile).getWindowToken(),
                    0
                )
            }
        }
    }
}
