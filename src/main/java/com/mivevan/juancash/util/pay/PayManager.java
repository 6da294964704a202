package com.mivevan.juancash.util.pay;

/**
 * <pre>
 *     note   :  支付管理类
 * </pre>
 */
public class PayManager {
}
