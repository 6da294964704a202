/*
 * String markers and integer type codes that the QR helper compares against to choose layouts,
 * header colors and captions.
 */
package com.mivevan.juancash.util.image.qr;

public class QrConstant {
    public static final String QR_CODE_REMARK_PH = "qr_code_remark_ph";
    public static String QR_AGENT_INVITE = "qrAgencyInvite";



    public static int QR_TYPE_PERSONAL = 1;
    public static int QR_TYPE_STORE = 2;
    public static int QR_TYPE_MERCHANT = 3;
    public static int QR_TYPE_AGENT_INVITE = 4;
    public static int QR_TYPE_FRIEND_INVITE = 5;


}
