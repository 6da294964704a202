/*
 * Routes the user to a merchant-onboarding, review, home or pay-password screen based on the
 * user's certification status, and supplies helpers for business-type choices and for the
 * document-upload label. jumpPage works from a user object already held by the caller, while
 * loadUserShopStatus first fetches fresh user info and then hands it to jumpByState. When the
 * fetch fails, openStoreFailed falls back to jumpPage with the cached UserVoSingleton user and
 * finishes the calling activity. getEntPopList and getTypeStr share one numbering, in which list
 * index i becomes type i + 2, and getTypeStr turns types 2 to 5 back into labels.
 */
package com.mivevan.juancash.util.help

import android.app.Activity
import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.luck.picture.lib.R
import com.zeus.framwork.callback.TaskManagerImpl
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.LoginOrRegisterData
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.login.UserVOBean
import com.mivevan.juancash.bean.pmerchant.EntType
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.module.pay.set.PwdFirstActivity
import com.mivevan.juancash.ui.module.receivables.merchant.Personal2MerchantActivity
import com.mivevan.juancash.ui.module.receivables.merchant.create.MerchantCreateActivity
import com.mivevan.juancash.ui.module.receivables.merchant.verify.StoreApplyFailedActivity
import com.mivevan.juancash.ui.module.receivables.merchant.verify.StoreApplyingActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.user.UserVoSingleton

object MerchantHelp {

    /**
     * Returns true when it opened an onboarding or review screen (statuses 0, 1, 2 and 4). Status
     * 3 still starts HomeActivity but returns false, as does any unlisted status, which opens
     * nothing.
     */
    fun jumpPage(userVOBean: UserVOBean, context: Context):Boolean {
        when (userVOBean.certificationStatus) {
            0, 1 -> {//未提交商户资料
                // Both a null id and 0L mean no shop has been confirmed yet, so either one sends
                // the user to the welcome page instead of the creation form.
                if (userVOBean.accountCertifiedShopId==null||userVOBean.accountCertifiedShopId == 0L) {//还未确认状态
                    Personal2MerchantActivity.start(context)//个人跳商户欢迎页
                } else {//已经确认状态
                    MerchantCreateActivity.start(context, userVOBean.accountCertifiedShopId)
                }
                return true
            }
            2->{//商户审核中
                StoreApplyingActivity.start(context, null)
                return true
            }
            4->{//商户审核不通过
                // A null shop id is passed on as 0L, because this screen takes a non-null id.
                StoreApplyFailedActivity.start(context, userVOBean.accountCertifiedShopId ?: 0L, false)//跳转商户申请页
                return true
            }
            3->{//商户审核通过
                HomeActivity.start(context)
            }
        }
        return false
    }


    /**
     * Shows a loading dialog, then requests user info with the cached token, or with an empty
     * string when no user or token is cached. The dialog is dismissed in onComplete, and the
     * outcome is routed through onSuccess, onFailure or onError.
     */
    fun loadUserShopStatus(activity: Activity, requestManager: TaskManagerImpl) {
        LoadDialog.show(activity)
        requestManager.enqueue(UserApiHelper.fetchUserInfo(UserVoSingleton.instance.userVo?.token?:""
            , false), object: LoginValidCallback<LoginOrRegisterData>(activity) {

            override fun onError(e: Throwable?) {
                super.onError(e)
                openStoreFailed(activity)
            }

            override fun onFailure(code: Int, message: String?,
                                   response: ApiResponse<LoginOrRegisterData>?) {
                // A business-level failure skips the superclass handling and goes straight to the
                // cached-status fallback.
                openStoreFailed(activity)
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(activity)
            }

            override fun onSuccess(data: LoginOrRegisterData?) {
                super.onSuccess(data)
                // A null payload opens no screen, so the user stays on the current page once the
                // dialog closes.
                if (data != null) {
                    MerchantHelp.jumpByState(data, activity)
                }
            }
        })
    }

    /**
     * Routes with the cached user, not the fetched one, and always finishes the current activity,
     * even when jumpPage opened nothing.
     */
    private fun openStoreFailed(activity: Activity) {
        jumpPage(UserVoSingleton.instance.userVo, activity)
        activity.finish()
    }

    /**
     * Unlike jumpPage, statuses 0 and 1 always open the creation form, even with a null or zero
     * shop id, and status 3 also checks whether a pay password has been saved.
     */
    private fun jumpByState(data: LoginOrRegisterData, activity: Activity) {
        data.userVO.let {
            when(it.certificationStatus) {
                0, 1 -> {//未提交商户资料
                    MerchantCreateActivity.start(activity, it.accountCertifiedShopId)
                }
                2 -> {//商户审核中
                    // If the caller is already the in-review screen, a toast is shown instead of
                    // stacking a second copy of that screen.
                    if (activity is StoreApplyingActivity) {
                        ToastUtils.makeShort(activity, activity.getString(R.string.validated_ing))
                    } else {
                        StoreApplyingActivity.start(activity, null)
                    }
                }
                4 -> {//商户审核不通过
                    // Reuses the fallback path, so this case finishes the current activity and
                    // routes with the cached user.
                    openStoreFailed(activity)
                }
                3 -> {//商户审核通过
                    if (data.getAccountVO().isSavePayPwd()) {
                        HomeActivity.start(activity)
                    } else {
                        PwdFirstActivity.start(activity, PwdFirstActivity.resetMode, UserInfo.getInstance().token)
                    }

                }
            }
        }
    }

    /**
     * Labels are numbered from 2, so ["a","b","c"] yields types 2, 3 and 4, which match the cases
     * that getTypeStr understands.
     */
    fun getEntPopList(stringArray: Array<String>): ArrayList<EntType> {
        val list = ArrayList<EntType>()
        var i = 0
        while (i < stringArray.size) {
            var ty = EntType(stringArray[i])
            ty.type = i + 2
            i++
            list.add(ty)
        }
        return list
    }

    /**
     * Any type outside 2 to 5 yields an empty string.
     */
    fun getTypeStr(context: Context, type: Int): String {
        when (type) {
            2 -> {
                return context.getString(R.string.merchant_ent_2)
            }
            3 -> {
                return context.getString(R.string.merchant_ent_3)
            }
            4 -> {
                return context.getString(R.string.merchant_ent_4)
            }
            5 -> {
                return context.getString(R.string.merchant_ent_5)
            }
        }
        return ""
    }

    fun<T> setImgTvState(context: Context, list: List<T>?, textView: TextView) {
        var color: Int
        // This is true for both a null list and an empty one, and both show the blue prompt. Any
        // non-empty list shows the gray uploaded text.
        if (list?.isEmpty() != false) {
            textView.text = context.getString(R.string.txt_add_zhengjian_all)
            color = R.color.blue_common
        } else {
            textView.text = context.getString(R.string.txt_zhengjian_upload_all)
            color = R.color.gray999Text
        }
        textView.setTextColor(ContextCompat.getColor(context, color))
    }
}
