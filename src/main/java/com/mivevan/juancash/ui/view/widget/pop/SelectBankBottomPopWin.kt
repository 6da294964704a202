/*
 * Shows a bottom popup listing bank cards so the user can pick one or choose to add a new one. The
 * init block inflates the layout, sizes the window to the full screen width and 345 dp high, then
 * hands it to initView to wire up the list, adapter and buttons. setData fills the list later, and
 * BanksAdapBter binds each BankCardBean to a row. Choices reach the caller through mListener, and
 * both picking a card and tapping add close the popup.
 */
package com.mivevan.juancash.ui.view.widget.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.card.BankCardBean
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

/**
 * 银行列表选择弹窗
 * @param context 上下文
 * @param iSelectBank 交互回调
 */
class SelectBankBottomPopWin(private val context: Context, iSelectBank: ISelectBank) :
    PopupWindow() {
    private val window: View
    private var bt_add_bank: Button? = null
    private var ivClose: ImageView? = null
    private var rvBank: RecyclerView? = null
    /**
     * Set from the constructor argument; every callback null-checks it, so clearing it silences
     * callbacks without breaking clicks.
     */
    var mListener: ISelectBank? = null
    var adapter: BanksAdapBter? = null

    interface ISelectBank {
        //增加银行卡
        fun onAddBank()

        //回调选中的银行卡
        fun onItemSelect(bean: BankCardBean?)
    }

    /**
     * Every view lookup is null-checked, so a layout missing one of these ids just skips that part
     * of the wiring.
     */
    private fun initView(view: View, context: Context) {
        bt_add_bank = view.findViewById(R.id.bt_add_bank)
        ivClose = view.findViewById(R.id.iv_close)
        rvBank = view.findViewById(R.id.rv_bank)
        if (rvBank != null) {
            rvBank!!.layoutManager = LinearLayoutManager(context)
        }
        adapter = BanksAdapBter()
        if (rvBank != null) {
            rvBank!!.adapter = adapter
        }
        if (ivClose != null) {
            ivClose!!.setOnClickListener { dismiss() }
        }
        if (bt_add_bank != null) {
            // Dismisses before calling onAddBank, so the caller can open another screen with the
            // popup already gone.
            bt_add_bank!!.setOnClickListener {
                dismiss()
                if (mListener != null) {
                    mListener!!.onAddBank()
                }
            }
        }
        setOnDismissListener {
        }
        if (adapter != null) {
            adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The cast holds because BanksAdapBter is typed on BankCardBean.
                    val bean =
                        adapter.getItem(position) as BankCardBean

                    //回调选中
                    if (mListener != null) {
                        // The listener runs before dismiss, the reverse of the add-button order.
                        mListener!!.onItemSelect(bean)
                    }
                    dismiss()
                }
            })
        }
    }

    /**
     * Replaces the whole list shown.
     */
    fun setData(list: List<BankCardBean>?) {
        if (adapter != null) {
            adapter!!.setNewData(list)
        }
    }

    inner class BanksAdapBter :
        BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.item_bank_card) {
        protected override fun convert(helper: BaseViewHolder, bean: BankCardBean?) {
            val tv_cardno: TextView = helper.getView(R.id.tv_cardno)
            val tv_cardType: TextView = helper.getView(R.id.tv_cardType)
            val img_card: ImageView = helper.getView(R.id.img_card)
            // The bank name goes into the card-number view and the account number into the type
            // view; a null bean or field shows an empty string.
            val cardNo: String = bean?.bankName ?: ""
            tv_cardno.setText(cardNo)
            val cardAccBankNo: String = bean?.bankAccountNo ?: ""
            tv_cardType.setText(cardAccBankNo)
            // Loads the bank logo from remark2, with place_holderimg passed for both display
            // options.
            LoadManager.instance.loadAutoCancel2(
                context, img_card,
                bean?.remark2,
                ImageLoader.DisplayOption(R.drawable.place_holderimg, R.drawable.place_holderimg)
            )
        }
    }

    init {
        mListener = iSelectBank
        val mlayoutInflater = LayoutInflater.from(context)
        window = mlayoutInflater.inflate(R.layout.pop_select_banks, null)

        //设置视图
        setContentView(window)

        //设置宽
        width = ScreenUtils.getScreenWidth()

        //设置高
        height = ConvertUtils.dp2px(345f)
        //设置可点击
        isFocusable = true

        //不允许弹窗外部触摸
        isOutsideTouchable = false

        adapter = BanksAdapBter()
        // initView needs the inflated window, so it runs after setContentView.
        initView(window, context)

        //强制更新数据，可使view立即更新显示
        update()
    }
}
