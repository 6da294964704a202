/*
 * Builds a 48-character plaintext by taking two characters of the password hash and one character
 * of the time-plus-random string, sixteen times over, and RSA-encrypts it with the given public
 * key. getPayPwd supplies the PBKDF2 hash and the user's stored public key.
 */
package com.mivevan.juancash.util.encypt;

import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.util.RSASignUtils;

import java.security.SecureRandom;

/**
 * 资金密码加密：每两个密码字符后插入一个（时间戳+随机数）字符，组成48位原文，
 * 再使用RSA公钥加密得到密码密文
 */

public class EncryptUtil {
    /**
     * @param quickPwd 加密过得pin码
     * @param time     产生密钥时取得的当前时间
     * @param pubKey   公钥
     */
    public static String encrypt(String quickPwd, long time, String pubKey) {

        SecureRandom r = new SecureRandom();
        StringBuilder rStr = new StringBuilder(3);
        // Each append adds a random int below 99999999, so the number of digits varies.
        rStr.append(r.nextInt(99999999));
        rStr.append(r.nextInt(99999999));
        int cds = rStr.length();
        // Padding runs only when the length is below 3. Two appended numbers give at least 2
        // digits, so at most one "0" is added.
        if (cds < 16) {
            int cds2 = 3 - cds;
            for (int i = 0; i < cds2; i++) {
                rStr.append("0");
            }
        }
        String tTmp = time + rStr.toString();
        char[] chars = new char[48];
        // j=0 takes pwd[0], pwd[1], tTmp[0]; j=45 takes pwd[30], pwd[31], tTmp[15]. So quickPwd
        // needs 32 characters and tTmp needs 16; with a 13-digit millisecond time, at least 3
        // random digits are required.
        for (int j = 0; j < 48; j += 3) {
            chars[j] = quickPwd.charAt(2 * (j / 3));
            chars[j + 1] = quickPwd.charAt(2 * (j / 3) + 1);
            chars[j + 2] = tTmp.charAt(j / 3);
        }

        String encData = new String(chars);
        encData = RSASignUtils.encryptByPublicKey(pubKey, encData);
        return encData;
    }

    /**
     * 获得支付用密码
     * 使用PBKDF2哈希后，再用RSA加上时间戳进行加密
     */
    public static String getPayPwd(String pwd,long tServerTime) {
        return encrypt(PBKDF2.generateStorngPasswordHash(pwd), tServerTime, UserInfo.getInstance().pubKey);
    }
}
