/*
 * Produces ids made of the low five bytes of the current time in milliseconds, written as ten hex
 * digits, followed by the hex digest of a random UUID string. The digest helpers and toHex return
 * null or an empty string, instead of throwing, on empty input or an unavailable algorithm.
 */
package com.qb.adsdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class UuidGenerator {

	private static final char[] HEX_DIGITS = {'0', '1', '2', '3',
                                      '4', '5', '6', '7',
                                      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String generateUniqueId() {
		long longTime = System.currentTimeMillis();
		int timeLen = 5;
		byte[] b = new byte[timeLen];
		// Bytes are written high byte first: millis 0x0123456789AB keep only 23 45 67 89 AB, which
		// gives "23456789ab".
		for (int i = 0; i < timeLen; i++) {
			int offset = (timeLen - 1 - i) * 8;
			b[i] = (byte) ((longTime >> offset) & 0xFF);
		}
		String time = toHex(b);
		String uuid = UUID.randomUUID().toString();
		String hash = digestHex(uuid);
		return time + hash;
	}

	public static byte[] digestBytes(byte[] bArr) {
		return digest(bArr, "");
	}

	public static String digestHex(byte[] bArr) {
		return toHex(digestBytes(bArr));
	}

	public static String digestHex(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		return digestHex(str.getBytes());
	}

	private static byte[] digest(byte[] bArr, String str) {
		if (bArr == null || bArr.length <= 0) {
			return null;
		}
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(str);
			messageDigest.update(bArr);
			return messageDigest.digest();
		} catch (NoSuchAlgorithmException e2) {
			e2.printStackTrace();
			return null;
		}
	}

	private static String toHex(byte[] bArr) {
		if (bArr == null) {
			return "";
		}
		int length = bArr.length;
		if (length <= 0) {
			return "";
		}
		char[] cArr = new char[(length << 1)];
		int i = 0;
		for (int i2 = 0; i2 < length; i2++) {
			int i3 = i + 1;
			// Masking with 15 after the shift removes sign extension: byte 0xAB (-85) >> 4 is -6,
			// and -6 & 15 is 10, which gives 'a'.
			cArr[i] = HEX_DIGITS[(bArr[i2] >> 4) & 15];
			i = i3 + 1;
			cArr[i3] = HEX_DIGITS[bArr[i2] & 15];
		}
		return new String(cArr);
	}

}
