/*
 * Gives each activity one task queue and one Glide request handle, both created in onInit and torn
 * down in onDestroy. Subclasses send network tasks through execute. Both fields stay null until
 * onInit runs, so execute and onDestroy depend on super.onInit having been called.
 */
package com.mivevan.juancash.ui.base.activity;

import android.os.Bundle;

import com.zeus.framwork.callback.Callback;
import com.zeus.framwork.callback.Marker;
import com.zeus.framwork.callback.Task;
import com.zeus.framwork.callback.TaskManager;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.mivevan.juancash.GlideApp;
import com.mivevan.juancash.GlideRequests;

public class RequestActivity extends BaseTitleActivity {

    /**
     * 请求管理器
     */
    private TaskManager mRequestManager;

    private GlideRequests mGlideRequest;

    public int page = 1;
    protected Marker mProgressView;


    @Override
    protected void onDestroy() {
        // Glide loads are paused and all queued tasks cancelled before the base class destroys the
        // activity.
        mGlideRequest.pauseRequests();

        mRequestManager.cancelAll();
        super.onDestroy();
    }

    @Override
    public void onInit(Bundle state) {
        super.onInit(state);

        mRequestManager = new TaskManagerImpl();

        mGlideRequest = GlideApp.with(this);

    }

    public void execute(Task task, Callback callback) {
        mRequestManager.enqueue(task, callback);
    }
    public GlideRequests getmGlideRequest() {
        return mGlideRequest;
    }

    public TaskManager getRequestManager() {
        return mRequestManager;
    }

    public void loadData() {

    }

}
