/*
 * Decrypts in place the payment properties that the provider master marks as encrypted, replacing
 * each Base64 ciphertext with plain text. decryptPayload loads the master's attributes by id,
 * builds a map from attribute name to encrypted flag and hands it to decryptPaymentProperties.
 * That loop fetches the private key through EncryptionKeyService and calls the static RSA decrypt
 * for each flagged property. Properties whose names are absent from the map or flagged false keep
 * their values.
 */
package com.renvazo.payment.helper;

import com.google.common.base.Charsets;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.entity.payment.ProviderMasterAttributeEntity;
import com.renvazo.payment.service.encryption.EncryptionKey;
import com.renvazo.payment.service.encryption.EncryptionKeyService;
import com.renvazo.payment.service.impl.CommonDependencies;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings({ "squid:S1604", "common-java:DuplicatedBlocks" })
@Component
public class EncryptionHelper {

    @Autowired
    private CommonDependencies commonDependencies;

    @Autowired
    private EncryptionKeyService encryptionKeyService;

    public void decryptPayload(Payment payment, long collectionId, String encKeyId,
            CollectionProvAndProvMaster collectionAndMasterProvider)
            throws InvalidKeyException, NoSuchPaddingException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        // Without a provider pairing nothing is decrypted and the payment is left as it came.
        if (collectionAndMasterProvider == null) {
            return;
        }

        // Attributes come from the master fetched by id through CommonDependencies, not from the
        // object passed in.
        List<ProviderMasterAttributeEntity> providerMasterAttributes = commonDependencies
                .getProviderMasterById(collectionAndMasterProvider.getProviderMaster().getId())
                .getAttributes();
        if (providerMasterAttributes != null) {
            // A duplicate name keeps the last flag seen, e.g. "card" false followed by "card" true
            // maps to true.
            Map<String, Boolean> attributeMap = providerMasterAttributes.stream()
                    .collect(
                            Collectors.toMap(
                                    ProviderMasterAttributeEntity::getName,
                                    ProviderMasterAttributeEntity::isEncrypted,
                                    (oldValue, newValue) -> newValue));

            // A null or empty property list means there is nothing to decrypt.
            if (payment.getPaymentProperties() != null && !payment.getPaymentProperties().isEmpty()) {
                decryptPaymentProperties(payment, collectionId, encKeyId, attributeMap);
            }

        }
    }

    private void decryptPaymentProperties(Payment payment, long collectionId, String encKeyId,
            Map<String, Boolean> attributeMap)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        for (Property paymentProperty : payment.getPaymentProperties()) {
            // A name missing from the map yields null and an unflagged one false; both leave the
            // value unchanged.
            if (attributeMap.get(paymentProperty.getName()) != null
                    && attributeMap.get(paymentProperty.getName()).booleanValue()) {
                // Looked up again for each flagged property, always with the same collection id
                // and key id.
                EncryptionKey encryptionKey = encryptionKeyService.getPrivateKey(collectionId, encKeyId);
                // The value must be standard Base64; a malformed value throws
                // IllegalArgumentException and ends the loop, leaving properties handled earlier
                // already decrypted.
                paymentProperty.setValue(EncryptionHelper.decrypt(
                        Base64.getDecoder().decode(paymentProperty.getValue()), encryptionKey.getPrivateKey()));
            }
        }
    }

    public static String decrypt(byte[] data, PrivateKey privateKey) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // RSA with PKCS#1 v1.5 padding; ECB is only a label here, so data must be one RSA block as
        // long as the key modulus, e.g. 256 bytes for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // A wrong key or damaged data fails in doFinal with BadPaddingException; otherwise the
        // bytes are read as UTF-8 text.
        return new String(cipher.doFinal(data), Charsets.UTF_8);
    }
}
