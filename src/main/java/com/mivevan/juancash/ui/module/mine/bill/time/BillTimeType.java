package com.mivevan.juancash.ui.module.mine.bill.time;

/**
 * Singleton holding the three bill time type codes 0, 1 and 2; callers read them only through the
 * getters.
 */
public final class BillTimeType {
    public static final BillTimeType INSTANCE = new BillTimeType();
    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    private BillTimeType() {
    }

    public final int getTypeZero() {
        return TYPE_ZERO;
    }

    public final int getTypeOne() {
        return TYPE_ONE;
    }

    public final int getTypeTwo() {
        return TYPE_TWO;
    }
}
