/*
 * Shows the confirmation screen for a batch mobile top-up whose package, operator label and
 * product item id arrive as intent extras, while the phone numbers still come from BatchHelp. The
 * numbers are listed in a two-column grid with a count, a unit price prefixed by the php_symbol
 * string and a total computed on the device. The coupon row is hidden. Tapping pay submits an
 * assignment through BatchRepository.addAssignment, and the returned order feeds a PayPassDialog
 * whose entered password goes with the order id to BatchRepository.payAssignment. A paid result
 * opens BatchSuccessActivity and finishes, with LoadDialog covering each request until onComplete.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.R
import com.mivevan.juancash.api.BatchRepository
import com.mivevan.juancash.bean.batch.req.AssignmentRequest
import com.mivevan.juancash.bean.batch.res.BatchTaskOrder
import com.mivevan.juancash.bean.charge.phone.PhoneChargeV19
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

class BatchCheckActivityV19 : RequestActivity() {


    /**
     * Read from the phone_combo_choose extra; requestOrder takes the group id, pay code and amount
     * from it.
     */
    private var phoneCharge: PhoneChargeV19? = null
    var phoneNumbers: List<String>? = null
    lateinit var adapter: SimplePhoneAdapter
    var payDialog: PayPassDialog? = null
    /**
     * Operator label from the OPERATOR_TYPE extra; it is only displayed and is not sent with the
     * order.
     */
    private var operatorType: String? = ""
    /**
     * From the PROITEM_ID extra, 0 when the extra is missing.
     */
    private var proItemId: Long = 0

    private fun requestOrder() {
        LoadDialog.show(this)

        val param = AssignmentRequest()

        // Copied every time, so a missing extra sends proItemId 0.
        proItemId.apply {
            param.proItemId = this
        }

        phoneCharge?.apply {
            param.groupId = id
            param.groupCode = payCode
            param.amount = amount
        }
        // shopId is fixed at 0 for every order from this screen.
        param.shopId = 0
        param.phoneList = phoneNumbers

        execute(
            BatchRepository.addAssignment(param),
            object : LoginValidCallback<BatchTaskOrder>(this@BatchCheckActivityV19) {

                // A null order does nothing beyond the superclass call; otherwise the dialog's
                // amount is the server's payAmount rather than the local total.
                override fun onSuccess(order: BatchTaskOrder?) {
                    super.onSuccess(order)
                    order?.apply {
                        payDialog = PayPassDialog(this@BatchCheckActivityV19).apply {
                            payPassView.setPayClickListener(object : PayClickListener {
                                override fun onClose() {
                                    dismiss()
                                }

                                // The dialog is closed and CloseBatchSelectEvent is posted on the
                                // default EventBus before payment starts with this order's id.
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
                    LoadDialog.dismiss(this@BatchCheckActivityV19)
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
        // The coupon row and its divider in the shared layout are hidden; nothing in this screen
        // reads a coupon.
        findViewById<RelativeLayout>(R.id.rl_select_coupon).visibility = View.GONE
        findViewById<View>(R.id.line1).visibility = View.GONE

        // These keys must match the ones Launcher.start writes.
        phoneCharge = intent?.getSerializableExtra("phone_combo_choose") as PhoneChargeV19
        operatorType = intent?.getStringExtra("OPERATOR_TYPE")
        // getLongExtra already returns 0 when the key is absent; the elvis handles a null intent.
        proItemId = intent?.getLongExtra("PROITEM_ID", 0) ?: 0


        // The numbers come from BatchHelp's shared list, so that list must be filled before this
        // screen starts.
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

        findViewById<TextView>(R.id.operation_business_type).text = operatorType
        phoneCharge?.apply {
            // The unit price carries the php_symbol prefix, while the total below is shown as a
            // bare number.
            findViewById<TextView>(R.id.tv_pay_money).text = getString(R.string.php_symbol) + amount
            findViewById<TextView>(R.id.tv_code).text = payCode
            findViewById<TextView>(R.id.tvDesc).text = description
            // Total is amount times the number count: amount 20 with 5 numbers gives 100, an empty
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
            object : LoginValidCallback<PayResult>(this@BatchCheckActivityV19) {
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@BatchCheckActivityV19)
                }

                override fun onSuccess(result: PayResult?) {
                    result?.apply {
                        BatchSuccessActivity.start(this@BatchCheckActivityV19, this)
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
         * Writes the three extras that initViews reads back; the phone numbers are not passed and
         * must already be in BatchHelp.
         */
        fun start(context: Activity, phone: PhoneChargeV19?, operatorType: String?, proItemId: Long) {
            val intent = Intent(context, BatchCheckActivityV19::class.java)

            intent.putExtra("phone_combo_choose",phone)
            intent.putExtra("OPERATOR_TYPE",operatorType)
            intent.putExtra("PROITEM_ID",proItemId)
            context.startActivity(intent)
        }
    }

}
