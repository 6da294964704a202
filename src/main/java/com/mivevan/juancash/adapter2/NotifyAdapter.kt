/*
 * Binds notification records (RecordBean) into rows inflated from item_notify. Each row gets an
 * icon chosen by type, content text chosen by language, a time relative to now and a title. For
 * any layoutType other than 1, the row also gets an amount and a pay status read from the record's
 * extra JSON. One list, visibleRecords, supplies the item count, the view type and each bound
 * record. Taps on the detail area reach the optional OnRecordClickListener through two private
 * handlers, and both of them call onRecordClick.
 */
package com.mivevan.juancash.adapter2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.R
import com.mivevan.juancash.bean.PushMsg.RecordBean
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.time.QmkjTimeUtils

import java.util.ArrayList

import org.json.JSONObject

class NotifyAdapter(context: Context, list: ArrayList<RecordBean>) : RecyclerView.Adapter<NotifyAdapter.NotifyViewHolder>() {

    private val context: Context
    private var records = list
    var listener: OnRecordClickListener? = null
    private val ctx: Context
    /**
     * Starts as the constructor's list object, and init assigns that same list again, so
     * visibleRecords and records refer to one list.
     */
    private var visibleRecords = records




    /**
     * 用于回调的接口
     */
    open interface OnRecordClickListener {
        fun onRecordClick(record: RecordBean)
    }

    //初始化适配器
    init {
        this.ctx = context
        this.context = context
        visibleRecords = list
    }

    /**
     * Both handlers forward the same record to onRecordClick; they differ only in which bind path
     * installs them, and with no listener set nothing happens.
     */
    private fun onCheckDetailClicked(record: RecordBean, view: View?) {
        listener?.onRecordClick(record)
    }

    private fun onTradeDetailClicked(record: RecordBean, view: View?) {
        listener?.onRecordClick(record)
    }


