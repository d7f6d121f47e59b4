/*
 * Makes a fresh 2048-bit RSA key pair and signs a purchase JSON with SHA1withRSA. It then passes
 * the Base64 key and signature to Security.verifyPurchase.
 */
package com.dalribex.tulsarp.subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void verifiesOnlyTheSignedPurchaseWithAllArguments() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String data = "{\"productId\":\"premium\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes());
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // getEncoded gives the X.509 form of the public key, which verifyPurchase receives
        // Base64-encoded.
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        // Only the untouched data verifies. Changed purchase data, an empty signature or an empty
        // key must each return false rather than throw.
        assertTrue(Security.verifyPurchase(publicKey, data, signature));
        assertFalse(Security.verifyPurchase(publicKey, data.replace("0}", "1}"), signature));
        assertFalse(Security.verifyPurchase(publicKey, data, ""));
        assertFalse(Security.verifyPurchase("", data, signature));
    }
}
