package com.mivevan.juancash.bean.PushMsg;

/**
 * Des:消息代码
 */

public class PushCode {

    /**充值*/
    public static final int CODE_CHARGE = 100002;
    /**转账 */
    public static final int CODE_TRANSFER = 100001;
    /**订单更新 */
    public static final int CODE_ORDER_UPDATE = 100100;
    /**提现 */
    public static final int CODE_WITHDRAWAL = 100003;
    /**退款*/
    public static final int CODE_REFUND = 100004;
    /**其他地方登录 */
    public static final int CODE_LOGIN_ANOTHER = 200001;
    /**账户信息更新 */
    public static final int CODE_USER_UPDATE = 200002;
    /**账户余额变动 */
    public static final int CODE_ACCOUNT_UPDATE = 200003;
    /**面对面 */
    public static final int CODE_TO_FACE_TO_FACE = 200004;
    /**支付成功 */
    public static final int CODE_PAY_SUCCESS = 300001;
    /**支付失败 */
    public static final int CODE_PAY_FAIL = 300002;
    /**退款成功 */
    public static final int CODE_REFUND_SUCCESS = 300003;
    /**退款失败*/
    public static final int CODE_REFUND_FAIL = 300004;
    /**完善信息 */
    public static final int CODE_COMPLETE = 300005;
    /**交易信息 */
    public static final int CODE_MSG_RECORD = 400001;
    /**返利信息 */
    public static final int CODE_MSG_REBATE = 500001;
    /**红包信息 */
    public static final int CODE_RED_PACKET = 600001;
    /**EMQ信息 */
    public static final int CODE_MSG_EMQ = 700001;
    /**充值申请审核拒绝 */
    public static final int CODE_RECHARGE_APPLY_REFUSE = 700002;
    /**界面跳转 */
    public static final int CODE_PAGE_JUMP = 900001;


    
}
