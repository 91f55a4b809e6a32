/*
 * Exposes HTTP endpoints under /encryption that hand RSA key and cipher work to two injected
 * services and turn their results into responses. A public key from getPublicKey can be sent back
 * as the x-public-key header of doEnc or doEncAll, while doDec looks up the stored private key for
 * a collection and key id. Each handler builds a request object, passes it to a service's process
 * or getPrivateKey method, and takes the HTTP status from the ResponseCode the service returns,
 * except doEncAll. Before each handler runs, its @PreAuthorize expression checks access, reading
 * the collection and business identifiers bound from the request by parameter name.
 */
package com.renvazo.payment.web;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.response.ValidationResponse;
import com.renvazo.payment.service.encryption.EncryptionKey;
import com.renvazo.payment.service.encryption.EncryptionKeyRequest;
import com.renvazo.payment.service.encryption.EncryptionKeyResponse;
import com.renvazo.payment.service.encryption.EncryptionKeyService;
import com.renvazo.payment.service.encryption.EncryptionRequest;
import com.renvazo.payment.service.encryption.EncryptionResponse;
import com.renvazo.payment.service.encryption.EncryptionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Info;
import io.swagger.annotations.SwaggerDefinition;

import java.util.ArrayList;
import java.util.List;

import org.audit4j.core.annotation.IgnoreAudit;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@SwaggerDefinition(info = @Info(
        title = "Encryption Entity",
        version = "8.8.0",
        description = "Encryption Entity"
))
@Api(value = "encryption", tags = "Encryption")
@RestController
@RequestMapping("/encryption")
public class EncryptionController {

	/**
	 * Handles key pairs: getPublicKey sends it a request to fetch or create a collection's key,
	 * and doDec asks it for the private key stored under a collection and key id.
	 */
	@Autowired
	private EncryptionKeyService encryptionKeyService;
	
