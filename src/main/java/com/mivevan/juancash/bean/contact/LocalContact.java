/*
 * Contact whose label skips the name field: local name, then first name, then the mobile number.
 */
package com.mivevan.juancash.bean.contact;

import android.text.TextUtils;

public class LocalContact extends JContact {
    @Override
    public String getTarget() {
        return !TextUtils.isEmpty(getLocalName()) ? getLocalName() : !TextUtils.isEmpty(getFirstName()) ? getFirstName() : getMobile();
    }
}
