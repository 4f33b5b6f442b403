/*
 * Hashes text to a lowercase MD5 hex string.
 */
package com.peltetra.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class MD5Util {
    /**
     * 返回 32 位小写十六进制摘要，null 视为空串
     */
    public static String md5(String text) {
        try {
            // Hashing the UTF-8 bytes gives the same digest for the same string on any device.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes each byte 0 to 255, so it prints as two hex digits: -1 gives ff,
                // 10 gives 0a; 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
