/*
 * Base fragment that inflates the layout named by getLayoutId and then calls the initView and
 * initData hooks once the view exists. onCreate takes the host activity as context and builds a
 * request queue and a Glide request manager tied to this fragment. sendRequest feeds that queue,
 * and onDestroy pauses image loads and cancels every queued request.
 */
package com.mivevan.juancash.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zeus.framwork.callback.Callback;
import com.zeus.framwork.callback.Task;
import com.zeus.framwork.callback.TaskManager;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.mivevan.juancash.GlideApp;
import com.mivevan.juancash.GlideRequests;
import com.mivevan.juancash.util.ToastUtils;

public abstract class BaseFragment extends Fragment {
    private TaskManager requestHelper;
    private GlideRequests lifecycleHelper;
    protected Context context;
    protected Context mContext;
    protected View rootView;

    /**
     * Runs from onCreate, so both helpers are null before then; sendRequest and onDestroy depend
     * on it having run.
     */
    protected void initComponents() {
        requestHelper = new TaskManagerImpl();
        lifecycleHelper = GlideApp.with(this);


    }

    public abstract int getLayoutId();

    public TaskManager getRequestHelper() {
        return requestHelper;
    }

    /**
     * The context check only decides whether to show the toast; ToastUtils shows it without using
     * this fragment's context.
     */
    public void showToast(String toastStr) {
        if (this.getContext() != null) {
            ToastUtils.makeShort(toastStr);
        }
    }

    public void initView(View root) {

    }

    public void initData() {

    }


    public void sendRequest(Task task, Callback callback) {
        requestHelper.enqueue(task, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mContext = context;
        initComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onDestroy() {

        lifecycleHelper.pauseRequests();
        requestHelper.cancelAll();
        super.onDestroy();
    }
}
