/*
 * Binds each demand order row in a list, showing its title, status name, creation time, price and
 * image, plus up to three action buttons. Which buttons appear, with what text and which callback,
 * depends only on the order's operateStatus. Button and row clicks are forwarded to the
 * OrderActionListener, if one has been registered through setListener. If none has been
 * registered, clicks do nothing.
 */
package com.mivevan.juancash.ui.module.market.order

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.market.order.DemandOrderData
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

class DemandOrderAdapter(val glideRequest: GlideRequests) :
    BaseQuickAdapter<DemandOrderData.Order, BaseViewHolder>(R.layout.rv_order_item) {

    /**
     * Every callback has an empty default body, so an implementer overrides only the actions it
     * handles; any action it leaves alone is silently ignored.
     */
    interface OrderActionListener {
        fun onConfirm(order: DemandOrderData.Order) {

        }

        fun onRefund(order: DemandOrderData.Order) {

        }

        fun onCancel(order: DemandOrderData.Order) {

        }

        fun onReview(order: DemandOrderData.Order) {

        }

        fun onPay(order: DemandOrderData.Order) {

        }

        fun onDelete(order: DemandOrderData.Order) {

        }

        fun onComplete(order: DemandOrderData.Order) {

        }

        fun onContact(order: DemandOrderData.Order) {

        }

    }

    /**
     * Stays null until setListener is called, and every click goes through a safe call, so clicks
     * before registration are dropped.
     */
    private var listener: OrderActionListener? = null

    override fun convert(helper: BaseViewHolder, order: DemandOrderData.Order) {
        val btn1 = helper.getView<RoundButton>(R.id.btn1_service_order)
        val btn2 = helper.getView<RoundButton>(R.id.btn2_service_order)
        val btn3 = helper.getView<RoundButton>(R.id.btn3_service_order)
        val image = helper.getView<RoundedImageView>(R.id.image_service_order)

        helper.setText(R.id.tv_service_order_name, order.title)
        helper.setText(R.id.tv_service_order_status, order.statusName)
        helper.setText(R.id.tv_service_order_time, order.createTime)

        // The price label is the localized price string, a colon and the raw value: a price of 10
        // gives the price string followed by ":10".
        val text = mContext.getString(R.string.price) + ":" + order.price
        helper.setText(R.id.tv_service_order_money, text)



        val url = order.images
        // With a null url no load is started; any earlier load on the view is cleared and the
        // placeholder is shown instead.
        if (url != null) {
            LoadManager.getInstance().glideLoadPlaceRequest (
                mContext,
                image,
                url,
                ImageLoader.DisplayOption(R.drawable.head, R.drawable.head),
                glideRequest
            )
        } else {
            glideRequest.clear(image)
            image.setImageResource(R.drawable.head)
        }

        helper.itemView.setOnClickListener {
            listener?.onDelete(order)
        }

        // Rows are recycled, so every branch sets the visibility of all three buttons; otherwise a
        // row could keep buttons from the order it showed before. Hidden buttons keep their old
        // click listeners, but gone views receive no clicks.
        when (order.operateStatus) {
            1 -> {
                btn1.visibility = View.VISIBLE
                btn2.visibility = View.GONE
                btn3.visibility = View.GONE

                btn1.text = mContext.getString(R.string.confirm)

                btn1.setOnClickListener {
                    listener?.onConfirm(order)
                }
            }
            2 -> {
                btn1.visibility = View.GONE
                btn2.visibility = View.VISIBLE
                btn3.visibility = View.GONE

                btn2.text = mContext.getString(R.string.cancel)

                btn2.setOnClickListener {
                    listener?.onCancel(order)
                }
            }
            // Reuses btn2, so status 3 looks like status 2 apart from the text and the callback.
            3 -> {
                btn1.visibility = View.GONE
                btn2.visibility = View.VISIBLE
                btn3.visibility = View.GONE


                btn2.text = mContext.getString(R.string.pay)


                btn2.setOnClickListener {
                    listener?.onPay(order)
                }
            }
            // Only btn2's text is set here; btn3 keeps whatever text it already has.
            4 -> {
                btn1.visibility = View.GONE
                btn2.visibility = View.VISIBLE
                btn3.visibility = View.VISIBLE
                btn2.text = mContext.getString(R.string.refund)
                btn2.setOnClickListener {
                    listener?.onRefund(order)
                }
                btn3.setOnClickListener {
                    listener?.onReview(order)
                }

            }
            // Status 12 shows two buttons: btn1 cancels and btn2 confirms, the reverse of status
            // 1, where btn1 confirms.
            12 -> {
                btn1.visibility = View.VISIBLE
                btn2.visibility = View.VISIBLE
                btn3.visibility = View.GONE



                btn1.text = mContext.getString(R.string.cancel)
                btn2.text = mContext.getString(R.string.confirm)

                btn1.setOnClickListener {
                    listener?.onCancel(order)
                }
                btn2.setOnClickListener {
                    listener?.onConfirm(order)
                }

            }
            else -> {
                btn1.visibility = View.GONE
                btn2.visibility = View.GONE
                btn3.visibility = View.GONE
            }
        }

    }

    /**
     * Replaces any earlier listener. A recycled row's click lambdas read the field when clicked,
     * so the new listener also applies to rows already bound.
     */
    fun setListener(listener: OrderActionListener) {
        this.listener = listener
    }
}
