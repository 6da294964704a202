/*
 * Shows a confirmation screen for a batch mobile top-up and carries it through ordering and
 * payment. The chosen package, supplier and phone numbers are read from BatchHelp's shared fields
 * when the screen is built. They are listed in a two-column grid and summarised with a total
 * computed on the device. Tapping pay sends them to BatchRepository.addAssignment, the returned
 * order feeds a PayPassDialog, and the password entered there goes with the order id to
 * BatchRepository.payAssignment. A paid result opens BatchSuccessActivity and closes this screen,
 * and LoadDialog covers each request until its onComplete runs.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.R
import com.mivevan.juancash.api.BatchRepository
import com.mivevan.juancash.bean.batch.req.AssignmentRequest
import com.mivevan.juancash.bean.batch.res.BatchTaskOrder
import com.mivevan.juancash.bean.charge.SupplierBean
import com.mivevan.juancash.bean.charge.phone.PhoneChargeBean
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.model.wallet.CloseBatchSelectEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.BatchSuccessActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.batch.SimplePhoneAdapter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.help.batch.BatchHelp
import com.mivevan.juancash.util.net.LoginValidCallback

import org.greenrobot.eventbus.EventBus

class BatchCheckActivity : RequestActivity() {

    /**
     * Copied from BatchHelp in initViews and read again by requestOrder, so the summary and the
     * submitted order both use this cached value rather than rereading BatchHelp.
     */
    private var phoneCharge: PhoneChargeBean? = null
    private var supplier: SupplierBean? = null
    /**
     * Numbers to top up; the same list sizes the count label and the total, and is sent as the
     * request's phone list.
     */
    var phoneNumbers: List<String>? = null
    lateinit var adapter: SimplePhoneAdapter
    /**
     * Holds the password dialog built for the latest order; each successful addAssignment replaces
     * it.
     */
    var payDialog: PayPassDialog? = null


    /**
     * Builds the assignment from the cached selection and submits it; pay is reached only from the
     * password listener attached in this call's success callback, so a failed order never starts a
     * payment.
     */
    private fun requestOrder() {
        LoadDialog.show(this)

        val param = AssignmentRequest()

        // With no supplier, proItemId is left as AssignmentRequest sets it.
        supplier?.apply {
            param.proItemId = id
        }

        phoneCharge?.apply {
            param.groupId = id
            param.groupCode = payCode
            param.amount = amount
        }


        param.phoneList = phoneNumbers


        execute(
            BatchRepository.addAssignment(
                param
            ), object : LoginValidCallback<BatchTaskOrder>(this@BatchCheckActivity) {

                // A null order does nothing beyond the superclass call.
                override fun onSuccess(order: BatchTaskOrder?) {
                    super.onSuccess(order)
                    order?.apply {
                        payDialog = PayPassDialog(this@BatchCheckActivity).apply {
                            payPassView.setPayClickListener(object : PayClickListener {
                                override fun onClose() {
                                    dismiss()
                                }

                                // The dialog is closed and CloseBatchSelectEvent is posted on the
                                // default EventBus before payment starts; the amount the dialog
                                // shows is the server's payAmount, not the local total.
                                override fun onPasswordEntered(passContent: String) {
                                    dismiss()


                                    EventBus.getDefault().post(CloseBatchSelectEvent())
                                    pay(passContent, order.id)

                                }
                            })
                            payPassView.setType(getString(R.string.mobile_top_up))
                            payPassView.setMoney(order.payAmount.toString())


                        }
                    }


                }

                // Dismisses the loading dialog opened at the start of requestOrder once the call
                // finishes.
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@BatchCheckActivity)
                }

            })

    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onPayClick(view: View) {
        requestOrder()
    }

    private fun initViews() {
        // Takes the current values of BatchHelp's fields; if those fields are later reassigned,
        // this screen does not see it.
        phoneCharge = BatchHelp.curPhoneCharge
        supplier = BatchHelp.supply
        phoneNumbers = BatchHelp.numbers

        adapter = SimplePhoneAdapter()
        findViewById<RecyclerView>(R.id.rv_check_phones).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_check_phones).adapter = adapter
        adapter.setNewData(phoneNumbers)

        // A null or empty list leaves the count blank rather than showing 0.
        findViewById<TextView>(R.id.tv_number_count).text = phoneNumbers?.run {
            if (isEmpty()) {
                ""
            } else {
                size.toString()
            }
        } ?: ""


        supplier?.apply {
            findViewById<TextView>(R.id.operation_business_type).text = name.toString()
        }
        phoneCharge?.apply {
            findViewById<TextView>(R.id.tv_pay_money).text = amount.toString()
            findViewById<TextView>(R.id.tv_code).text = payCode
            findViewById<TextView>(R.id.tvDesc).text = description
            // Total is amount times the number count: amount 50 with 3 numbers gives 150, an empty
            // list gives 0, and a null list counts as one number.
            findViewById<TextView>(R.id.tv_real_money).text = (amount * (phoneNumbers?.size ?: 1)).toString()

        }

    }


    /**
     * Pays the order with the entered password; a non-null result opens BatchSuccessActivity with
     * that result and finishes, while a null result leaves this screen open.
     */
    private fun pay(payPassword: String, orderId: Long) {
        LoadDialog.show(this)

        execute(BatchRepository.payAssignment(payPassword, orderId),
            object : LoginValidCallback<PayResult>(this@BatchCheckActivity) {
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@BatchCheckActivity)
                }

                override fun onSuccess(result: PayResult?) {
                    result?.apply {
                        BatchSuccessActivity.start(this@BatchCheckActivity, this)
                        finish()
                    }
                }
            })
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener({
            onBackClick(it)
        })
        // The pay button is enabled here whatever the selection holds.
        findViewById<TextView>(R.id.bt_pay).isEnabled = true
        findViewById<TextView>(R.id.bt_pay).setOnClickListener(View.OnClickListener {
            onPayClick(it)
        })
    }

    /**
     * The layout must be set before initViews and initListener, since both look views up by id;
     * initViews also assigns the lateinit adapter.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_batch_check)
        initViews()
        initListener()
    }

    companion object Launcher {
        /**
         * Passes no extras, so BatchHelp must already hold the package, supplier and numbers
         * before launching.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, BatchCheckActivity::class.java))
        }
    }
}
