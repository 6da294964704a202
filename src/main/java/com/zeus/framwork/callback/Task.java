/*
 * A cancellable request that reports its results to a callback set on it.
 */
package com.zeus.framwork.callback;

/**
 * 可取消的请求任务，通过{@link TaskManager}进行统一的管理。
 */
public interface Task {

    void cancel();

    void setCallback(Callback callback);

}
