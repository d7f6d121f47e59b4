/*
 * Checks a round trip through AESUtils.decrypt. The test encrypts text with the same cipher, hex
 * key and IV, and Base64-encodes it as a server payload would. It then expects decrypt to return
 * the text unchanged and to throw under a different key.
 */
package com.dalribex.tulsarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {
    private static final String KEY = "000102030405060708090a0b0c0d0e0f";
    private static final String IV = "00060904000609040006090400060904";

    /**
     * Uses the JDK's HexFormat and Base64 rather than the app's own helpers, so the two sides
     * share no hex or Base64 code.
     */
    private static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        HexFormat hex = HexFormat.of();
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex.parseHex(KEY), "AES"), new IvParameterSpec(hex.parseHex(IV)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decryptsWhatTheServerEncryptedAndRefusesAWrongKey() throws Exception {
        // The en dash makes the text non-ASCII, so the UTF-8 decoding is exercised as well.
        String json = "[{\"eventName\":\"Spring Nationals – Tulsa\"}]";
        String payload = encrypt(json);
        assertEquals(json, AESUtils.decrypt(payload, KEY, IV));
        assertThrows(Exception.class, () -> AESUtils.decrypt(payload, "ffeeddccbbaa99887766554433221100", IV));
    }
}
