/*
 * Exposes the payment REST endpoints under /payments and turns each HTTP request into a call on
 * one injected service. Every handler follows the same path. Spring binds the headers, path
 * variables, query parameters and JSON body, and the @PreAuthorize expression checks the caller's
 * role or privilege against the bound x-collection-id value. The handler then copies the inputs
 * into a request object, calls process on its service, and wraps the returned payload with the
 * HTTP status taken from the response's code. The controller keeps no state beyond the injected
 * services, and no handler calls another, so requests need no particular order.
 */
package com.renvazo.payment.web;

import com.renvazo.payment.constant.RequestParameter;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.dto.payment.PaymentItem;
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.request.payment.PaymentPropertyRequest;
import com.renvazo.payment.model.request.payment.PaymentRequest;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.payment.PaymentItemsResponse;
import com.renvazo.payment.model.response.payment.PaymentResponse;
import com.renvazo.payment.model.response.payment.PaymentsResponse;
import com.renvazo.payment.service.payment.CreatePaymentService;
import com.renvazo.payment.service.payment.DeletePaymentPropertyService;
import com.renvazo.payment.service.payment.DeletePaymentService;
import com.renvazo.payment.service.payment.FindAllPaymentService;
import com.renvazo.payment.service.payment.FindPaymentService;
import com.renvazo.payment.service.payment.FindPrimaryPaymentService;
import com.renvazo.payment.service.payment.PatchUpdatePaymentService;
import com.renvazo.payment.service.paymentitem.FindAllPaymentItemService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Info;
import io.swagger.annotations.SwaggerDefinition;

import java.util.List;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The Swagger annotations only describe the API for documentation; the ${...} values in them are
 * placeholders for the documentation tooling and are never read by this class. The /payments base
 * path set here is prefixed to each handler's own mapping, so /{paymentId}/paymentitems is served
 * at /payments/{paymentId}/paymentitems.
 */
@Api(value = "payment", tags = {"Payments"})
@RestController
@RequestMapping(value = "/payments")
@SwaggerDefinition(info = @Info(title = "Payment Entity", version = "8.8.0", description = "Payment Entity"))
public class PaymentController {

	// Each service is injected by field and is used by exactly one handler below. The controller
	// only builds requests for them and reads back their response code and payload.
	@Autowired
	private CreatePaymentService createPaymentService;

	@Autowired
	private FindAllPaymentService findAllPaymentService;

	@Autowired
	private FindPaymentService findPaymentService;

	@Autowired
	private DeletePaymentService deletePaymentService;

	@Autowired
	private FindPrimaryPaymentService findPrimaryPaymentService;

	@Autowired
	private PatchUpdatePaymentService patchUpdatePaymentService;

	// Serves the payment item listing with the same FindAllRequest type that the payment listing
	// uses, carrying a payment id instead of user, account and filter.
	@Autowired
	private FindAllPaymentItemService findAllPaymentItemService;

	// The property name travels with the payment id in a PaymentPropertyRequest, yet this service
	// answers with a PaymentResponse like the payment services do.
	@Autowired
	private DeletePaymentPropertyService deletePaymentPropertyService;

