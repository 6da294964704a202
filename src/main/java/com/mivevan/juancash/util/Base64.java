package com.mivevan.juancash.util;

/**
 * Base64 in the shape of java.util.Base64 (which needs API 26), on top of android.util.Base64.
 */
public class Base64 {
    public static Decoder getDecoder() {
        return new Decoder();
    }

    public static class Decoder {
        public byte[] decode(String src) {
            return android.util.Base64.decode(src, android.util.Base64.DEFAULT);
        }
    }
}
