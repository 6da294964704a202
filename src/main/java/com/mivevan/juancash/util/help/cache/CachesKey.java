/*
 * Collects the string keys under which cached values are stored in shared preferences, so that
 * writers and readers share one spelling per entry. Each constant is a compile-time String;
 * INSTANCE is one eagerly created object whose getters return those same constants, and the
 * private constructor prevents any other instance.
 */
package com.mivevan.juancash.util.help.cache;

/**
 * Holds the preference key names used by the cache helpers. Kotlin callers read the constants
 * directly; Java callers also use the getters on INSTANCE.
 */
public  final class CachesKey {

    /**
     * Created when the class loads; CachesHelp reads KEY_TRANSFER_RECORD through this object's
     * getter.
     */
    public static final CachesKey INSTANCE = new CachesKey();

    public static final String KEY_EMQ_LAST_TYPE = "key_emq_last_type";
    public static final String KEY_LAST_DEFAULT_PAY = "key_last_default_pay";

    /**
     * CachesHelp stores the home article under this key; changing its value would make data
     * already saved under the old text unreachable.
     */
    public final static String KEY_HOME_ARTICLE = "key_home_article";
    public static final String KEY_COMMON_PAGES_SINGLE = "key_common_pages_single";
    public static final String KEY_COMMON_PAGES_MULTI = "key_common_pages_multi";

    public static final String supply_key_all = "supply_key_all";

    public static final String KEY_EMQ_CONFIGS = "key_emq_configs";
    public static final String KEY_EMQ_INDIVIDUAL_PAYEE = "KEY_EMQ_INDIVIDUAL_PAYEE";
    public static final String KEY_EMQ_INDIVIDUAL_REMITTER = "KEY_EMQ_INDIVIDUAL_REMITTER";

    public final static String key_contact_juancash = "key_contact_juancash";

    public final static String key_contact_all = "key_contact_all";
    public final static String KEY_CONTACT_SIZE = "key_contact_size";
    public final static String KEY_CONTACT_ALL_LIST = "key_contact_all_list";
    public final static String KEY_JUANCASH_USER = "key_juancash_user";
    public final static String KEY_CONTACT_LOCAL = "key_contact_local";
    /**
     * The field says MIN but the stored text is key_atm_limit; callers should use the constant
     * rather than retype the string.
     */
    public final static String KEY_ATM_MIN_LIMIT = "key_atm_limit";
    public final static String KEY_ATM_MAX_LIMIT = "key_atm_max_limit";
    public final static String KEY_ATM_MAX_MONTH_LIMIT = "key_atm_max_month_limit";

    public final static String KEY_REMITTANCE_MIN_LIMIT = "key_remittance_min_limit";

    public final static String KEY_EMQ_MIN_LIMIT = "key_emq_min_limit";
    public final static String KEY_EMQ_MAX_LIMIT = "key_emq_max_limit";

    public final static String KEY_TRANSFER_RECORD = "key_transfer_record";
    public final static String KEY_BANK_MIN_LIMIT = "key_bank_limit";
    public final static String KEY_CREDIT_RECHARGE_MIN_LIMIT = "key_credit_recharge_limit";
    public final static String KEY_S711_RECHARGE_MIN_LIMIT = "key_s711_recharge_limit";
    public final static String KEY_WECHAT_RATE = "key_wechat_rate_new";

    public final static String PHONE_KEY_ALL = "phone_key_all";

    public final static String CASH_IN_OUT_ALL = "cash_in_out_all";
    public final static String CASH_OUT_RECORD_LIST = "cash_out_record_list";

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private CachesKey() {
    }

    /**
     * Only some constants have getters; KEY_EMQ_LAST_TYPE, KEY_LAST_DEFAULT_PAY, KEY_HOME_ARTICLE,
     * both common-pages keys, the three EMQ config, payee and remitter keys, and both cash-in/out
     * keys have none and must be read as static fields.
     */
    public final String getSupply_key_all() {
        return supply_key_all;
    }

    public final String getKey_contact_juancash() {
        return key_contact_juancash;
    }

    public final String getKey_contact_all() {
        return key_contact_all;
    }

    public final String getKEY_CONTACT_SIZE() {
        return KEY_CONTACT_SIZE;
    }

    public final String getKEY_CONTACT_ALL_LIST() {
        return KEY_CONTACT_ALL_LIST;
    }

    public final String getKEY_JUANCASH_USER() {
        return KEY_JUANCASH_USER;
    }

    public final String getKEY_CONTACT_LOCAL() {
        return KEY_CONTACT_LOCAL;
    }

    public final String getKEY_ATM_MIN_LIMIT() {
        return KEY_ATM_MIN_LIMIT;
    }

    public final String getKEY_ATM_MAX_LIMIT() {
        return KEY_ATM_MAX_LIMIT;
    }

    public final String getKEY_ATM_MAX_MONTH_LIMIT() {
        return KEY_ATM_MAX_MONTH_LIMIT;
    }

    public final String getKEY_REMITTANCE_MIN_LIMIT() {
        return KEY_REMITTANCE_MIN_LIMIT;
    }

    public final String getKEY_EMQ_MIN_LIMIT() {
        return KEY_EMQ_MIN_LIMIT;
    }

    public final String getKEY_EMQ_MAX_LIMIT() {
        return KEY_EMQ_MAX_LIMIT;
    }

    /**
     * CachesHelp uses this for both saving and loading the recent-transfer list, so both sides
     * agree on the key.
     */
    public final String getKEY_TRANSFER_RECORD() {
        return KEY_TRANSFER_RECORD;
    }

    public final String getKEY_BANK_MIN_LIMIT() {
        return KEY_BANK_MIN_LIMIT;
    }

    public final String getKEY_CREDIT_RECHARGE_MIN_LIMIT() {
        return KEY_CREDIT_RECHARGE_MIN_LIMIT;
    }

    public final String getKEY_S711_RECHARGE_MIN_LIMIT() {
        return KEY_S711_RECHARGE_MIN_LIMIT;
    }

    public final String getKEY_WECHAT_RATE() {
        return KEY_WECHAT_RATE;
    }

    public final String getPHONE_KEY_ALL() {
        return PHONE_KEY_ALL;
    }
}
