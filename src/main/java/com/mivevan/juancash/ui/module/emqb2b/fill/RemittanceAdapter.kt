/*
 * Displays a B2B remittance confirmation as a RecyclerView list. Each item's type chooses a
 * holder: payee fields, remitter fields, an amount, fee and rate summary, a bank-verification
 * card, or a static confirm step. The adapter keeps three expansion flags and reads them only when
 * binding. Fold clicks and the verification checkbox are passed out through listeners. The adapter
 * never changes the flags itself, so a section only opens or closes after outside code sets its
 * flag and the item is bound again.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.android.framework.widget.ToastUtil
import com.android.framework.widget.dialog.DialogHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.ui.module.emqb2b.parameter.ParameterFiller
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.txt.NumberHelp
import org.json.JSONObject

/**
 * Config, amount, discount and hideFees are only read when a CheckInfoViewHolder or
 * VerifyViewHolder binds. Items only supply view types and the payee and remitter data.
 */
class RemittanceAdapter(
    private val context: Context,
    private val items: List<FillInfoB2BBean?>?,
    private var config: RemittanceConfigVO?,
    private var amount: Double?,
    private var discount: Double?,
    private var hideFees: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read in onBindViewHolder. The adapter never writes these flags, so a change shows only when
     * the caller sets one and the matching item is bound again.
     */
    var remitterExpanded: Boolean = false
    var payeeExpanded: Boolean = false
    var checkInfoExpanded: Boolean = false

    /**
     * Payee and remitter listeners are given to their holders at bind time. A listener set after
     * binding applies only when that item binds again.
     */
    private var payeeListener: OnPayeeFoldToggleListener? = null
    private var remitterListener: OnRemitterFoldToggleListener? = null

    /**
     * Public, unlike the other listeners. VerifyViewHolder reads it when the checkbox changes, not
     * when it binds, so replacing it takes effect right away.
     */
    var verifyListener: OnPayButtonVisibilityListener? = null
    private var checkInfoListener: OnDetailToggleListener? = null

    fun setCheckInfoListener(listener: OnDetailToggleListener?) {
        this.checkInfoListener = listener
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so the RecyclerView shows nothing.
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A null list entry or a null type gives 0. That falls to the else branch of
        // onCreateViewHolder and shows the verification card.
        return items?.get(position)?.type ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 and 2 inflate the same layout and differ only in holder class. Any type other
        // than 1, 2, 3 or 5, including 0 and 4, creates a VerifyViewHolder.
        when (viewType) {
            // payee info
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_emq_b2b_check_info_remitter, parent, false)
                return PayeeViewHolder(view)
            }
            // remitter info
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_emq_b2b_check_info_remitter, parent, false)
                return RemitterViewHolder(view)
            }
            // amount, fee and rate summary
            3 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_emq_b2b_check_info, parent, false)
                return CheckInfoViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_fill_info_step_confirm, parent, false)
                return ConfirmViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_emq_b2b_transfer_verify_layout, parent, false)
                return VerifyViewHolder(view)
            }
        }
    }

    /**
     * ConfirmViewHolder has no branch here, so type 5 items show their layout unchanged. A null
     * payee or remitter entry is replaced by a default FillInfoB2BBean before binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayeeViewHolder) {
            holder.bind(
                items?.get(position) ?: FillInfoB2BBean(),
                payeeExpanded,
                payeeListener
            )
        } else if (holder is RemitterViewHolder) {
            holder.bind(
                items?.get(position) ?: FillInfoB2BBean(),
                remitterExpanded,
                remitterListener
            )
        } else if (holder is CheckInfoViewHolder) {
            holder.bind(
                config, amount, checkInfoExpanded, checkInfoListener, discount,
                verifyListener, hideFees
            )
        } else if (holder is VerifyViewHolder) {
            holder.bind(config)
        }
    }

    fun setPayeeListener(listener: OnPayeeFoldToggleListener?) {
        this.payeeListener = listener
    }

    fun setRemitterListener(listener: OnRemitterFoldToggleListener?) {
        this.remitterListener = listener
    }

    /**
     * Lists the payee's display parameters in detail_layout. When there are more than three, the
     * list folds down to the first three.
     */
    internal inner class PayeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            fillInfoB2BBean: FillInfoB2BBean,
            payeeExpanded: Boolean,
            listener: OnPayeeFoldToggleListener?
        ) {
            // Holders are recycled, so old rows must be removed first. Without this, every rebind
            // would add another copy of the rows.
            itemView.findViewById<LinearLayout>(R.id.detail_layout).removeAllViews()
            val title1: TextView = itemView.findViewById(R.id.remitter_title)
            title1.setText(itemView.context.getString(R.string.emq_checkinfo_payeeinfo))
            val res = fillInfoB2BBean.payeeInfomation

            // Rows are built only when payeeInfomation has a parameterShow entry. Otherwise
            // detail_layout stays empty and only the fold control below is updated.
            if (res?.get("parameterShow") != null) {
                // payeeInfomation is turned into a JSON string and parsed back. This gives the
                // typed ParameterFillInfo list that addParameterRow expects.
                val list = ParameterFiller.parseParameterList(
                    JSONObject(ParameterFiller.toJsonString(fillInfoB2BBean.payeeInfomation))
                )
                var i = 0

                for (bean in list) {
                    // For example, 5 entries collapsed add rows 0, 1 and 2 with the closed icon.
                    // Expanded, all 5 rows are added with the open icon. With 3 or fewer entries
                    // every row is added and the icon is always the closed one. The icon is set
                    // inside the loop, so an empty list leaves it unchanged.
                    if (list.size > 3) {
                        if (!payeeExpanded) {
                            AppUtils.setDrawableRight(
                                itemView.findViewById<TextView>(R.id.fold_layout),
                                R.drawable.kv_drawable_shape_128
                            )
                            if (i < 3) addParameterRow(fillInfoB2BBean, bean, i)
                        } else {
                            AppUtils.setDrawableRight(
                                itemView.findViewById<TextView>(R.id.fold_layout),
                                R.drawable.kv_drawable_shape_129
                            )
                            addParameterRow(fillInfoB2BBean, bean, i)
                        }
                    } else {
                        AppUtils.setDrawableRight(
                            itemView.findViewById<TextView>(R.id.fold_layout),
                            R.drawable.kv_drawable_shape_128
                        )
                        addParameterRow(fillInfoB2BBean, bean, i)
                    }
                    i++
                }
            }

            // The fold control depends on the size of the parameterShow array, not on the parsed
            // list. Its click listener and label are set only when that array has more than three
            // entries.
            val showArray = ParameterFiller.getParameterShowArray(res)
            if ((showArray?.size ?: 0) > 3) {
                itemView.findViewById<TextView>(R.id.fold_layout)
                    .setOnClickListener(View.OnClickListener { v: View? -> onFoldClick(listener, v) })
                itemView.findViewById<TextView>(R.id.fold_layout).visibility = View.VISIBLE
                // The label shows the action a click asks for: the resume text while expanded and
                // the details text while collapsed.
                itemView.findViewById<TextView>(R.id.fold_layout)
                    .setText(
                        if (payeeExpanded)
                            itemView.context.getString(R.string.remitter_recyclerview_item_resume)
                        else
                            itemView.context.getString(R.string.remitter_recyclerview_item_details)
                    )
            } else {
                itemView.findViewById<TextView>(R.id.fold_layout).visibility = View.GONE
            }
        }

        /** 添加一行（标题 + 内容 + 下划线） */
        fun addParameterRow(
            fillInfoB2BBean: FillInfoB2BBean,
            bean: ParameterFillInfo,
            index: Int
        ) {
            // The row is inflated without a parent, so the XML root's layout params are dropped.
            // Explicit MATCH_PARENT by WRAP_CONTENT params are supplied when it is added below.
            val row = LayoutInflater.from(itemView.context)
                .inflate(R.layout.remitter_fill_fragment_recycle_item, null, false)
            row.findViewById<TextView>(R.id.tv_title).text = bean.parameterName

            // A value wrapped in braces is treated as a serialized SelectSouceBean. A Chinese
            // locale shows its alias when one is present, otherwise its name. Any other value is
            // shown as it is.
            row.findViewById<TextView>(R.id.tv_content).text =
                if (!TextUtils.isEmpty(bean.parameterValue) &&
                    bean.parameterValue.startsWith("{") && bean.parameterValue.endsWith("}")
                ) {
                    val selectSouceBean = Gson().fromJson<SelectSouceBean>(
                        bean.parameterValue, object : TypeToken<SelectSouceBean>() {}.type
                    )
                    if (JuanCashLanguageUtils.isZh(context) && !TextUtils.isEmpty(selectSouceBean.alias)) {
                        selectSouceBean.alias
                    } else {
                        selectSouceBean.name
                    }
                } else bean.parameterValue

            val res = fillInfoB2BBean.payeeInfomation
            val showArray = ParameterFiller.getParameterShowArray(res)
            // The divider is hidden only on the row whose index is the last in the parameterShow
            // array. With 3 entries, rows 0 and 1 get a line and row 2 does not. With 5 entries
            // collapsed, rows 0 to 2 all keep their line.
            if (index == (showArray?.size ?: 0) - 1) {
                row.findViewById<View>(R.id.view_line).visibility = View.GONE
            } else {
                row.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            }

            itemView.findViewById<LinearLayout>(R.id.detail_layout)
                .addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        /** 点击折叠/展开 */
        private fun onFoldClick(listener: OnPayeeFoldToggleListener?, v: View?) {
            // Only reports the click. The caller decides whether to flip payeeExpanded and rebind.
            listener?.onPayeeFoldToggle()
        }
    }

    /**
     * Remitter counterpart of PayeeViewHolder. It follows the same three-row folding rule but
     * reads entries straight from the parameterShow array of remittedInformationVo.
     */
    inner class RemitterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            fillInfoB2BBean: FillInfoB2BBean,
            remitterExpanded: Boolean,
            listener: OnRemitterFoldToggleListener?
        ) {
            // Clears rows from an earlier bind of this recycled view before new ones are added.
            itemView.findViewById<LinearLayout>(R.id.detail_layout).removeAllViews()
            val title = itemView.findViewById<TextView>(R.id.remitter_title)
            title.setText(itemView.context.getString(R.string.emq_checkinfo_sendinginfo))

            if (ParameterFiller.getParameterShowArray(fillInfoB2BBean.remittedInformationVo) != null) {
                val showArray =
                    ParameterFiller.getParameterShowArray(fillInfoB2BBean.remittedInformationVo)
                if (showArray != null) {
                    // Goes through every index even when collapsed. Entries from index 3 on are
                    // simply skipped while remitterExpanded is false.
                    for (i in 0..showArray.size - 1) {
                        if ((ParameterFiller.getParameterShowArray(fillInfoB2BBean.remittedInformationVo)?.size
                                ?: 0) > 3
                        ) {
                            if (remitterExpanded) {
                                val bean =
                                    ParameterFiller.getParameterShowArray(fillInfoB2BBean.remittedInformationVo)
                                        ?.get(i) as com.alibaba.fastjson.JSONObject
                                AppUtils.setDrawableRight(
                                    itemView.findViewById<TextView>(R.id.fold_layout),
                                    R.drawable.kv_drawable_shape_129
                                )
                                addRemitterRow(fillInfoB2BBean, bean, i)
                            } else {
                                AppUtils.setDrawableRight(
                                    itemView.findViewById<TextView>(R.id.fold_layout),
                                    R.drawable.kv_drawable_shape_128
                                )
                                if (i < 3) {
                                    val bean =
                                        ParameterFiller.getParameterShowArray(fillInfoB2BBean.remittedInformationVo)
                                            ?.get(i) as com.alibaba.fastjson.JSONObject
                                    addRemitterRow(fillInfoB2BBean, bean, i)
                                }
                            }
                        } else {
                            AppUtils.setDrawableRight(
                                itemView.findViewById<TextView>(R.id.fold_layout),
                                R.drawable.kv_drawable_shape_128
                            )
                            val bean =
                                ParameterFiller.getParameterShowArray(fillInfoB2BBean.remittedInformationVo)
                                    ?.get(i) as com.alibaba.fastjson.JSONObject
                            addRemitterRow(fillInfoB2BBean, bean, i)
                        }
                    }
                }
            }

            // With more than three entries the fold control is shown, wired to the remitter
            // listener, and labelled for the next action. Otherwise it is hidden.
            val array = ParameterFiller.getParameterShowArray(fillInfoB2BBean.remittedInformationVo)
            if ((array?.size ?: 0) > 3) {
                itemView.findViewById<TextView>(R.id.fold_layout)
                    .setOnClickListener(View.OnClickListener { v: View? -> onFoldClick(listener, v) })
                itemView.findViewById<TextView>(R.id.fold_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.fold_layout)
                    .setText(
                        if (remitterExpanded)
                            itemView.context.getString(R.string.remitter_recyclerview_item_resume)
                        else
                            itemView.context.getString(R.string.remitter_recyclerview_item_details)
                    )
            } else {
                itemView.findViewById<TextView>(R.id.fold_layout).visibility = View.GONE
            }
        }

        /** 添加一行（标题 + 内容 + 下划线） */
        fun addRemitterRow(
            fillInfoB2BBean: FillInfoB2BBean,
            bean: com.alibaba.fastjson.JSONObject,
            index: Int
        ) {
            // Inflated without a parent like the payee rows. Layout params are given when the row
            // is added to detail_layout.
            val row = LayoutInflater.from(itemView.context)
                .inflate(R.layout.remitter_fill_fragment_recycle_item, null, false)
            // The title is parameterName turned into a string.
            row.findViewById<TextView>(R.id.tv_title).text =
                bean.get("parameterName").toString()


            // A brace-wrapped value is parsed with org.json to choose the text shown, alias or
            // name. The fastjson entry only supplies the raw string.
            if (bean.getString("parameterValue").startsWith("{") &&
                bean.getString("parameterValue").endsWith("}")
            ) {
                // org.json's getString throws JSONException when a key is absent. So a Chinese
                // locale without "alias" falls back to the name branch, which needs "name".
                val json = JSONObject(bean.getString("parameterValue"))
                if (JuanCashLanguageUtils.isZh(context) && !TextUtils.isEmpty(json.optString("alias"))) {
                    row.findViewById<TextView>(R.id.tv_content)
                        .setText(json.getString("alias"))
                } else {
                    row.findViewById<TextView>(R.id.tv_content)
                        .setText(json.getString("name"))
                }
            } else {
                row.findViewById<TextView>(R.id.tv_content).setText(
                    bean.getString("parameterValue").toString() ?: ""
                )
            }

            // Hides the divider only for the last index of the full array, the same rule as the
            // payee rows.
            val array = ParameterFiller.getParameterShowArray(fillInfoB2BBean.remittedInformationVo)
            if (index == (array?.size ?: 0) - 1) {
                row.findViewById<View>(R.id.view_line).visibility = View.GONE
            } else {
                row.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            }

            itemView.findViewById<LinearLayout>(R.id.detail_layout)
                .addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        /** 点击折叠/展开 */
        private fun onFoldClick(listener: OnRemitterFoldToggleListener?, v: View?) {
            // Only reports the click. The caller decides whether to flip remitterExpanded and
            // rebind.
            listener?.onRemitterFoldToggle()
        }
    }

    /**
     * Shows the amount, exchange rate, service charge and arrival time. It also has its own fold
     * control for the time and bank-fee rows.
     */
    internal inner class CheckInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            conf: RemittanceConfigVO?,
            amount: Double?,
            isExpanded: Boolean,
            listener: OnDetailToggleListener?,
            discount: Double?,
            verifyListener: OnPayButtonVisibilityListener?,
            hideFees: Boolean
        ) {
            // The currency symbol is followed by the amount in Kotlin's default Double format. For
            // example, "$" and 100.0 show as $100.0. A null symbol leaves the text null.
            itemView.findViewById<TextView>(R.id.emq_remit_amount)
                .text = conf?.currencySymbol?.plus(amount)
            // When hideFees is set, the fee is 0.0 and the displayed charge is just minus the
            // discount. For example, a discount of 5.0 gives -5.00. Otherwise each null config
            // field is passed to RemittanceConfigUtils.calculateFee as zero.
            val fee = if (hideFees) {
                0.0
            } else {
                RemittanceConfigUtils.calculateFee(
                    amount ?: 0.0,
                    conf?.countryRete ?: 0.0,
                    conf?.feeType ?: 0,
                    conf?.serviceFee ?: 0.0,
                    conf?.boundaryAmount ?: 0.0,
                    conf?.highAmountRate ?: 0.0,
                    conf?.lowAmountRate ?: 0.0
                )
            }

            // The shown charge is the computed fee minus discount, with a null discount taken as
            // 0.0. For example, a fee of 30.0 and a discount of 5.0 display as 25.00.
            val serviceCharge = fee - (discount ?: 0.0)
            // The elvis operator binds looser than the multiplication, so this is countryRete, or
            // 0.0 when the config or the rate is null.
            val finalRate = conf?.countryRete ?: 0.0 * 1.0
            // Builds "<symbol>1 ≈ <RMB label><rate>", with the rate formatted by
            // NumberHelp.getNDec using 2.
            itemView.findViewById<TextView>(R.id.emq_remit_rate).text =
                conf?.currencySymbol?.plus("1") + " ≈ " + itemView.context.getString(R.string.emq_base_rmb) + NumberHelp.getNDec(finalRate, 2)

            itemView.findViewById<TextView>(R.id.serviceFee).text =
                itemView.context.getString(R.string.emq_base_rmb) + NumberHelp.getNDec(serviceCharge, 2)

            itemView.findViewById<TextView>(R.id.emq_receive_time).text = conf?.paymentTime

            // The receive-time row, the bank-fee row and view_line4 are shown only while the
            // detail section is expanded.
            if (isExpanded) {
                itemView.findViewById<LinearLayout>(R.id.emq_receive_time_layout)
                    .visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.bank_fee_layout).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.view_line4).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.emq_receive_time_layout)
                    .visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.bank_fee_layout).visibility = View.GONE
                itemView.findViewById<View>(R.id.view_line4).visibility = View.GONE
            }

            if (isExpanded) {
                AppUtils.setDrawableRight(itemView.findViewById<TextView>(R.id.fold), R.drawable.kv_drawable_shape_129)
                itemView.findViewById<TextView>(R.id.fold).text =
                    itemView.context.getString(R.string.remitter_recyclerview_item_resume)
            } else {
                AppUtils.setDrawableRight(itemView.findViewById<TextView>(R.id.fold), R.drawable.kv_drawable_shape_128)
                itemView.findViewById<TextView>(R.id.fold).text =
                    itemView.context.getString(R.string.remitter_recyclerview_item_details)
            }

            // Forwards the click to the detail listener. The expanded state changes only when
            // checkInfoExpanded is set and this item is bound again.
            itemView.findViewById<TextView>(R.id.fold)
                .setOnClickListener(View.OnClickListener { v: View? -> onFoldClick(listener, v) })

            itemView.findViewById<ImageView>(R.id.iv_tips)
                .setOnClickListener(View.OnClickListener { v: View? -> onTipsClick(this@CheckInfoViewHolder, v) })
        }

        /** 点击折叠/展开 */
        private fun onFoldClick(listener: OnDetailToggleListener?, v: View?) {
            listener?.onDetailToggle()
        }

        /** 点击提示 */
        private fun onTipsClick(holder: CheckInfoViewHolder, v: View?) {
            // Shows the arrival-time tip as a confirm dialog. No title or callback is passed.
            DialogHelper.showConfirm(
                holder.itemView.context,
                holder.itemView.context.getString(R.string.emq_arrive_time_tips),
                null,
                null
            )
        }
    }

    /**
     * Shows the bank verification link and a copy button. It also shows a "verified" checkbox,
     * whose state is reported through verifyListener.
     */
    internal inner class VerifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(conf: RemittanceConfigVO?) {
            val format = itemView.context.getString(R.string.emq_china_bank_verify_desc)

            // The emq_china_bank_verify_desc format string is filled with checkBankUrl.
            itemView.findViewById<TextView>(R.id.verify_bank_link)
                .setText(String.format(format, conf?.checkBankUrl))

            itemView.findViewById<TextView>(R.id.copy)
                .setOnClickListener(View.OnClickListener { v: View? -> onCopyClick(conf, this@VerifyViewHolder, v) })

            // The checkbox appears only when checkBankUrl is non-empty and the country code is
            // exactly "CHN". In every other case it is hidden, but a listener is still attached.
            if (!TextUtils.isEmpty(conf?.checkBankUrl) && conf?.country == "CHN") {
                itemView.findViewById<View>(R.id.cb_verified).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.cb_verified).visibility = View.GONE
            }

            itemView.findViewById<CheckBox>(R.id.cb_verified)
                .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    onVerifiedChanged(
                        buttonView,
                        isChecked
                    )
                }
        }

        /** 点击复制 */
        private fun onCopyClick(conf: RemittanceConfigVO?, holder: VerifyViewHolder, v: View?) {
            // Copying does nothing and shows no toast when the URL is empty or null. Otherwise the
            // URL goes to the clipboard under the label "verifyUrl" and a success toast follows.
            if (!TextUtils.isEmpty(conf?.checkBankUrl)) {
                AppUtils.copyToClipboard(
                    holder.itemView.context,
                    "verifyUrl",
                    conf?.checkBankUrl
                )
                ToastUtil.showSuccess(
                    holder.itemView.context,
                    1,
                    holder.itemView.context.getString(R.string.common_tip_copy_to_clipboard)
                )
            }
        }

        /** Verified CheckBox 选中或取消的回调 */
        private fun onVerifiedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Passes the checked state to the adapter's current verifyListener, which decides the
            // pay button's visibility. If no listener is set, nothing happens.
            verifyListener?.onPayButtonVisibilityChanged(isChecked)
        }
    }

    /**
     * Binds nothing. The type-5 step layout is shown as inflated.
     */
    internal inner class ConfirmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
