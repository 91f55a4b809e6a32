/*
 * Exposes REST endpoints under /transactions to create a transaction, partly update one, fetch one
 * by id, delete one, and delete one named property of one. Each handler reads the collection from
 * the required x-collection-id header, the locale from an optional header that defaults to en_US,
 * and an id or property name from the path where the route has one. It packs these into a request
 * object and hands it to one injected service's process method. That service's response carries
 * both the result and a code, and the code's HTTP status becomes the status of the reply, so the
 * outcome status is decided by the services rather than by this class. The handlers share no state
 * beyond the five injected services.
 */
package com.renvazo.payment.web;

import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.request.payment.TransactionPropertyRequest;
import com.renvazo.payment.model.request.payment.TransactionRequest;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.payment.TransactionResponse;
import com.renvazo.payment.service.transaction.CreateTransactionService;
import com.renvazo.payment.service.transaction.DeleteTransactionPropertyService;
import com.renvazo.payment.service.transaction.DeleteTransactionService;
import com.renvazo.payment.service.transaction.FindTransactionService;
import com.renvazo.payment.service.transaction.PatchTransactionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Info;
import io.swagger.annotations.SwaggerDefinition;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description TransactionController.java defines REST interface for
 *              POST/PATCH/GET/DELETE operations on {@link Transaction}
 *              objects.
 */
@Api(value = "transaction", tags = { "Transactions" })
@RestController
@RequestMapping("/transactions")
@SwaggerDefinition(info = @Info(title = "Transaction Entity", version = "8.8.0", description = "Transaction Entity"))
public class TransactionController {

	/** The create transaction service. */
	@Autowired
	private CreateTransactionService createTransactionService;

	/** The patch transaction service. */
	@Autowired
	private PatchTransactionService patchTransactionService;

	/** The find transaction service. */
	@Autowired
	private FindTransactionService findTransactionService;

	/** The delete transaction service. */
	@Autowired
	private DeleteTransactionService deleteTransactionService;

	/** The delete transaction property service. */
	@Autowired
	private DeleteTransactionPropertyService deleteTransactionPropertyService;

