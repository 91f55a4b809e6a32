/*
 * Exposes REST endpoints under /paymentitems to create, read, patch-update and delete a payment
 * item, to delete one named property of it, and to page through its transactions. Each handler
 * follows the same path. It copies the x-collection-id header and the path, query or body values
 * into a request object, passes that object to the matching injected service's process method, and
 * takes the HTTP status from the code on the returned response. The controller keeps no state
 * beyond the injected services, so its handlers can be called in any order. It does no checks of
 * its own on the payload beyond Spring's header, path and body binding.
 */
package com.renvazo.payment.web;

import com.renvazo.payment.constant.RequestParameter;
import com.renvazo.payment.model.dto.payment.PaymentItem;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.request.payment.PaymentItemPropertyRequest;
import com.renvazo.payment.model.request.payment.PaymentItemRequest;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.payment.PaymentItemResponse;
import com.renvazo.payment.model.response.payment.TransactionsResponse;
import com.renvazo.payment.service.paymentitem.CreatePaymentItemService;
import com.renvazo.payment.service.paymentitem.DeletePaymentItemPropertyService;
import com.renvazo.payment.service.paymentitem.DeletePaymentItemService;
import com.renvazo.payment.service.paymentitem.FindPaymentItemService;
import com.renvazo.payment.service.paymentitem.PatchUpdatePaymentItemService;
import com.renvazo.payment.service.transaction.FindAllTransactionService;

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
 * Spring maps every handler path below relative to /paymentitems. The Swagger annotations only
 * feed the generated API description; the ${...} values in them are resolved as property
 * placeholders and do not change request handling.
 */
@Api(value = "paymentItem", tags = { "PaymentItems" })
@RestController
@RequestMapping(value = "/paymentitems")
@SwaggerDefinition(info = @Info(title = "PaymentItem Entity", version = "8.8.0", description = "PaymentItem Entity"))
public class PaymentItemController {

	// Used only by createPaymentItem, which passes it a request carrying the collection id and the
	// posted item but no id.
	@Autowired
	private CreatePaymentItemService createPaymentItemService;

	// Used only by getPaymentItemById, which passes it a request carrying the item id and the
	// collection id.
	@Autowired
	private FindPaymentItemService findPaymentItemService;

	// Used only by patchUpdatePaymentItem, which passes it the item id, the collection id and the
	// partial item from the body.
	@Autowired
	private PatchUpdatePaymentItemService patchUpdatePaymentItemService;

	// Used only by deletePaymentItem. Only the status code of its response reaches the client.
	@Autowired
	private DeletePaymentItemService deletePaymentItemService;
	
	// Used only by findAllTransaction. It is given paging and filter values along with the payment
	// item id, so the transaction lookup is scoped to one item within one collection.
	@Autowired
	private FindAllTransactionService findAllTransactionService;
	
	// Used only by deletePaymentItemProperty. It takes a PaymentItemPropertyRequest rather than a
	// PaymentItemRequest, because it also needs the property name from the path.
	@Autowired
	private DeletePaymentItemPropertyService deletePaymentItemPropertyService;

	// Creates a payment item in the collection named by the x-collection-id header. The
	// PreAuthorize expression is evaluated before the method runs, with #collectionId bound to the
	// header value, and the call is denied unless at least one of its five alternatives holds. The
	// header is bound as a long, so a non-numeric value fails binding before the body runs. The
	// 201 listed in ApiResponses is documentation only; the status actually returned is whatever
	// code the create service reports.
	@ApiOperation(value = "${PaymentItemController.createPaymentItem.ApiOperation.value}", notes = "${PaymentItemController.createPaymentItem.ApiOperation.notes}", nickname = "createPaymentItem")
	@ApiResponses(value = { @ApiResponse(code = 201, message = "Success"),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error"),
			@ApiResponse(code = 409, message = "Conflict") })
	@PostMapping()
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN', 'payment',#collectionId) || hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER', 'payment',#collectionId) || hasPrivilegeForServiceAndCollection('payment/create/paymentitem','payment', #collectionId) ")
	public ResponseEntity<PaymentItem> createPaymentItem(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(name = "PaymentItemDTO", value = "${PAYMENT_ITEM}", required = true, type = "PaymentItemDTO", allowEmptyValue = false) @RequestBody(required = true) PaymentItem paymentItem) {

		// The request deliberately has no id set, because the id of a new item is not supplied by
		// the caller on this path.
		PaymentItemRequest paymentItemRequest = new PaymentItemRequest().setCollectionId(collectionId).setPaymentItem(paymentItem);
		PaymentItemResponse paymentItemResponse = createPaymentItemService.process(paymentItemRequest);
		// The body is the item carried by the service response, and the status comes from its
		// code, so failures are reported through the same ResponseEntity rather than by an
		// exception thrown here.
		return new ResponseEntity<>(paymentItemResponse.getPaymentItem(), paymentItemResponse.getCode().getHttpStatus());
	}

