/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes, or the input itself if hashing fails.
 */
package com.qb.adsdk;

import java.security.MessageDigest;

public class Md5Util {


    // MD5摘要，出错时返回原串
    public static String md5(String str) {
        StringBuilder md5StrBuff = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("utf-8"));
            byte bs[] = messageDigest.digest();
            for (byte b : bs) {
                md5StrBuff.append(toHex(b));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null input throws inside the try and yields the string "null".
            md5StrBuff.append(str);
        }
        return md5StrBuff.toString();
    }

    private static String toHex(byte b) {
        char[] digest = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] out = new char[2];
        // The byte is sign-extended to an int; the mask keeps only the high nibble. E.g. byte 0xAB
        // gives 'a' here and 'b' below.
        out[0] = digest[b >>> 4 & 0x0F];
        out[1] = digest[b & 0x0F];
        return new String(out);
    }
}
