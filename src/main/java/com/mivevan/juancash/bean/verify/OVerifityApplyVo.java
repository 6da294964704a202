/*
 * Final subclass of VerifityApplyVO that adds an isAdd flag. The inherited parcel methods write
 * and read only the parent's fields, so isAdd travels only through Java serialization.
 */
package com.mivevan.juancash.bean.verify;

import java.io.Serializable;

public final class OVerifityApplyVo extends VerifityApplyVO implements
        Serializable {
    private static final long serialVersionUID = -5809782578272943999L;

    public final long getSerialVersionUID() {
        return this.serialVersionUID;
    }

    private boolean isAdd;

    public final boolean isAdd() {
        return this.isAdd;
    }

    public final void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }
}
