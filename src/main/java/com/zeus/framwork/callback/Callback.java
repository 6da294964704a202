package com.zeus.framwork.callback;

import com.android.framework.widget.bean.DialogBox;
import com.zeus.framwork.response.ApiResponse;

/**
 * 服务端数据回调接口，包括数据解析过程中发生的错误信息回调
 */
public interface Callback<T> {

    void onBefore();

    /**
     * 业务成功，可以用来更新UI，如果需要拿服务端返回的业务状态等信息，使用onSuccess2
     *
     * @param data 返回的数据对象，不包含成功标识、状态码、提示信息等字段
     */
    void onSuccess(T data);

    /**
     * 业务成功，可以用来更新UI
     *
     * @param response 返回的完整数据对象，包含成功标识、状态码、提示信息等字段
     */
    void onSuccess2(ApiResponse<T> response, T data, String dialogBoxType);

    /**
     * 业务失败
     *
     * @param code     状态码或业务错误码
     * @param msg      错误信息
     * @param response 返回数据对象
     */
    void onFailure(int code, String msg, ApiResponse<T> response);

    /**
     * 网络等错误回调，例如http返回码非200、数据解析异常、网络请求中断等
     */
    void onError(Throwable t);

    /**
     * 显示信息，例如网络错误、业务错误等
     */
    void onMessageShow(DialogBox msg);

    /**
     * TaskManagerImpl removes a task from its list only when this is called, so a task that never
     * completes stays held until cancelAll.
     */
    void onComplete();

}
