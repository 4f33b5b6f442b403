package com.gh.platform.util;

import java.security.MessageDigest;

public class MD5 {

    /**
     * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits (request signatures).
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned, so -1 prints as "ff", and %02x pads 10 to
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are present on every Java platform; a null text also ends here, as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