	/**
	 * Creates the transaction.
	 *
	 * @param version       the version
	 * @param locale        the locale
	 * @param collectionId  the collection id
	 * @param transactionDTO        the transactionDTO
	 * @return the response entity
	 */
	@ApiOperation(value = "${TransactionController.createTransaction.ApiOperation.value}", notes = "${TransactionController.createTransaction.ApiOperation.notes}", nickname = "createTransaction")
	@ApiResponses(value = { @ApiResponse(code = 201, message = "Success"),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 417, message = "Expectation failed"),
			@ApiResponse(code = 500, message = "Internal Server Error") })
	@PostMapping
    @PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER', 'payment',#collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/create/transaction', 'payment',#collectionId) ")
	public ResponseEntity<Transaction> createTransaction(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${TRANSACTION}") @RequestBody(required = true) Transaction transactionDTO) {
        // The setters return the request itself, which lets them chain. No id is set because the
        // POST path carries none, so the transaction body is passed on as received. collectionId
        // is bound from the header as a long, so a missing or non-numeric x-collection-id is
        // rejected by Spring before this body runs. With no locale header, the locale set here is
        // en_US.
        TransactionRequest transactionRequest = new TransactionRequest()
                .setCollectionId(collectionId)
                .setLocale(locale)
                .setTransaction(transactionDTO);
        // The collectionId tested by the @PreAuthorize expression is the same value placed in the
        // request, so a caller is checked against exactly the collection the service acts on. This
        // handler itself runs no checks on the body. The documented 201, 400 and 422 statuses are
        // not set here; they can only come from the code the service returns.
        TransactionResponse transactionResponse = createTransactionService
                .process(transactionRequest);
        // The reply body is whatever getTransaction returns, and the status is whatever getCode
        // maps to, so a body and a non-success status can travel together if the service fills
        // both. getCode must not return null here, or this line throws a NullPointerException
        // instead of building a reply.
        return new ResponseEntity<>(transactionResponse.getTransaction(),
                transactionResponse.getCode().getHttpStatus());
	}

	/**
	 * Patch transaction.
	 *
	 * @param version       the version
	 * @param locale        the locale
	 * @param collectionId  the collection id
	 * @param transactionId the transaction id
	 * @param transactionDTO        the transactionDTO
	 * @return the response entity
	 */
	@ApiOperation(value = "${TransactionController.patchTransactionById.ApiOperation.value}", notes = "${TransactionController.patchTransactionById.ApiOperation.notes}", nickname = "getTransaction")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found"),
			@ApiResponse(code = 400, message = "Bad Request"),
			@ApiResponse(code = 500, message = "Internal Server Error") })
	@PatchMapping("/{transactionId}")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST', 'payment',#collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/create/transaction','payment', #collectionId) ")
	public ResponseEntity<Transaction> patchTransactionById(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${TRANSACTION_ID}", required = true) @PathVariable(value = "transactionId", required = true) long transactionId,
			@ApiParam(value = "${PATCH_TRANSACTION}") @RequestBody(required = true) Transaction transactionDTO) {
        // Same assembly as create, plus the id from the path. For example, PATCH /transactions/42
        // with x-collection-id: 1 and no locale header yields id 42, collectionId 1, locale en_US,
        // and the body as the transaction data to apply. A path segment that is not a valid long
        // fails binding before this method runs.
        TransactionRequest transactionRequest = new TransactionRequest()
                .setId(transactionId)
                .setCollectionId(collectionId)
                .setLocale(locale)
                .setTransaction(transactionDTO);
        // Both the path id and any id inside the body reach the service. This handler does not
        // compare them, so which one governs the update rests with the patch service.
        TransactionResponse transactionResponse = patchTransactionService
                .process(transactionRequest);
        // The mapping works as it does in create. The status comes from the service's code, for
        // example a not-found code that the annotations above document as 404, and the body is the
        // transaction the service returns.
        return new ResponseEntity<>(transactionResponse.getTransaction(),
                transactionResponse.getCode().getHttpStatus());
	}

	/**
	 * Gets the transaction by id.
	 *
	 * @param version       the version
	 * @param locale        the locale
	 * @param collectionId  the collection id
	 * @param transactionId the transaction id
	 * @return the response entity
	 */
	@ApiOperation(value = "${TransactionController.getTransactionById.ApiOperation.value}", notes = "${TransactionController.getTransactionById.ApiOperation.notes}", nickname = "getTransaction")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found"),
			@ApiResponse(code = 400, message = "Bad Request"),
			@ApiResponse(code = 500, message = "Internal Server Error") })
	@GetMapping("/{transactionId}")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST', 'payment',#collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/view/transaction','payment', #collectionId) ")
	public ResponseEntity<Transaction> getTransactionById(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${TRANSACTION_ID}", required = true) @PathVariable(value = "transactionId", required = true) long transactionId) {
        // The request is built in one chained expression and carries only the path id and the
        // collection. For example, GET /transactions/7 with x-collection-id: 3 gives a request
        // with id 7 and collectionId 3. A GET reads no request body.
        TransactionRequest request = new TransactionRequest().setId(transactionId).setCollectionId(collectionId);
        // The status that the find service reports,
        // for example not found, becomes the HTTP status below.
        TransactionResponse transactionResponse = findTransactionService.process(request);
        // If the service leaves the transaction null, the ResponseEntity has a null body, so only
        // the status and headers are sent.
        return new ResponseEntity<>(transactionResponse.getTransaction(),
                transactionResponse.getCode().getHttpStatus());
	}

	/**
	 * Delete transaction.
	 *
	 * @param version       the version
	 * @param locale        the locale
	 * @param collectionId  the collection id
	 * @param transactionId the transaction id
	 * @return the response entity
	 */
	@ApiOperation(value = "${TransactionController.deleteTransaction.ApiOperation.value}", notes = "${TransactionController.deleteTransaction.ApiOperation.notes}", nickname = "deleteTransaction")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 400, message = "Bad Request"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found",
            response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error") })
	@DeleteMapping("/{transactionId}")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN', 'payment',#collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST', 'payment',#collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/delete/transaction', 'payment',#collectionId) ")
	public ResponseEntity<String> deleteTransaction(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${TRANSACTION_ID}", required = true) @PathVariable(value = "transactionId", required = true) long transactionId) {
        // Delete needs only the id and the collection. Because transactionId is bound as a long, a
        // non-numeric path segment fails binding before this method runs, so process always
        // receives a numeric id.
        TransactionRequest transactionRequest = new TransactionRequest()
                .setId(transactionId)
                .setCollectionId(collectionId);
        // Whether the transaction is removed or reported missing is decided by the delete service.
        // The annotations document a 404 with a PaymentServiceResponse body, but this handler
        // builds no such body itself.
        TransactionResponse transactionResponse = deleteTransactionService
                .process(transactionRequest);
        // The ResponseEntity is built from a status alone, so every delete reply, whether it
        // succeeds or fails, has an empty body. The status is whatever the service's code maps to,
        // for example the documented 200 on success.
        return new ResponseEntity<>(transactionResponse.getCode().getHttpStatus());
	}

	/**
	 * Delete a named property of a transaction.
	 *
	 * @param version       the version
	 * @param locale        the locale
	 * @param collectionId  the collection id
	 * @param transactionId the transaction id
	 * @param name          the property name
	 * @return the response entity
	 */
	@ApiOperation(value = "${TransactionController.deleteTransactionProperty.ApiOperation.value}", notes = "${TransactionController.deleteTransactionProperty.ApiOperation.notes}", nickname = "deleteTransactionProperty")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found",
			response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request"),
			@ApiResponse(code = 500, message = "Internal Server Error") })
	@DeleteMapping("/{transactionId}/properties/{name}")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/delete/transaction/property','payment', #collectionId) ")
	public ResponseEntity<String> deleteTransactionProperty(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
            @ApiParam(value = "${TRANSACTION_ID}", required = true) @PathVariable(value = "transactionId", required = true) long transactionId,
			@ApiParam(value = "${TRANSACTION_PROP_NAME}", required = true) @PathVariable(value = "name", required = true) String name) {
        // This handler uses the property-specific request type, which carries the property name
        // along with the id and the collection. For example, DELETE
        // /transactions/42/properties/color with x-collection-id: 1 gives id 42, name color and
        // collectionId 1. The name is passed exactly as Spring bound it from the path, with no
        // trimming or checks here.
        TransactionPropertyRequest transactionRequest = new TransactionPropertyRequest()
                .setId(transactionId)
                .setName(name)
                .setCollectionId(collectionId);
        // The property delete service answers with the same TransactionResponse type as the other
        // operations, so its code maps to an HTTP status in the same way, and a missing
        // transaction or property shows up only through that code.
        TransactionResponse transactionResponse = deleteTransactionPropertyService
                .process(transactionRequest);
        // As with deleting a whole transaction, only the status is returned and the body is empty,
        // even when the service's response also holds a transaction.
        return new ResponseEntity<>(transactionResponse.getCode().getHttpStatus());
	}

}
