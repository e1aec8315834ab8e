/*
 * Computes MD5 digests and renders them as lowercase hex. md5Hex encodes the string as UTF-8,
 * hashes it with md5Digest, then formats the bytes with toHex, and returns null if any step
 * throws.
 */
package com.qb.report;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5Hex(String src) {
        try {
            return toHex(md5Digest(src.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] md5Digest(byte[] src) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(src);
            return messageDigest.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        final int nBytes = bytes.length;
        char[] result = new char[2 * nBytes];
        int j = 0;
        // Each byte becomes two characters, high nibble first. For example, byte 0xAB (-85 as a
        // Java byte) gives index 0xA0 >>> 4 = 10 ('a') and index 0x0B = 11 ('b'). The masks drop
        // sign extension, so negative bytes still index 0..15.
        for (int i = 0; i < nBytes; i++) {
            // Char for top 4 bits
            result[j++] = DIGITS[(0xF0 & bytes[i]) >>> 4];
            // Bottom 4
            result[j++] = DIGITS[(0x0F & bytes[i])];
        }
        return new String(result);
    }
}
