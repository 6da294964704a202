/*
 * Callback for the phone code request: after the base handling, a non-null result is stored
 * through CachesHelp.setPhoneCode and a null one is dropped.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.select

import android.content.Context
import com.mivevan.juancash.bean.charge.phone.PhoneCodeData
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback

class PhoneCodeCallback(context: Context?) : LoginValidCallback<PhoneCodeData>(context) {
    override fun onSuccess(t: PhoneCodeData?) {
        super.onSuccess(t)
        if (t != null) {
            CachesHelp.setPhoneCode(t)
        }
    }

}
