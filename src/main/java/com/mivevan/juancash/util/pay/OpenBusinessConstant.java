package com.mivevan.juancash.util.pay;

/**
 * <pre>
 *      note   :  开放业务常量类
 * </pre>
 */

public class OpenBusinessConstant {
    /**
     * 支付、变现 业务前缀
     */
    public static final String BUSINESS_PREFIX = "JUANCASH";
}
