/*
 * Wraps one LocalCashMethod, or a header flag with its title text, as a single row of a sectioned
 * list adapter.
 */
package com.mivevan.juancash.bean.pages;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CashSection  extends SectionEntity<LocalCashMethod> {



    public CashSection(LocalCashMethod localCashMethod) {
        super(localCashMethod);
    }

    public CashSection(boolean isHeader, String header) {
        super(isHeader,header);
    }

}