	// Returns one payment item by its path id within the header's collection, guarded by the view
	// privilege or any of the four listed roles for that collection.
	@ApiOperation(value = "${PaymentItemController.getPaymentItemById.ApiOperation.value}", notes = "${PaymentItemController.getPaymentItemById.ApiOperation.notes}", nickname = "getPaymentItem")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request"), @ApiResponse(code = 500, message = "Internal Server Error") })
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) || hasPrivilegeForServiceAndCollection('payment/view/paymentitem','payment', #collectionId) ")
	@GetMapping(value = "/{paymentItemId}")
	public ResponseEntity<PaymentItem> getPaymentItemById(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ITEM_ID}", required = true) @PathVariable(value = "paymentItemId", required = true) long paymentItemId) {

		// Both the id and the collection id are set, so the lookup is scoped to the collection. An
		// item id that exists only in another collection is left for the service to resolve.
		PaymentItemRequest request = new PaymentItemRequest().setId(paymentItemId).setCollectionId(collectionId);
		PaymentItemResponse paymentItemResponse = findPaymentItemService.process(request);
		// The same response-to-entity mapping as createPaymentItem. The status is read from the
		// service's code, not fixed at 200.
		return new ResponseEntity<>(paymentItemResponse.getPaymentItem(), paymentItemResponse.getCode().getHttpStatus());
	}

	// Applies a partial update to the item at the path id. The body is a PaymentItem, but the
	// PATCH mapping lets the service treat it as a set of changed fields. The id always comes from
	// the path, not from the body.
	@ApiOperation(value = "${PaymentItemController.patchUpdatePaymentItem.ApiOperation.value}", notes = "${PaymentItemController.patchUpdatePaymentItem.ApiOperation.notes}", nickname = "updatePaymentItem")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "The request have invalid values", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error") })
	@PatchMapping(value = { "/{paymentItemId}" })
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER', 'payment',#collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) || hasPrivilegeForServiceAndCollection('payment/update/paymentitem', 'payment',#collectionId) ")
	public ResponseEntity<PaymentItem> patchUpdatePaymentItem(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ITEM_ID}", required = true) @PathVariable(value = "paymentItemId", required = true) long paymentItemId,
			@ApiParam(value = "${PATCH_PAYMENT_ITEM}") @RequestBody(required = true) PaymentItem paymentItem) {

		// Unlike create, this request carries the path id as well as the body item. The service
		// therefore receives the target id separately from whatever id the body itself might hold.
		PaymentItemRequest paymentItemRequest = new PaymentItemRequest().setId(paymentItemId).setCollectionId(collectionId).setPaymentItem(paymentItem);
		PaymentItemResponse paymentItemResponse = patchUpdatePaymentItemService.process(paymentItemRequest);
		// Returns the item carried by the service response with the status taken from its code.
		return new ResponseEntity<>(paymentItemResponse.getPaymentItem(), paymentItemResponse.getCode().getHttpStatus());
	}

	// Deletes the payment item at the path id within the header's collection. The response carries
	// only a status, taken from the service's code; ApiResponses lists 204 for success and 417
	// among the failures.
	@ApiOperation(value = "${PaymentItemController.deletePaymentItem.ApiOperation.value}", notes = "${PaymentItemController.deletePaymentItem.ApiOperation.notes}", nickname = "deletePaymentItem")
	@ApiResponses(value = { @ApiResponse(code = 204, message = "success"),
			@ApiResponse(code = 500, message = "Internal Server Error"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 417, message = "Expectation failed", response = PaymentServiceResponse.class) })
	@DeleteMapping(value = { "/{paymentItemId}" })
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_GUEST','payment',#collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER','payment', #collectionId) || hasPrivilegeForServiceAndCollection('payment/delete/paymentitem','payment', #collectionId) ")
	public ResponseEntity<String> deletePaymentItem(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ITEM_ID}", required = true) @PathVariable(value = "paymentItemId", required = true) long paymentItemId) {

		// The same id and collection id pair used by the lookup, so delete and get address an item
		// the same way.
		PaymentItemRequest paymentItemRequest = new PaymentItemRequest().setId(paymentItemId).setCollectionId(collectionId);
		PaymentItemResponse paymentItemResponse = deletePaymentItemService.process(paymentItemRequest);
		// The body is left empty even though the return type is ResponseEntity<String>; only the
		// status from the service code is sent.
		return new ResponseEntity<>(paymentItemResponse.getCode().getHttpStatus());
	}
	
	// Lists the transactions of one payment item, one page at a time. If page or size is absent,
	// Spring fills it from the RequestParameter defaults before the method runs. A non-integer
	// value fails binding. The filter is optional and is passed through as text after one
	// normalisation step.
	@ApiOperation(value = "${PaymentItemController.findAllTransaction.ApiOperation.value}", notes = "${PaymentItemController.findAllTransaction.ApiOperation.notes}", nickname = "getTransactions")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "success"),
			@ApiResponse(code = 400, message = "Bad Request"),
			@ApiResponse(code = 204, message = "No transactions found for the given request"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found"),
			@ApiResponse(code = 500, message = "Internal Server Error") })
	@GetMapping(value = "/{paymentItemId}/transactions")
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER', 'payment',#collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER', 'payment',#collectionId) || hasPrivilegeForServiceAndCollection('payment/view/transaction','payment', #collectionId) ")
	public ResponseEntity<List<Transaction>> findAllTransaction(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ITEM_ID}", required = true) @PathVariable(value = "paymentItemId", required = true) long paymentItemId,
			@ApiParam(value = "${PAGE}", required = false) @RequestParam(value = "page", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_NUMBER) int page,
			@ApiParam(value = "${SIZE}", defaultValue = RequestParameter.DEFAULT_PAGE_SIZE, required = false) @RequestParam(value = "size", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_SIZE) int size,
			@ApiParam(value = "${FILTER}", required = false) @RequestParam(value = "filter", required = false) String filter) {

		// An empty filter query such as ?filter= binds as "" rather than null. It is mapped to
		// null here so the service sees it exactly as if no filter had been given.
		if ("".equals(filter)) {
			// Reassigning the parameter is enough, because filter is only read again when building
			// the request on the next line.
			filter = null;
		}
		// For example, GET /paymentitems/5/transactions?page=2&filter= with header
		// x-collection-id: 1 builds a request with collection 1, item 5, page 2, the default size,
		// and a null filter.
		FindAllRequest request = new FindAllRequest().setCollectionId(collectionId).setPaymentItemId(paymentItemId).setPage(page).setSize(size).setFilter(filter);
		TransactionsResponse transactionsResponse = findAllTransactionService.process(request);
		// The transaction list and the status both come from the service response. ApiResponses
		// lists 204 for the case where no transactions match.
		return new ResponseEntity<>(transactionsResponse.getTransactions(), transactionsResponse.getCode().getHttpStatus());
	}
	
	// Removes one named property from the payment item at the path id. The name is taken from the
	// second path segment, so a property name containing a slash cannot be addressed by this
	// mapping. The response has no body, only a status from the service code.
	@ApiOperation(value = "${PaymentItemController.deletePaymentItemProperty.ApiOperation.value}", notes = "${PaymentItemController.deletePaymentItemProperty.ApiOperation.notes}", nickname = "deletePaymentItemProperty")
	@ApiResponses(value = { @ApiResponse(code = 204, message = "success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found"),
			@ApiResponse(code = 400, message = "Bad Request"), @ApiResponse(code = 500, message = "Internal Server Error") })
	@DeleteMapping(value = { "/{paymentItemId}/properties/{name}" })
	@PreAuthorize("hasRoleForServiceAndCollection('ROLE_REG_USER','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER_ADMIN','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_GUEST','payment', #collectionId) || hasRoleForServiceAndCollection('ROLE_ACCOUNT_BUYER', 'payment',#collectionId) || hasPrivilegeForServiceAndCollection('payment/delete/paymentitem/property','payment', #collectionId) ")
	public ResponseEntity<String> deletePaymentItemProperty(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAYMENT_ITEM_PROP_NAME}", required = true) @PathVariable(value = "paymentItemId", required = true) long paymentItemId,
			@ApiParam(value = "${PAYMENT_ITEM_PROP_NAME}", required = true) @PathVariable(value = "name", required = true) String name) {

		// The path id is set as the request id, so the service finds the item first and then the
		// property named within it.
		PaymentItemPropertyRequest paymentItemRequest = new PaymentItemPropertyRequest().setId(paymentItemId).setName(name).setCollectionId(collectionId);
		PaymentItemResponse paymentItemResponse = deletePaymentItemPropertyService.process(paymentItemRequest);
		// As with deletePaymentItem, only the service's status code is returned.
		return new ResponseEntity<>(paymentItemResponse.getCode().getHttpStatus());
	}
	
}