	/**
	 * Does the cipher step for doEnc, doEncAll and doDec; the same process method receives a
	 * request carrying either a public key or a private key, depending on the caller.
	 */
	@Autowired
	private EncryptionService encryptionService;
	
	
	/**
	 * Returns the collection's public key. The required businessId query parameter is a primitive
	 * long, so Spring rejects a request without it with a 400 before this method runs. A missing
	 * generateNew binds to false because the parameter is a primitive boolean.
	 */
	@ApiOperation(value = "Get the RSA public key which which can be used to encrypt application data.",
			notes = "This API is used to generate/retrieve RSA KeyPair and "
					+ "return public key which can be used to encrypt the request body of various payment APIs",
			nickname = "getCollection")
	@ApiResponses(value = {
			 @ApiResponse(code = 400, message = "Bad Request"),
			 @ApiResponse(code = 401, message = "Unauthorized"),
			 @ApiResponse(code = 403, message = "Forbidden"),
			 @ApiResponse(code = 404, message = "Not found"),
			 @ApiResponse(code = 500, message = "Internal Server error"),
			@ApiResponse(code = 422, message = "Invalid Request") })
	@GetMapping(value ="/key/{collectionId}")
    @PreAuthorize("hasPrivilegeForServiceAndCollection('payment/view/collection', 'payment', #collectionId)")
    public ResponseEntity<EncryptionKey> getPublicKey(
			@ApiParam(value = "${X_VERSION}", required = false)
			@RequestHeader(value = "x-version-id", required = false) String version,			
			@ApiParam(value = "Holds a valid business identifier. "
					+ "A business is typically a customer who has signed up with Examplecorp to launch a commerce store or a digital experience. "
					+ "A Examplecorp Commerce instance can have multiple businesses under which there can be multiple stores. "
					+ "A store is a logical entity which binds all the services together to bring in a storefront experience."
					,required = true)			
			@RequestParam(value = "businessId",required = true) long businessId,
			@ApiParam(value = "${LOCALE}", required = false)
			@RequestHeader(value = "locale", required = false, defaultValue = "en_US") @IgnoreAudit String locale,
			@ApiParam(value = "Holds a valid collection identifier of this microservice. "
					+ "The requested operation will be performed on this collection identifier. "
					+ "A collection is the topmost entity of a microservice under which all the other entities/resources reside. "
					+ "Each collection represents an instance of the microservice with the configured properties. "
					+ "These properties can be modified to bring in a different behavior per collection of the same microservice. "
					+ "The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. "
					+ "This way, the storefront can fetch/store the required information from that respective association."
					,required = true)
			@PathVariable(value="collectionId",required = true) long collectionId,
			@ApiParam(value = "${KEY_GENERATE_NEW}", required = false)		
			@RequestParam(value = "generateNew", required = false) boolean generateNew) {
			
		
		// Bundles the path collection id, the businessId query value and the generateNew flag into
		// one request for the key service.
		EncryptionKeyRequest request = new EncryptionKeyRequest()
				.setCollectionId(collectionId)
				.setBusinessId(businessId)
				.setGenerate(generateNew);
		
		EncryptionKeyResponse response = encryptionKeyService.process(request);
		// Body and status both come from the service response: the key object becomes the body,
		// and the status is whatever HTTP status the response's ResponseCode maps to, so a failure
		// code reaches the client as its matching status.
		return new ResponseEntity<>(response.getKey(), response.getCode().getHttpStatus());
		
	}
	
	
	@ApiOperation(value = "Do encryption - Sample implementation (To be removed)",
			notes = "Do a test encryption using RSA",
			nickname = "getCollection")
	@ResponseStatus(HttpStatus.FOUND)
	@ApiResponses(value = {
			 @ApiResponse(code = 400, message = "Bad Request", response=ValidationResponse.class),
			 @ApiResponse(code = 401, message = "Unauthorized"),
			 @ApiResponse(code = 403, message = "Forbidden"),
			 @ApiResponse(code = 404, message = "Not found"),
			 @ApiResponse(code = 500, message = "Internal Server error"),
			@ApiResponse(code = 422, message = "Invalid Request") })	
	@PostMapping(value ="/encrypt")
    @PreAuthorize("hasPrivilegeForServiceAndCollection('payment/view/collection', #businessId, 'payment', #collectionId)")
	public ResponseEntity<String> doEnc(
			@ApiParam(value = "${X_VERSION}", required = false)
			@RequestHeader(value = "x-version-id", required = false) String version,
			@ApiParam(value = "${LOCALE}", required = false)
			@RequestHeader(value = "locale", required = false, defaultValue = "en_US") @IgnoreAudit final String locale,
			@ApiParam(value = "public key", required = true)
			@RequestHeader(value = "x-public-key", required = true) @IgnoreAudit final String publicKey,
			@ApiParam(value = "Holds a valid business identifier.", required = false)
			@RequestParam(value = "businessId", required = false) Long businessId,
			@ApiParam(value = "Holds a valid collection identifier of this microservice.", required = false)
			@RequestHeader(value = "x-collection-id", required = false) Long collectionId,
			@ApiParam(value = "data to encrypt")
			@IgnoreAudit @RequestBody(required = true) final String request) {
		
		// The body string goes to the service unparsed, and only a public key is set on the
		// request, unlike doDec, which sets a private key instead.
		EncryptionRequest encReq = new EncryptionRequest().setPayload(request).setPublicKey(publicKey);
		EncryptionResponse response = encryptionService.process(encReq);		
		String resp = response.getResponse();		
		// The status is not fixed by this handler; it is whatever the service's ResponseCode maps
		// to.
		return new  ResponseEntity<>( resp, response.getCode().getHttpStatus());		
		
	}

	
	/**
	 * Encrypts the value of each Property in a JSON list on its own, all with the same public key,
	 * and returns the list with names unchanged. Here x-public-key is optional, so the key passed
	 * on may be null.
	 */
	@ApiOperation(value = "Do encryption - Sample implementation (To be removed)",
			notes = "Do a test encryption using RSA",
			nickname = "getCollection")
	@ResponseStatus(HttpStatus.FOUND)
	@ApiResponses(value = {
			 @ApiResponse(code = 400, message = "Bad Request", response=ValidationResponse.class),
			 @ApiResponse(code = 401, message = "Unauthorized"),
			 @ApiResponse(code = 403, message = "Forbidden"),
			 @ApiResponse(code = 404, message = "Not found"),
			 @ApiResponse(code = 500, message = "Internal Server error"),
			@ApiResponse(code = 422, message = "Invalid Request") })	
	@PostMapping(value ="/encryptAll")
    @PreAuthorize("hasPrivilegeForServiceAndCollection('payment/view/collection', #businessId, 'payment', #collectionId)")
	public ResponseEntity<List<Property>> doEncAll(
			@ApiParam(value = "${X_VERSION}", required = false)
			@RequestHeader(value = "x-version-id", required = false) String version,
			@ApiParam(value = "${LOCALE}", required = false)
			@RequestHeader(value = "locale", required = false, defaultValue = "en_US") @IgnoreAudit final String locale,
			@ApiParam(value = "public key", required = false)
			@RequestHeader(value = "x-public-key", required = false) @IgnoreAudit final String publicKey,
			@ApiParam(value = "Holds a valid business identifier.", required = false)
			@RequestParam(value = "businessId", required = false) Long businessId,
			@ApiParam(value = "Holds a valid collection identifier of this microservice.", required = false)
			@RequestHeader(value = "x-collection-id", required = false) Long collectionId,
			@ApiParam(value = "data to encrypt")
			@IgnoreAudit @RequestBody(required = true) final List<Property> request) {
		
		// The output keeps input order with one entry per input item, and an empty list yields an
		// empty list. Each item gets its own service call, so a list of three properties makes
		// three encryptions.
		List<Property> toRet = new ArrayList<Property>();
		for( Property prop : request)
		{
			// Only the value is encrypted; the name is copied unchanged into a new Property, so
			// the caller's objects are not modified.
			EncryptionRequest encReq = new EncryptionRequest().setPayload(prop.getValue()).setPublicKey(publicKey);
			EncryptionResponse response = encryptionService.process(encReq);	
			toRet.add(new Property().setName(prop.getName()).setValue(response.getResponse()));
		}
		// The overall status is the fixed COLLECTION_CREATED mapping; the per-item response codes
		// are not consulted.
		return new  ResponseEntity<>( toRet, ResponseCode.COLLECTION_CREATED.getHttpStatus());		
		
	}


