/*
 * Encrypts or decrypts a request's payload with RSA, choosing the direction by which key the
 * request carries. Encryption returns Base64 ciphertext of the UTF-8 payload. Decryption
 * Base64-decodes the payload and hands it to EncryptionHelper with the parsed private key. Key or
 * cipher failures become a PaymentServiceException carrying a code for the direction.
 */
package com.renvazo.payment.service.encryption;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.helper.EncryptionHelper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;

import org.springframework.stereotype.Service;

/**
 * RSA-encrypts a payload with a Base64 X509 public key, or decrypts a Base64 payload with a Base64 PKCS8 private key.
 */
@Service
public class EncryptionServiceImpl implements EncryptionService {

	@Override
	public EncryptionResponse process(EncryptionRequest request) {
		// A non-null public key selects encryption; otherwise decryption runs, even when the
		// private key is null as well.
		String result = request.getPublicKey() != null
				? encrypt(request.getPayload(), request.getPublicKey())
				: decrypt(request.getPayload(), request.getPrivateKey());
		return new EncryptionResponse().setCode(ResponseCode.COLLECTION_CREATED).setResponse(result);
	}

	private static String encrypt(String payload, String base64PublicKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, EncryptionKey.getPublicKey(base64PublicKey));
			// PKCS#1 padding caps the plaintext at the key's byte length minus 11. A 2048-bit key
			// therefore takes at most 245 UTF-8 bytes, and a longer payload makes doFinal throw,
			// which is reported as INTERNAL_SERVER_ERROR.
			return Base64.getEncoder().encodeToString(cipher.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new PaymentServiceException(ResponseCode.INTERNAL_SERVER_ERROR, e);
		}
	}

	private static String decrypt(String payload, String base64PrivateKey) {
		try {
			EncryptionKey key = new EncryptionKey();
			key.setBase64PrivateKey(base64PrivateKey);
			// The payload is decoded before the key is parsed, so text that is not Base64 throws
			// IllegalArgumentException and becomes PAYMENT_DECRYPT_ERROR.
			return EncryptionHelper.decrypt(Base64.getDecoder().decode(payload),
					base64PrivateKey == null ? null : key.getPrivateKey());
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new PaymentServiceException(ResponseCode.PAYMENT_DECRYPT_ERROR, e);
		}
	}
}
