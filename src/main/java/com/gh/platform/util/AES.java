package com.gh.platform.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the locally kept purchase records (GHCoinDb): AES of the UTF-8 text, Base64 without
 * line breaks. decode gives back the text that encode was given.
 */
public class AES {
    /**
     * Must stay 16 bytes (AES-128) and unchanged, or records written before can no longer be
     * decoded.
     */
    private static final byte[] KEY = "gh_status_record".getBytes();

    public static String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Output is padded to 16-byte blocks: 20 bytes of text become 32 bytes, which is 44
            // Base64 characters.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including null text, comes out as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String encoded) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Bad Base64 or data not made by encode fails here and is rethrown as
            // IllegalStateException, so callers must catch it.
            return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
