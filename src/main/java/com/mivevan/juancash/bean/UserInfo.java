/*
 * Process-wide holder of the current user's profile and session values. It is created lazily as a
 * singleton through double-checked locking on a volatile field. Fields are public and are read and
 * written directly by callers. release blanks the fields of the live instance and then drops the
 * reference, so the next getInstance builds a fresh object, while anyone still holding the old one
 * sees emptied values. getShowName falls back from nick to firstName to an empty string.
 */
package com.mivevan.juancash.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 全局变量
 */
public class UserInfo {

    public static final long MAX_PAY_ERROR_TIMES = 5;
    /**
     * volatile is what makes the double-checked pattern in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile UserInfo instance = null;
    /**
     * mobile, token and photoUrl start as empty strings rather than null, and release resets them
     * to empty strings as well.
     */
    public String mobile = "";
    public String nick;
    public String token = "";
    public String pubKey;
    public String receiptCodeUrl;
    public long uid;
    public Long birthDay;
    public int level;
    public int riskLevel;
    public Long errorTimes;
    public String country;
    public String city;
    public String photoUrl = "";
    public String validPhotoUrl = "";
    public int photoState;
    public long regTime;
    public double money;
    private UserInfo() {

    }

    public static UserInfo getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                // This second check runs under the lock, so two threads that both saw null outside
                // it still create only one instance.
                if (instance == null) {
                    instance = new UserInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Fields are cleared on the old object before the reference is dropped. Code that kept a
     * reference to it therefore no longer sees the token, keys or profile data.
     */
    public static void release() {
        if (instance != null) {
            instance.mobile = "";
            instance.token = "";
            instance.pubKey = "";
            instance.money = 0;
            instance.nick = "";
            instance.receiptCodeUrl = "";
            instance.salt = "";
            instance.uid = 0;
            instance.birthDay = 0L;
            instance.level = 0;
            instance.riskLevel = 0;
            instance.errorTimes = 0L;
            instance.country = "";
            instance.city = "";
            instance.suffix = "";
            instance.photoUrl = "";
            instance.validPhotoUrl = "";
            instance.photoState = 0;
            instance.vceToken = "";
            instance.firstName = "";
            instance.fullName = "";
            instance.middleName = "";
            instance.lastName = "";
            instance.email = "";
            instance.regSource = "";
            instance.permanentAddress = "";
            instance.quickPwd = "";
            instance.headBitmap = null;
            instance.agent = false;
            instance.agentNeedMoney = 0;
            instance.headBitmap = null;
            instance.invideCode = "";
            instance.inideCodeUrl = "";
            instance.preRegisterInviteCode = "";
            instance.userType = 0;
            instance.savePayPwd = false;
            instance.hasShop = false;
            instance.certificationStatus = 0;
            instance.regTime = 0L;
        }
        // After this, getInstance creates a new object whose fields start at their declared
        // defaults: mobile is "", nick is null and uid is 0.
        instance = null;
    }


    /**
     * 一些实体字段
     */
    public String firstName;
    public String lastName;
    public String middleName;
    public String permanentAddress;
    public String email;
    public String suffix;
    public String regSource;
    public int certificationStatus;
    public Bitmap headBitmap;
    public boolean agent;//是否是代理
    public double agentNeedMoney;
    public String fullName;

    public String quickPwd;//快捷支付的密码
    public String salt;
    public String vceToken;
    public String invideCode;//邀请码
    public String inideCodeUrl;//邀请码二维码
    public String preRegisterInviteCode;//预注册邀请码
    public int userType;//用户类型
    public boolean savePayPwd;//是否保存了支付密码
    public boolean hasShop;
    /**
     * TextUtils.isEmpty treats null and "" alike. For example, an empty nick with a set firstName
     * returns firstName, and if both are empty the result is "".
     */
    public String getShowName(){
        if(!TextUtils.isEmpty(nick)){
            return nick;
        }else  if(!TextUtils.isEmpty(firstName)){
            return  firstName;
        }
        return "" ;
    }

}
