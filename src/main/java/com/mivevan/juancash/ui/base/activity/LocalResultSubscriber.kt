/*
 * Feeds a fixed list through the request pipeline as an Observable source: each subscription emits
 * one successful Result (code 0, success true) whose data is the given list, possibly null, and
 * then completes.
 */
package com.mivevan.juancash.ui.base.activity

import com.mivevan.juancash.bean.Result

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class LocalResultSubscriber : ObservableOnSubscribe<Any> {
    private val list: ArrayList<*>?

    constructor(list: ArrayList<*>?){
        this.list = list
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val result = Result<Any>()
        result.code = 0
        result.data = this.list
        result.success = true
        emitter.onNext(result)
        emitter.onComplete()
    }
}
