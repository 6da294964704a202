/*
 * Holds applet version details in private fields that have no accessors here, so only reflection
 * can fill or read them.
 */
package com.mivevan.juancash.bean.applet;

public class AppletCombinationResultVo {
    private int id;

    private int appletId;
    //小程序id
    private String appId;
    //小程序名称
    private String organization;
    //小程序logo
    private String logoUrl;
    //小程序版本号
    private String versionNum;
    //小程序版本描述
    private Object describe;
    //访问地址
    private String url;
    //小程序版本
    private String version;

    private String versionDescribe;


}