    /**
     * отображение данных в соответствии с позицией записи
     */
    override fun onBindViewHolder(holder: NotifyViewHolder, position: Int) {
        val record = visibleRecords[position]
        val info = record.extra

        // layoutType 1 hides both the check-detail and trade sections, and any other value shows
        // them; both cases are set on every bind so recycled rows don't keep the old visibility.
        if (record.layoutType == 1) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_check_detail).visibility = View.GONE
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_check_detail).visibility = View.VISIBLE
        }
        if (record.layoutType == 1) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_trade).visibility = View.GONE
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_trade).visibility = View.VISIBLE
        }

        // Types with a fixed mipmap set it directly; all remaining types go to else, which may
        // load a remote icon.
        when (record.type) {
            RecordBean.RecordType.ACTIVITY -> {//ACTIVITY
                updateIcon(holder, R.mipmap.ic_notify_activity)
            }
            RecordBean.RecordType.SAFETY_PAYMENT_PASSWORD, RecordBean.RecordType.SAFETY_ABNORMAL_LOGIN -> {//SAFETY_PAYMENT_PASSWORD  SAFETY_ABNORMAL_LOGIN
                updateIcon(holder,R.mipmap.ic_notify_safety)
            }
            RecordBean.RecordType.USER_UP, RecordBean.RecordType.PUSH_MSG_KYC -> {//USER_UP  PUSH_MSG_KYC
                updateIcon(holder,R.mipmap.ic_notify_certify)
            }
            RecordBean.RecordType.CERTIFICATE_EXPIRE -> { //CERTIFICATE_EXPIRE
                updateIcon(holder, R.mipmap.ic_notify_certify)
                // Makes the check-detail section visible even when layoutType 1 hid it above.
                holder.itemView.findViewById<RelativeLayout>(R.id.rl_check_detail).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.rl_check_detail).setOnClickListener{view -> onCheckDetailClicked(record, view)}
            }
            RecordBean.RecordType.AUDIT_FAILURE, RecordBean.RecordType.REMITTANCE_AUDIT_FAILURE -> { //AUDIT_FAILURE  REMITTANCE_AUDIT_FAILURE
                updateIcon(holder,R.mipmap.ic_notify_audit_failure)
            }
            else -> {
                // Clears the image first so a recycled row never shows the previous record's icon
                // while loading or when no icon applies.
                holder.itemView.findViewById<ImageView>(R.id.iv_notify1).setImageDrawable(null)
                // The remote icon loads only when both extra and icon are non-empty; a record with
                // an icon but an empty extra gets no image.
                if (!info.isNullOrEmpty()) {
                    val icon = visibleRecords[position].icon
                    if (!icon.isNullOrBlank()) {
                        LoadManager.getInstance().loadAutoCancel2(
                            context,
                            holder.itemView.findViewById(R.id.iv_notify1),
                            icon.toString()
                        )
                    }
                }
            }
        }


        // A Chinese locale, or a missing English text, shows content; otherwise contentEn is
        // shown.
        if (JuanCashLanguageUtils.isZh(context) || TextUtils.isEmpty(record.contentEn)) {
            holder.itemView.findViewById<TextView>(R.id.tv_notify_content).text = record.content
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_notify_content).text = record.contentEn
        }


        holder.itemView.findViewById<TextView>(R.id.time_1).text = QmkjTimeUtils.getTimeFromNow(context,record.showTime)

        // A null or blank tiltle clears the title, so a recycled row doesn't keep the old text.
        if(!record.tiltle.isNullOrBlank())
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = record.tiltle.toString()
        else
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = ""
        // For any layoutType other than 1, extra is read as JSON object text; a null or empty one
        // reads as an empty object.
        if (record.layoutType != 1) {
            // Non-empty extra text that isn't a JSON object makes the JSONObject constructor throw
            // JSONException out of this method.
            val json = if (info.isNullOrEmpty()) JSONObject() else JSONObject(info)
            // opt returns null when the key is absent, and then the amount text is cleared.
            val realMoney = json.opt("realMoney")
            // Any present value is shown through toString; for example, 120.5 shows "120.5", and a
            // JSON null shows "null".
            if (realMoney != null) {
                holder.itemView.findViewById<TextView>(R.id.tv_amount).text = realMoney.toString()
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_amount).text = ""
            }
            // Set after the type switch, so for these layouts it replaces the listener installed
            // for CERTIFICATE_EXPIRE; both listeners report this record.
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_check_detail).setOnClickListener{view -> onTradeDetailClicked(record, view)}
            var payStatusShow = record.payStatusShow
            // The record's own payStatusShow takes precedence. The JSON value is used only when
            // that one is null or blank and extra holds a non-null payStatusShow; a blank record
            // value with extra {"payStatusShow":"Paid"} shows Paid.
            if(payStatusShow.isNullOrBlank()&&!json.isNull("payStatusShow")){
                payStatusShow = json.opt("payStatusShow").toString()
            }
            // tv_amount and tv_state are written only in this block, so rows with layoutType 1
            // leave them untouched.
            holder.itemView.findViewById<TextView>(R.id.tv_state).text = payStatusShow
        }

    }


    private fun updateIcon(holder: NotifyViewHolder,icon:Int){
        holder.itemView.findViewById<ImageView>(R.id.iv_notify1).setImageResource(icon)
    }
    /**
     * Класс хранитель данных для RecyclerView. При изменении и выводе данных
     * обращается сюда.
     */
    class NotifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Метод получения кол-ва элементов в RecyclerView
     */
    override fun getItemCount(): Int {
        return visibleRecords.size
    }

    /**
     * The id follows the position, so it identifies a slot in the list rather than a particular
     * record.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning layoutType keeps a separate recycling pool for each value, while
     * onCreateViewHolder ignores viewType and inflates item_notify for every type.
     */
    override fun getItemViewType(position: Int): Int {
        return visibleRecords[position].layoutType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotifyViewHolder {
        //нициализируем разметку для отедльного элемента
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notify, parent, false)
        return NotifyViewHolder(view)
    }
}
