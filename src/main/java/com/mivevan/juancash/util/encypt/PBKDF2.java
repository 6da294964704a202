/*
 * Derives a 128-bit PBKDF2-HMAC-SHA1 key from a password using 1000 iterations and the salt held
 * in UserInfo. The result is returned as 32 uppercase hex characters.
 */
package com.mivevan.juancash.util.encypt;

import com.mivevan.juancash.bean.UserInfo;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PBKDF2 {

    public static String generateStorngPasswordHash(String password) {
        char[] chars = password.toCharArray();
        // The salt comes from UserInfo on every call, so the same password and salt always give
        // the same hash.
        byte[] bytes = UserInfo.getInstance().salt.getBytes(); //使用固定盐
        // The key length is 64 * 2 = 128 bits, which is 16 bytes and therefore 32 hex characters.
        PBEKeySpec spec = new PBEKeySpec(chars, bytes, 1000, 64 * 2);
        SecretKeyFactory skf = null;
        // If the algorithm lookup or the derivation fails, this empty array is what gets
        // hex-encoded, and the result is "".
        byte[] generatedKey = new byte[0];
        try {
            skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            generatedKey = skf.generateSecret(spec).getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return Md5Utils.byte2hex(generatedKey).toUpperCase();
    }

    private static String getSalt() {
        SecureRandom sr = null;
        try {
            sr = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] salt = new byte[16];
        sr.nextBytes(salt);
        return salt.toString();
    }
}
