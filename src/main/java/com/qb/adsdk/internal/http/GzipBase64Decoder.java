/*
 * Turns text that was gzip-compressed and then Base64-encoded back into a string. It decodes the
 * Base64 into bytes, streams them through a GZIPInputStream into a byte buffer, and builds the
 * string using the platform default charset. A null input returns null. A gzip or IO failure
 * prints the stack trace and also returns null.
 */
package com.qb.adsdk.internal.http;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipBase64Decoder {

    // 解码并解压缩 Gzip Base64 字符串
    public static String decodeGzipBase64(String gzipBase64String) {
        if(gzipBase64String == null) return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = null;
        GZIPInputStream gzipInputStream = null;

        try {
            // 将 Base64 字符串解码为字节数组
            byte[] compressedData = Base64.decode(gzipBase64String, Base64.DEFAULT);
            bis = new ByteArrayInputStream(compressedData);

            gzipInputStream = new GZIPInputStream(bis);

            // Copies the decompressed bytes in chunks of at most 1024 until read returns -1 at the
            // end of the stream.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = gzipInputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            return bos.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The streams are closed even when decoding fails. Close errors are ignored, because
            // the result has already been decided by then.
            try {
                if (gzipInputStream != null) gzipInputStream.close();
                if (bis != null) bis.close();
                bos.close();
            } catch (IOException e) {
            }

        }
    }
}
