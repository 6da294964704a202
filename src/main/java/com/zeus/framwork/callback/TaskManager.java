/*
 * Tracks enqueued tasks so they can all be cancelled together.
 */
package com.zeus.framwork.callback;

/**
 * 请求管理器，管理请求的取消及已经完成请求的回收
 */

public interface TaskManager {

    void cancelAll();

    void enqueue(Task task, Callback callback);

}
