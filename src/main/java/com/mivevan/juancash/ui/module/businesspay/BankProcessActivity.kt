/*
 * Shows a waiting screen after a bank payment and asks for the bank's result once a second until
 * it settles or the wait runs out. onInit takes the PayResult passed by start, loads the waiting
 * GIF and starts a timer; each tick updates the countdown and calls requestBankResult, whose reply
 * is kept in bankResult. Either a non-waiting status or the end of the timer opens
 * ConsumeSuccessActivity. The shared timerDisposable keeps the first path from also triggering the
 * second, and leaving the screen disposes it so no more requests go out.
 */
package com.mivevan.juancash.ui.module.businesspay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mivevan.juancash.R
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.bean.payV3.BankResult
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.success.ConsumeSuccessActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BankProcessActivity : RequestActivity() {

    /**
     * Latest reply from the polling; it may still be null when the timer ends and is passed to the
     * success page.
     */
    var bankResult: BankResult? = null
    var waitTime = 0
    var status = 0
    var payResult: PayResult? = null
    var businessId: String = ""
    var businessType: String = ""
    private var timerDisposable: Disposable? = null

    companion object Launcher {

        fun start(context: Context?, it: PayResult) {
            val intent = Intent(context, BankProcessActivity::class.java)
            intent.putExtra("key_pay_result", it)
            context?.startActivity(intent)
        }
    }

    private fun requestBankResult(businessId: String, businessType: String) {
        val bankCallback = object : LoginValidCallback<BankResult>(this@BankProcessActivity) {
            override fun onSuccess(data: BankResult?) {
                super.onSuccess(data)
                bankResult = data;
                data?.let {
                    // Status 0 means still waiting. Any other value ends polling, unless polling has already ended.
                    if (it.status != 0 && timerDisposable?.isDisposed == false) {
                        status = it.status;
                        // Disposing marks the timer as ended. Replies to requests still in flight
                        // then fail the isDisposed check, and doOnComplete does not run.
                        timerDisposable?.dispose()
                        ConsumeSuccessActivity.startWithBankResult(this@BankProcessActivity, bankResult, payResult);//status为非等待时，直接跳转成功页
                    }
                }
            }
        }
        execute(TradeRequests.getBankResult2(businessId, businessType), bankCallback)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Stops further requests and any later launch of the success page once the user backs out.
        timerDisposable?.dispose()
    }

    override fun onDestroy() {
        // Also covers leaving without the back key, so ticks stop calling into a destroyed
        // activity.
        timerDisposable?.dispose()
        super.onDestroy()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_bank_process)
        val payResult = intent.getSerializableExtra("key_pay_result")
        if (payResult != null) {
            this.payResult = payResult as PayResult
            this.payResult?.let {
                businessId = it.businessId;
                businessType = it.businessType;
                waitTime = it.waitTime.toInt()
            }
        }
        // The listener returns false from both callbacks, so Glide still puts the GIF into the
        // view or applies its usual failure handling. RESOURCE caches the decoded image on disk.
        Glide.with(this).asGif().load(R.mipmap.wait_bank).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(ImageLoadListener())
                .into(findViewById<ImageView>(R.id.iv_wait_bank))
        // countdown: poll the bank result every second until the wait time runs out
        timerDisposable = io.reactivex.Flowable.intervalRange(0, waitTime.toLong(), 0, 1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext { tick ->
                    if (this@BankProcessActivity.waitTime.toLong() == tick) {
                        timerDisposable?.dispose()
                    } else {
                        // intervalRange(0, waitTime, 0, 1, SECONDS) emits ticks 0 to waitTime-1,
                        // the first at once. With waitTime 5 the label reads 5, 4, 3, 2, 1 and
                        // five requests go out.
                        findViewById<TextView>(R.id.tv_time).text = (waitTime - tick).toString()
                        requestBankResult(businessId, businessType)
                    }
                }
                .doOnComplete {
                    // Reached only when the timer runs out without being disposed. With waitTime
                    // 0, for example when no PayResult was passed, there are no ticks and this
                    // runs at once with a null bankResult.
                    ConsumeSuccessActivity.startWithBankResult(this, bankResult, this.payResult)
                }
                .subscribe()

        findViewById<TitleBar>(R.id.title_bar).setBackListener { v -> onBackPressed() }
    }

    class ImageLoadListener : RequestListener<GifDrawable> {
        override fun onResourceReady(resource: GifDrawable,model: Any,target: Target<GifDrawable>,dataSource: DataSource,isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
            return false
        }
    }
}
