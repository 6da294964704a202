/*
 * Fetches the unread received red packets and plays them one after another as red packet dialogs.
 * A null or empty list plays nothing. Items are emitted on the io scheduler with a pause before
 * each one. The observer runs on the main thread and opens one RedPacketDialogs.receiveRedPacket
 * call per packet.
 */
package com.mivevan.juancash.ui.module.envelope.dialog

import android.app.Activity
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.api.EnvelopeRepository
import com.mivevan.juancash.bean.envelope.req.ReceivePacket
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

object ReceivedPacketPlayer {
    /**
     * 获取收到的红包并逐个播放
     */
    fun fetchReceivedPackets(context: Activity) {
        TaskManagerImpl().enqueue(EnvelopeRepository.getUnreadList(), object : LoginValidCallback<List<ReceivePacket>?>(context) {
            override fun onSuccess(data: List<ReceivePacket>?) {
                super.onSuccess(data)
                if (data != null && !data.isEmpty()) {
                    playPackets(context, data) //播放所有接收到的红包
                }
            }
        })
    }

    /**
     * 播放接收到的远程红包
     */
    private fun playPackets(activity: Activity, data: List<ReceivePacket>) {
        createPacketStream(data).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createPacketObserver(activity))
    }

    /**
     * 创建多个红包流
     */
    fun createPacketStream(data: List<ReceivePacket>): Observable<ReceivePacket> {
        //1.创建事件源
        return Observable.ambArray(ObservableSource<ReceivePacket> { observer: Observer<in ReceivePacket> ->
            if (!data.isEmpty()) {
                // Each sleep comes before its item, so the first dialog appears after 200 ms and a
                // three-item list finishes about 600 ms after subscription; the sleeps block the
                // io thread chosen by subscribeOn, not the main thread.
                for (i in data.indices) {
                    //逐个发送红包，每个间隔200毫秒
                    Thread.sleep(200)
                    observer.onNext(data[i])
                }
            }
        })
    }

    /**
     * 创建连续播放订阅者
     */
    private fun createPacketObserver(activity: Activity): Observer<ReceivePacket> {
        //2.创建观察者
        return object : Observer<ReceivePacket> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(packet: ReceivePacket) {
                // A packet type of 1 maps to 11 and any other type maps to 22, and redBagId is
                // passed as a string.
                RedPacketDialogs.receiveRedPacket(activity, packet.redBagId.toString(), if (packet.type == 1) 11 else 22)
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
    }
}