	/**
	 * Decrypts the raw body with a private key fetched from the key service. Unlike the encryption
	 * endpoints, access requires the ROLE_PAYMENT_ADMIN role for the collection. x-collection-id
	 * is a required primitive long header, so Spring rejects a missing or non-numeric value with a
	 * 400, while x-enc-key is optional and passed through as received.
	 */
	@ApiOperation(value = "Do decrypt- Sample implementation (To be removed)",
			notes = "Do a test decryption using RSA",
			nickname = "getCollection")
	@ResponseStatus(HttpStatus.FOUND)
	@ApiResponses(value = {
			 @ApiResponse(code = 400, message = "Bad Request", response=ValidationResponse.class),
			 @ApiResponse(code = 401, message = "Unauthorized"),
			 @ApiResponse(code = 403, message = "Forbidden"),
			 @ApiResponse(code = 404, message = "Not found"),
			 @ApiResponse(code = 500, message = "Internal Server error"),
			@ApiResponse(code = 422, message = "Invalid Request") })	
	@PostMapping(value ="/decrypt")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_PAYMENT_ADMIN', 'payment', #collectionId)")
	public ResponseEntity<String> doDec(
			@ApiParam(value = "${X_VERSION}", required = false)
			@RequestHeader(value = "x-version-id", required = false)  final String version,
			@ApiParam(value = "Encryption Key Id", required = false)
			@RequestHeader(value = "x-enc-key", required = false) final String encKeyId,
			@ApiParam(value = "${LOCALE}", required = false)
			@RequestHeader(value = "locale", required = false, defaultValue = "en_US") @IgnoreAudit String locale,
			@ApiParam(value = "data to decrypt")
			@IgnoreAudit @RequestBody(required = true) final String request,
			@ApiParam(name = "x-collection-id", 
					value="Holds a valid collection identifier of this microservice. "
							+ "The requested operation will be performed on this collection identifier. "
							+ "A collection is the topmost entity of a microservice under which all the other entities/resources reside. "
							+ "Each collection represents an instance of the microservice with the configured properties. "
							+ "These properties can be modified to bring in a different behavior per collection of the same microservice. "
							+ "The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. "
							+ "This way, the storefront can fetch/store the required information from that respective association.",	
				
			required = true, example = "1",  type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId) {
		
		// The lookup has to come first because the decryption request needs a private key, and the
		// client never supplies one.
		final EncryptionKey cryptKey = encryptionKeyService.getPrivateKey(collectionId, encKeyId);
		// The private key is passed in its Base64 string form, and no public key is set, in
		// contrast to doEnc.
		final EncryptionRequest encReq = new EncryptionRequest().setPayload(request).setPrivateKey(cryptKey.getBase64PrivateKey());
		EncryptionResponse response = encryptionService.process(encReq);		
		final String resp = response.getResponse();
		// As in doEnc, the status follows the service's ResponseCode.
		return new  ResponseEntity<>( resp, response.getCode().getHttpStatus());
		
	}
	
}
