/*
 * Computes a file's MD5 by streaming it through MessageDigest in 1024-byte chunks, renders the
 * digest as lowercase hex, and compares that against an expected string.
 */
package com.my.studenthdpad.content.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileMd5Utils {

    /**
     * Throws if targetMd5 is null or empty, and returns false when the hash can't be computed.
     */
    public static boolean verifyMd5(File file, String targetMd5) {
        if (TextUtils.isEmpty(targetMd5)) {
            throw new RuntimeException("md5 cannot be empty");
        }
        // The comparison is case-sensitive, so the expected value must be lowercase hex like
        // fileMd5's output.
        if (targetMd5.equals(fileMd5(file))) {
            return true;
        }
        return false;
    }

    // 计算文件的 MD5 值
    public static String fileMd5(File file) {
        // Missing files and directories give null rather than an exception.
        if (file == null || !file.isFile()) {
            return null;
        }

        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            // Only the len bytes actually read go into the digest, so a short final chunk is
            // hashed correctly.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");

        if (src == null || src.length <= 0) {
            return null;
        }

        for (int i = 0; i < src.length; i++) {
            // Masking turns a negative byte into 0–255, so -1 becomes 255 and prints as "ff"
            // rather than a sign-extended value.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero, so 0x0A becomes "0a" and the 16-byte MD5
            // always gives 32 characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }

        return stringBuilder.toString();
    }

}
