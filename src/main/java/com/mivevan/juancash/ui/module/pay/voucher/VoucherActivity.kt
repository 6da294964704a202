/*
 * Fetches one trade voucher by id and shows its amount, payer, payee, payment method, receiving
 * account, time and remark, and lets the user save the rendered voucher card as a JPEG in the
 * gallery. onInit sets the layout, resolves the id from the intent, wires the listeners and then
 * starts the request. The loading dialog opens before the request and is closed in onComplete. The
 * detail container is made visible only when the request succeeds with non-null data.
 */
package com.mivevan.juancash.ui.module.pay.voucher

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.android.framework.widget.ToastUtil
import com.google.zxing.WriterException
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.bill.VoucherData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.file.JCFileUtil
import com.mivevan.juancash.util.image.JBitmapUtil
import com.mivevan.juancash.util.log.LocalPrinter
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.NumberHelp

class VoucherActivity : RequestActivity() {
    /**
     * Zero means no id was supplied; onInit must resolve it before loadVoucher passes it to
     * tradeVoucher2.
     */
    private var voucherId: Long = 0

    @SuppressLint("SetTextI18n")
    private fun loadVoucher() {
        // Paired with the dismiss in onComplete below, not with onSuccess.
        LoadDialog.show(this)
        execute(TradeRepository.instance.tradeVoucher2(voucherId),
                object : LoginValidCallback<VoucherData>(this@VoucherActivity){
                    override fun onSuccess(data: VoucherData?) {
                        super.onSuccess(data)
                        // ll_container is made visible only here, so a null body shows no details.
                        data?.let {
                            //show details
                            findViewById<LinearLayout>(R.id.ll_container).visibility = View.VISIBLE
                            //amount insert here
                            it.amount?.let { amount->
                                findViewById<TextView>(R.id.tv_amount).text =
                                        String.format(getString(R.string.php_symbol_space),NumberHelp.formatTosepara(amount.toDouble()).first)
                            }
                            //pay describe
                            it.payer?.let { payer->
                                if(payer.isNotBlank()){
                                    // The string resource is used as a format with the payer name;
                                    // a null or blank payer leaves tv_describe with whatever text
                                    // it already has.
                                    findViewById<TextView>(R.id.tv_describe).text =
                                            String.format(getString(R.string.transfert_2_u), it.payer)
                                }
                            }
                            findViewById<TextView>(R.id.tv_r1).text = it.payee
                            //payment method description
                            findViewById<TextView>(R.id.tv_r2).text = it.paymentMethodShow ?: ""
                            // A null or blank account leaves tv_r3 unchanged instead of clearing
                            // it, unlike tv_r2 and tv_r5, which fall back to an empty string.
                            it.receivingAccount?.let { rc -> if (rc.isNotBlank()) findViewById<TextView>(R.id.tv_r3).text = rc }
                            findViewById<TextView>(R.id.tv_r4).text = QmkjTimeUtils.getFullTime(it.paymentTime)
                            findViewById<TextView>(R.id.tv_r5).text = it.remark ?: ""
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@VoucherActivity)
                    }
                })
    }

    private fun initListener() {
        //title bar
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }

        //save button
        findViewById<LinearLayout>(R.id.ll_save).setOnClickListener {
            try {
                val voucher_card = findViewById<CardView>(R.id.ll_voucher)
                // Renders the voucher card into a bitmap; a null result skips the save and falls
                // through to the failure toast below.
                JBitmapUtil.copyByCanvas2(voucher_card)?.let { bitmap1 ->
                    val pair = JCFileUtil.addJpgSignatureToGallery(this@VoucherActivity, bitmap1, "bill_voucher")

                    // The first element of the returned pair picks between the success toast (type
                    // 1) and the failure toast (type 2).
                    if(pair.first){
                        ToastUtil.show(this@VoucherActivity, 1, resources.getString(R.string.saved_successfully))
                    }else{
                        ToastUtil.show(this@VoucherActivity, 2, resources.getString(R.string.saved_failed))
                    }
                    // Leaves the click lambda so the trailing failure toast is shown only when no
                    // bitmap was made.
                    return@setOnClickListener
                }
                ToastUtil.show(this@VoucherActivity, 2, resources.getString(R.string.saved_failed))
            } catch (e: WriterException) {
                e.message
                ToastUtil.show(this@VoucherActivity, 2, resources.getString(R.string.saved_failed))
            }
        }

    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.p_activity_bill_voucher)
        // The long extra key_id comes first; when it is missing or zero, the orderId string in the
        // KEY_BUNDLE bundle is parsed instead, and the id stays zero if neither is present.
        voucherId = intent.getLongExtra("key_id", 0)
        if (voucherId == 0L) {
            val b = intent.getBundleExtra("KEY_BUNDLE")
            if (b?.containsKey("orderId") == true) {
                voucherId = b.getString("orderId")?.toLong() ?: 0
            }
        }
        // loadVoucher reads voucherId, so the id must be fully resolved before this point.
        initListener()
        loadVoucher()
        LocalPrinter.printLocal("id--$voucherId")
    }
}
