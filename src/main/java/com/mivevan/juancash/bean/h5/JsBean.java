/*
 * Groups app, device and user details, a fastjson JSONObject result, a String-to-String page map,
 * error and success codes, and a longitude and latitude pair in one mutable bean. Each getter
 * returns its field directly and each setter stores its argument without checks. Reference fields
 * are therefore shared with the caller rather than copied.
 */
package com.mivevan.juancash.bean.h5;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * js调用api解析实体
 */

public class JsBean {


    /**
     * appVersion and appVersionCode are both Strings, so a numeric code is kept as text and no
     * comparison is done here.
     */
    private String appBuild;
    private String appName;
    private String appVersion;
    private String appVersionCode;
    private String bundleID;
    private String equipmentId;
    private String language;
    private String token;
    /**
     * This is a long, while userLevel, errorCode and success are ints. All read 0 until set, which
     * cannot be told apart from a real value of 0.
     */
    private long userid;
    private String username;
    private int userLevel;
    /**
     * The JSONObject is stored by reference, so later puts on it by any holder are seen through
     * getResult.
     */
    private JSONObject result;
    private String proItemId;//项目备案id
    private String projectName;//项目名称
    private String scanResult;

    private String redirectUrl;//返回的h5链接
    /**
     * Declared as HashMap rather than Map, so setPageValue accepts only HashMap instances and its
     * subclasses.
     */
    private HashMap<String, String> pageValue;//web端传递的参数
    private String serviceFlag;//业务区分字段
    /**
     * errorCode, errorStr and success are independent fields, and setting one does not update the
     * others.
     */
    private int errorCode;//错误码
    private String errorStr;//错误信息描述
    /**
     * success is an int rather than a boolean, and it defaults to 0 when not set.
     */
    private int success;
    /**
     * Both coordinates are doubles that default to 0.0, so an unset pair reads as 0.0, 0.0 rather
     * than as missing.
     */
    private double longitude; // 经度
    private double latitude; // 纬度



    public String getAppBuild() {
        return appBuild;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getBundleID() {
        return bundleID;
    }

    public String getEquipmentId() {
        return equipmentId;
    }
    public String getLanguage() {
        return language;
    }

    public String getToken() {
        return token;
    }

    public long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }


    public void setLanguage(String language) {
        this.language = language;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public String getProItemId() {
        return proItemId;
    }

    public void setProItemId(String proItemId) {
        this.proItemId = proItemId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Returns the same HashMap the bean holds, so entries added or removed through it change this
     * bean's pageValue.
     */
    public HashMap<String, String> getPageValue() {
        return pageValue;
    }

    /**
     * Keeps the given map itself, not a copy; null is accepted and is then returned by
     * getPageValue.
     */
    public void setPageValue(HashMap<String, String> pageValue) {
        this.pageValue = pageValue;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    public void setServiceFlag(String serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
