/*
 * Adapts an RxJava Observable to the framework's Task interface. The subclass built by
 * fromObservable starts the request in setCallback. It subscribes with a ResponseObserver wrapping
 * the callback and stores the Disposable so cancel can stop it. cancel before setCallback does
 * nothing, because disposable is still null.
 */
package com.mivevan.juancash.net.rx;

import com.zeus.framwork.callback.Callback;
import com.zeus.framwork.callback.Task;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RequestSubscriber implements Task {

    protected Observable source;
    protected Disposable disposable;

    public RequestSubscriber(Observable source) {
        this.source = source;
    }

    public static RequestSubscriber fromObservable(Observable source) {
        return new RequestSubscriber(source) {
            @Override
            public void setCallback(Callback callback) {
                // Subscribes on Schedulers.io(), then delivers results on the Android main thread.
                source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver(callback) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Keeps only the latest subscription. Calling setCallback twice subscribes
                        // twice, and only the second subscription can be cancelled.
                        disposable = d;
                    }
                });
            }
        };
    }

    /** The repositories' name for fromObservable: the request a screen hands to execute/sendRequest. */
    public static RequestSubscriber obtainWithResult(Observable source) {
        return fromObservable(source);
    }

    @Override
    public void cancel() {
        if(disposable != null) {
            disposable.dispose();
        }
    }
}