	// Creates a payment from the request body within the collection named by x-collection-id. The
	// @PreAuthorize check runs before the method body and reads #collectionId, the bound header
	// value. A header that cannot be converted to a long therefore fails binding and never reaches
	// the check or the service. The body is passed on unchanged; any validation, and the choice
	// among the documented 201, 400, 417 and 422, come from the service's response code.
	@ApiOperation(value = "${PaymentController.createPayment.ApiOperation.value}", notes = "${PaymentController.createPayment.ApiOperation.notes}", nickname = "createPayment")
	@ApiResponses(value = {
			@ApiResponse(code = 201, message = "Success"),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 417, message = "Expectation Failed", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error")})
	@PostMapping
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/create/payment','payment', #collectionId)")
	public ResponseEntity<Payment> createPayment(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(name = "x-user-id", value = "${X_USER_ID}", required = false, example = "1", type = "String", allowEmptyValue = true) @RequestHeader(value = "x-user-id", required = false) String userId,
			@ApiParam(name = "x-account-id", value = "${X_ACCOUNT_ID}", required = false, example = "1", type = "String", allowEmptyValue = true) @RequestHeader(value = "x-account-id", required = false) String accountId,
			@ApiParam(name = "x-enc-key", value = "${X_ENCRYPTION_KEY_ID}", required = false, type = "String", allowEmptyValue = false) @RequestHeader(value = "x-enc-key", required = false) String encKeyId,
			@ApiParam(value = "${CREATE_PAYMENT}") @RequestBody(required = true) Payment payment) {
		// Blank x-user-id and x-account-id headers become null, so the service sees one form for
		// "absent" whether the header was missing or sent empty. For example, x-user-id: ""
		// becomes null, while "42" is kept as is. Putting the literal first lets the check also
		// cope with a missing header, which arrives as null.
		userId = "".equals(userId) ? null : userId;
		accountId = "".equals(accountId) ? null : accountId;
		// setSkipProvidersCheck(false) is fixed here, so callers of this endpoint cannot ask the
		// service to skip that check. The encryption key id gets no blank-to-null step, so an
		// empty x-enc-key header reaches the service as an empty string.
		PaymentRequest paymentRequest = new PaymentRequest().setCollectionId(collectionId).setUserId(userId).setAccountId(accountId).setPayment(payment)
				.setSkipProvidersCheck(false).setEncryptionKeyId(encKeyId);
		// All business work happens in the service. The controller has no try/catch, so anything
		// the service throws propagates out of this handler.
		PaymentResponse paymentResponse = createPaymentService.process(paymentRequest);
		// The body is the payment held in the response, and the status comes from its code. On
		// failure, that same pair decides what the client sees; the controller never sets 201
		// itself.
		return new ResponseEntity<>(paymentResponse.getPayment(), paymentResponse.getCode().getHttpStatus());
	}

	// Fetches one payment by its numeric path id inside the given collection. Both ids are bound
	// as long, so a path such as /payments/abc fails conversion before the method runs. GET
	// /payments/primary does not land here: Spring prefers a mapping with a literal segment over
	// one with a path variable, so that path reaches getDefaultPayment.
	@ApiOperation(value = "${PaymentController.getPaymentById.ApiOperation.value}", notes = "${PaymentController.getPaymentById.ApiOperation.notes}", nickname = "getPayment")
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class)})
	@GetMapping("/{paymentId}")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/view/payment','payment', #collectionId)")
	public ResponseEntity<Payment> getPaymentById(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ID}", required = true) @PathVariable(value = "paymentId", required = true) long paymentId) {

		// Only the payment id and collection id are set. This endpoint binds no user or account
		// headers, so the request carries neither.
		PaymentRequest request = new PaymentRequest().setId(paymentId).setCollectionId(collectionId);
		PaymentResponse paymentResponse = findPaymentService.process(request);
		return new ResponseEntity<>(paymentResponse.getPayment(), paymentResponse.getCode().getHttpStatus());
	}	

	// Returns the collection's primary payment and takes no path id or user headers. The request
	// carries only the collection id, so which payment counts as primary is left entirely to the
	// service.
	@ApiOperation(value = "${PaymentController.getDefaultPayment.ApiOperation.value}", notes = "${PaymentController.getDefaultPayment.ApiOperation.notes}", nickname = "getPrimaryPayment")
	@ApiResponses(value = { 
			@ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error")})
	@GetMapping("/primary")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/view/payment','payment', #collectionId)")
	public ResponseEntity<Payment> getDefaultPayment(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId) {
		PaymentRequest request = new PaymentRequest().setCollectionId(collectionId);
		PaymentResponse paymentResponse = findPrimaryPaymentService.process(request);
		return new ResponseEntity<>(paymentResponse.getPayment(), paymentResponse.getCode().getHttpStatus());
	}

	// Lists payments in the collection one page at a time, optionally narrowed by user, account
	// and a filter string. When page and size are omitted they default to the RequestParameter
	// constants. Those defaults sit in annotation attributes, so they must be compile-time
	// strings, and Spring converts them to int just like supplied values; a non-numeric page fails
	// binding. The filter string is passed on unparsed, so its syntax is whatever the service
	// accepts.
	@ApiOperation(value = "${PaymentController.findAllPayment.ApiOperation.value}", notes = "${PaymentController.findAllPayment.ApiOperation.notes}", nickname = "getPayments")
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error"),
			@ApiResponse(code = 204, message = "success"),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class)})
	@GetMapping
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/view/payment','payment', #collectionId)")
	public ResponseEntity<List<Payment>> findAllPayment(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(name = "x-user-id", value = "${X_USER_ID}", required = false, example = "1", type = "String", allowEmptyValue = true) @RequestHeader(value = "x-user-id", required = false) String userId,
			@ApiParam(name = "x-account-id", value = "${X_ACCOUNT_ID}", required = false, example = "1", type = "String", allowEmptyValue = true) @RequestHeader(value = "x-account-id", required = false) String accountId,
			@ApiParam(value = "${PAGE}", required = false) @RequestParam(value = "page", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_NUMBER) int page,
			@ApiParam(value = "${SIZE}", defaultValue = RequestParameter.DEFAULT_PAGE_SIZE, required = false) @RequestParam(value = "size", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_SIZE) int size,
			@ApiParam(value = "${FILTER}", required = false) @RequestParam(value = "filter", required = false) String filter) {
		// Same blank-to-null step as in createPayment; each handler binds its own headers, so each
		// must normalise them itself.
		userId = "".equals(userId) ? null : userId;
		accountId = "".equals(accountId) ? null : accountId;
		// The filter gets the same treatment, so ?filter= with no value behaves like no filter at
		// all. A request to /payments?filter= reaches the service with a null filter.
		filter = "".equals(filter) ? null : filter;
		// page and size are forwarded as received, with no range check here; a negative page or a
		// zero size is left to the service to handle.
		FindAllRequest request = new FindAllRequest().setCollectionId(collectionId).setUserId(userId).setAccountId(accountId).setPage(page).setSize(size).setFilter(filter);
		PaymentsResponse paymentsResponse = findAllPaymentService.process(request);
		// Whether an empty result is sent as 200 or as the documented 204, and what list it
		// carries, is decided by the service through its response code. The controller adds no
		// check of its own.
		return new ResponseEntity<>(paymentsResponse.getPayments(), paymentsResponse.getCode().getHttpStatus());
	}

	// Deletes one payment by id. Its role list leaves out ROLE_ACCOUNT_BUYER, which createPayment
	// and the read endpoints grant. A caller holding only that role can therefore view and create
	// payments but cannot delete them unless it also holds the payment/delete/payment privilege.
	@ApiOperation(value = "${PaymentController.deletePayment.ApiOperation.value}", notes = "${PaymentController.deletePayment.ApiOperation.notes}", nickname = "deletePayment")
	@ApiResponses(value = { 
			@ApiResponse(code = 204, message = "success"),
			@ApiResponse(code = 500, message = "Internal Server Error"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 417, message = "Expectation failed", response = PaymentServiceResponse.class)})
	@DeleteMapping("/{paymentId}")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/delete/payment','payment', #collectionId)")
	public ResponseEntity<String> deletePayment(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ID}", required = true) @PathVariable(value = "paymentId", required = true) long paymentId) {
		// The request is built exactly as in getPaymentById; only the service that receives it
		// differs.
		PaymentRequest request = new PaymentRequest().setId(paymentId).setCollectionId(collectionId);
		PaymentResponse paymentResponse = deletePaymentService.process(request);
		// Only the status is passed to the ResponseEntity, so the reply has no body even though
		// the service returns a PaymentResponse. The String type parameter never carries a value.
		return new ResponseEntity<>(paymentResponse.getCode().getHttpStatus());
	}

	// Applies a partial update from the body to the payment named by the path id. Like
	// deletePayment, it leaves out ROLE_ACCOUNT_BUYER. Which fields of the body count as changes,
	// and when the documented 201 or 409 apply, are both decided by the service.
	@ApiOperation(value = "${PaymentController.patchUpdatePayment.ApiOperation.value}", notes = "${PaymentController.patchUpdatePayment.ApiOperation.notes}", nickname = "updatePayment")
	@ApiResponses(value = { 
			@ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 201, message = "Created new payment"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 409, message = "Conflict", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error")})
	@PatchMapping("/{paymentId}")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment',#collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/update/payment','payment', #collectionId) ")
	public ResponseEntity<Payment> patchUpdatePayment(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ID}", required = true) @PathVariable(value = "paymentId", required = true) long paymentId,
			@ApiParam(value = "${PATCH_PAYMENT}") @RequestBody(required = true) Payment payment) {
		// The path id is set on the request beside the body. The controller does not compare it
		// with anything inside the body, so any such check belongs to the service.
		PaymentRequest paymentRequest = new PaymentRequest().setId(paymentId).setCollectionId(collectionId).setPayment(payment);
		PaymentResponse paymentResponse = patchUpdatePaymentService.process(paymentRequest);
		return new ResponseEntity<>(paymentResponse.getPayment(), paymentResponse.getCode().getHttpStatus());
	}

	// Lists the items of one payment, paged with the same defaults as findAllPayment. It is
	// guarded by payment/view/paymentitem, a different privilege from payment/view/payment. A
	// caller with only payment/view/payment and none of the listed roles passes findAllPayment but
	// is refused here.
	@ApiOperation(value = "${PaymentController.findAllPaymentItem.ApiOperation.value}", notes = "${PaymentController.findAllPaymentItem.ApiOperation.notes}", nickname = "getPaymentItems")
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 204, message = "No content"),
			@ApiResponse(code = 500, message = "Internal Server Error")})
	@GetMapping("/{paymentId}/paymentitems")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER', 'payment',#collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/view/paymentitem','payment', #collectionId)")
	public ResponseEntity<List<PaymentItem>> findAllPaymentItem(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ID}", required = true) @PathVariable(value = "paymentId", required = true) long paymentId,
			@ApiParam(value = "${PAGE}", required = false) @RequestParam(value = "page", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_NUMBER) int page,
			@ApiParam(value = "${SIZE}", defaultValue = RequestParameter.DEFAULT_PAGE_SIZE, required = false) @RequestParam(value = "size", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_SIZE) int size) {
		// Reuses FindAllRequest with setPaymentId set. User, account and filter are never set, so
		// they stay at whatever the request object starts with.
		FindAllRequest request = new FindAllRequest().setCollectionId(collectionId).setPage(page).setSize(size).setPaymentId(paymentId);
		PaymentItemsResponse paymentItemsResponse = findAllPaymentItemService.process(request);
		// The list and the status both come from the service response, following the same pattern
		// as the payment listing.
		return new ResponseEntity<>(paymentItemsResponse.getPaymentItems(), paymentItemsResponse.getCode().getHttpStatus());
	}

	// Removes one named property from a payment. The name is bound from a single path segment, so
	// a raw slash inside a property name would split it into another segment and miss this
	// mapping. Like deletePayment and patchUpdatePayment, this endpoint leaves out
	// ROLE_ACCOUNT_BUYER.
	@ApiOperation(value = "${PaymentController.deletePaymentProperty.ApiOperation.value}", notes = "${PaymentController.deletePaymentProperty.ApiOperation.notes}", nickname = "deletePaymentProperty")
	@ApiResponses(value = { 
			@ApiResponse(code = 204, message = "success"),
			@ApiResponse(code = 500, message = "Internal Server Error"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class)})
	@DeleteMapping("/{paymentId}/properties/{name}")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER', 'payment',#collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) "
			+ "|| hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) "
			+ "|| hasPrivilegeForServiceAndCollection('payment/delete/payment/property','payment', #collectionId)")
	public ResponseEntity<String> deletePaymentProperty(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ID}", required = true) @PathVariable(value = "paymentId", required = true) long paymentId,
			@ApiParam(value = "${PAYMENT_PROP_NAME}", required = true) @PathVariable(value = "name", required = true) String name) {

		// The name is forwarded verbatim, with no blank-to-null step, alongside the payment id and
		// collection id.
		PaymentPropertyRequest request = new PaymentPropertyRequest().setId(paymentId).setName(name).setCollectionId(collectionId);

		PaymentResponse paymentResponse = deletePaymentPropertyService.process(request);

		// As in deletePayment, the reply carries the service's status and no body.
		return new ResponseEntity<>(paymentResponse.getCode().getHttpStatus());
	}

}
