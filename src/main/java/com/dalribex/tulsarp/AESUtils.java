/*
 * Decrypts a Base64 payload with AES in CBC mode and returns the plain bytes as a UTF-8 string.
 * The key and IV arrive as hex text, which fromHex turns into raw bytes first.
 */
package com.dalribex.tulsarp;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * Decrypts Base64 AES/CBC/PKCS5Padding cipher text; the key and the IV are given in hex.
     */
    public static String decrypt(String payload, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fromHex(key), "AES"), new IvParameterSpec(fromHex(iv)));
        return new String(cipher.doFinal(Base64.decode(payload, Base64.DEFAULT)), "UTF-8");
    }

    /**
     * Reads two hex digits per byte, so "0a1f" gives {10, 31}. A pair that is not hex makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
