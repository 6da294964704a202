/*
 * Runs a callback once after a delay, using a one-shot RxJava timer. The callback is called from
 * the timer's onComplete. Errors are ignored. delayAction cannot be cancelled and delivers the
 * callback on the main thread. delayAction2 returns its observer as a Disposable, so the call can
 * be cancelled, and it delivers the callback off the main thread.
 */
package com.mivevan.juancash.util.common

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object DelayUtils {

    /**
     * With no time given, the delay is 200 ms. Nothing is returned, so the callback fires even if
     * the caller has gone away by then.
     */
    fun delayAction(listener: IDelayListener, time: Long? = null) {
        val observer = object : Observer<Long> {
            override fun onComplete() {
                listener.onExecute()
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Long) {
            }

            override fun onError(e: Throwable) {
            }
        }
        var t = time
        if (t == null) t = 200L
        Observable.timer(t, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }


    /**
     * With no time given, the delay is 1000 ms. Disposing the returned observer before the delay
     * ends stops onExecute.
     */
    fun delayAction2(listener: IDelayListener, time: Long? = null): Disposable {
        val observer = object : DisposableObserver<Long>() {
            override fun onComplete() {
                listener.onExecute()
            }

            override fun onNext(t: Long) {
            }

            override fun onError(e: Throwable) {
            }
        }
        var t = time
        if (t == null) t = 1000L
        // There is no observeOn, so onExecute runs on the timer's background thread. UI work
        // inside it has to switch to the main thread itself.
        Observable.timer(t, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(observer)
        return observer
    }

    interface IDelayListener {
        fun onExecute()

    }
}
