/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters. If
 * hashing throws, the exception is printed and the input is returned unchanged.
 */
package com.common.android.library_common.util_common;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String key) {
        StringBuilder cacheKey = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes("utf-8"));
            byte[] results = digest.digest();
            for (byte aResult : results) {
                cacheKey.append(toHex(aResult));
            }
        } catch (Exception e) {
            e.printStackTrace();
            cacheKey.append(key);
        }
        return cacheKey.toString();
    }

    private static String toHex(byte data) {
        char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] buffer = new char[2];
        // The unsigned shift and the mask take the high nibble, so a negative byte such as 0xA5
        // yields a then 5 and never a negative index.
        buffer[0] = DIGITS[(data >>> 4) & 0x0f];
        buffer[1] = DIGITS[data & 0x0f];
        return new String(buffer);
    }
}
