/*
 * Hashes strings with MD5 and renders digests as lowercase hex. md5Twice hashes the hex text of
 * the first digest again. Failures are printed, and an empty string is returned.
 */
package com.mivevan.juancash.util.encypt;

import java.security.MessageDigest;

/**
 * md5工具类
 */
public class Md5Utils {

    public static String md5(String msg) {
        String md5Str = "";
        try {
            // The bytes come from the platform default charset.
            md5Str = byte2hex(md5(msg.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }


    /**
     * 2次md5
     */
    public static String md5Twice(String msg) {
        String md5Str = "";
        try {
            md5Str = byte2hex(md5(msg.getBytes()));
            // The second round hashes the 32-character hex string, not the raw 16 digest bytes.
            md5Str = byte2hex(md5(md5Str.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }


    /**
     * 测试代码
     */
    public static void main(String[] args) throws Exception {
        String msg = "qpda5-eu8uc-bta6c-qrdm4-775v7-nmymb-c1trv";

        System.out.println(md5(msg));
    }


    private static byte[] md5(byte[] data) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] digest = messageDigest.digest(data);
        return digest;
    }


    public static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        // A null array gives an empty string.
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes into 0–255; for example, byte -1 becomes 255,
            // which is "ff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit values are left-padded, for example 10 gives "a" and then "0a", so each
            // byte yields exactly two characters.
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex);
        }
        return sign.toString().toLowerCase();
    }

}
