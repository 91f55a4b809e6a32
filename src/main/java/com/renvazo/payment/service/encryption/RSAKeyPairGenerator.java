/*
 * Spring component that wraps one RSA KeyPairGenerator set to 2048-bit keys; each generate call
 * returns a new key pair.
 */
package com.renvazo.payment.service.encryption;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import org.springframework.stereotype.Component;

@Component
public class RSAKeyPairGenerator {

	private static final int KEY_SIZE = 2048;
	
    private KeyPairGenerator keyGenerator = KeyPairGenerator.getInstance("RSA");

    /**
     * Declares NoSuchAlgorithmException because the field initializer's getInstance call, which
     * runs before this body, can throw it.
     */
    public RSAKeyPairGenerator() throws NoSuchAlgorithmException {
        keyGenerator.initialize(KEY_SIZE);
    }

    public KeyPair generate() {
        return keyGenerator.generateKeyPair();
    }
    
}
