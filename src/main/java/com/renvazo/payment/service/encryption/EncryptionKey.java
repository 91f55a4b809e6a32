/*
 * Carries one RSA key's Base64 text, its key id, and its expiry and creation times as epoch
 * milliseconds, and turns that text back into key objects. getPrivateKey decodes this instance's
 * private key as PKCS#8, while the static getPublicKey decodes any given public key as X.509. Both
 * methods log algorithm and key-spec failures and return null instead of throwing.
 */
package com.renvazo.payment.service.encryption;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Charsets;

import java.io.Serializable;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncryptionKey implements Serializable {

	private static final long serialVersionUID = -5023811308510542351L;

	private static final Logger LOGGER = LoggerFactory.getLogger(EncryptionKey.class);
	
	/**
	 * Base64 of the X.509-encoded public key. In EncryptionKeyServiceImpl each instance gets
	 * either this field or base64PrivateKey filled, never both.
	 */
	private String base64PublicKey;
	
	private String base64PrivateKey;
	
	private String keyId;

	/**
	 * Expiry time as epoch milliseconds, copied from the stored key's expiry timestamp.
	 */
	private long expires;
	
	private long createdOn;
	
	/**
	 * Kept out of JSON so that serialising the object never runs the decoder. A null
	 * base64PrivateKey throws NullPointerException, and malformed Base64 throws
	 * IllegalArgumentException, because only the algorithm and key-spec errors are caught.
	 */
	@JsonIgnore
	public PrivateKey getPrivateKey() {
		KeyFactory keyFactory;
		PrivateKey privateKey = null;
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
				Base64.getDecoder().decode(base64PrivateKey.getBytes(Charsets.UTF_8)));
		keyFactory = null;
		try {
			keyFactory = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			LOGGER.info("Exception in getting private key.", e);
		}
		try {
			if (keyFactory != null) {
				privateKey = keyFactory.generatePrivate(keySpec);
			}
		} catch (InvalidKeySpecException e) {
			LOGGER.error("Error on geting private key", e);
		}
		return privateKey;
	}
	
	/**
	 * Static, so any Base64 X.509 public key string can be decoded without an instance. It returns
	 * null when the RSA factory or the key spec fails, but a null argument or bad Base64 still
	 * escapes as an exception.
	 */
	@JsonIgnore
	public static PublicKey getPublicKey(String base64PublicKey) {
		PublicKey publicKey = null;
		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
					Base64.getDecoder().decode(base64PublicKey.getBytes(Charsets.UTF_8)));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(keySpec);
			return publicKey;
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
			LOGGER.error("Error on geting public key", e);
		}
		return publicKey;
	}
	
	public String getBase64PublicKey() {
		return base64PublicKey;
	}

	public String getBase64PrivateKey() {
		return base64PrivateKey;
	}

	public String getKeyId() {
		return keyId;
	}
	
	public long getExpires() {
		return expires;
	}

	public long getCreatedOn() {
		return createdOn;
	}
	
	public void setBase64PublicKey(String base64PublicKey) {
		this.base64PublicKey = base64PublicKey;
	}

	public void setBase64PrivateKey(String base64PrivateKey) {
		this.base64PrivateKey = base64PrivateKey;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}

}
