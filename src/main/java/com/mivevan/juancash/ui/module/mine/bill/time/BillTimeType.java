package com.mivevan.juancash.ui.module.mine.bill.time;

/**
 * Singleton holding the three bill time type codes 0, 1 and 2; callers read them only through the
 * getters: 0 is no range (all records), 1 a month, 2 a range of days.
 */
public final class BillTimeType {
    public static final BillTimeType INSTANCE = new BillTimeType();
    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    private BillTimeType() {
    }

    public static int getTypeZero() {
        return TYPE_ZERO;
    }

    public static int getTypeOne() {
        return TYPE_ONE;
    }

    public static int getTypeTwo() {
        return TYPE_TWO;
    }

    public static int none() {
        return TYPE_ZERO;
    }

    public static int month() {
        return TYPE_ONE;
    }

    public static int day() {
        return TYPE_TWO;
    }

    /** The record screens open on the current month, as SelectTimeActivity does without a type. */
    public static int defaultType() {
        return month();
    }
}
