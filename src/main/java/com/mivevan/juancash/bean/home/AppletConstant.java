/*
 * Holds one shared string key for an applet business channel.
 */
package com.mivevan.juancash.bean.home;

public class AppletConstant {

    /**接海外包通道*/
    public static String BUSINESS_GLOBAL_OMRCI = "GLOBAL_OMRCI";
}
