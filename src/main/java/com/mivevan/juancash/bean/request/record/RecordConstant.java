package com.mivevan.juancash.bean.request.record;

public final class RecordConstant {
    /**
     * The private constructor makes INSTANCE the only instance; callers read the constants
     * directly or through its getters.
     */
    public static final RecordConstant INSTANCE = new RecordConstant();
    public static final String TYPE_ADDRESSBOOK = "ADDRESSBOOK";
    public static final String TYPE_BANK = "BANK";
    public static final String TYPE_ECASH = "ECASH";

    private RecordConstant() {
    }

    public final String getTYPE_ADDRESSBOOK() {
        return TYPE_ADDRESSBOOK;
    }

    public final String getTYPE_BANK() {
        return TYPE_BANK;
    }

    public final String getTYPE_ECASH() {
        return TYPE_ECASH;
    }
}
