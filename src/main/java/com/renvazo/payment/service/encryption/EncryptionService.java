/*
 * Contract that maps an EncryptionRequest to an EncryptionResponse.
 */
package com.renvazo.payment.service.encryption;

import com.renvazo.payment.service.CustomEcommService;

public interface EncryptionService
		extends CustomEcommService<EncryptionRequest, EncryptionResponse> {

}
