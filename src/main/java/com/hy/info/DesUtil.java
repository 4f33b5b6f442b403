package com.hy.info;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of the stored machine code, Base64 text without line breaks.
 * decryptDES gives back what encryptDES was given with the same key, or "" when the text can't be
 * decrypted with that key.
 */
public class DesUtil {

    public static String encryptDES(String key, String data) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
            // The output has no line breaks. Failures are thrown as IllegalStateException, unlike
            // decryptDES, which returns "".
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decryptDES(String key, String data) {
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
            // Bad Base64, a wrong key or bad padding all end in "".
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses only the key's first 8 UTF-8 bytes, so keys that share them act alike. A
        // key shorter than 8 bytes throws.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return cipher;
    }
}
