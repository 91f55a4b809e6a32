/*
 * Exposes HTTP endpoints under /collectionproviders for creating, reading, listing, patching and
 * deleting collection providers, and for deleting one named property of a provider. Each endpoint
 * hands its work to its own injected service. Every handler follows the same path: Spring Security
 * checks a privilege against the x-collection-id header, then the handler copies headers, path
 * variables and body into a request object and calls that service's process method. The handler
 * then turns the returned response into a ResponseEntity, always taking the HTTP status from the
 * response's code and the body, where there is one, from the response's provider or provider list.
 * The controller keeps no state of its own beyond the six service references.
 */
package com.renvazo.payment.web;

import com.renvazo.payment.constant.RequestParameter;
import com.renvazo.payment.model.dto.payment.CollectionProvider;
import com.renvazo.payment.model.request.payment.CollectionProviderPropertyRequest;
import com.renvazo.payment.model.request.payment.CollectionProviderRequest;
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.payment.CollectionProviderResponse;
import com.renvazo.payment.model.response.payment.CollectionProvidersResponse;
import com.renvazo.payment.service.collectionprovider.CreateCollectionProviderService;
import com.renvazo.payment.service.collectionprovider.DeleteCollectionProviderPropertyService;
import com.renvazo.payment.service.collectionprovider.DeleteCollectionProviderService;
import com.renvazo.payment.service.collectionprovider.FindAllCollectionProviderService;
import com.renvazo.payment.service.collectionprovider.FindCollectionProviderService;
import com.renvazo.payment.service.collectionprovider.PatchUpdateCollectionProviderService;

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

@Api(value = "collectionProvider", tags = {"CollectionProviders" })
@RestController
@RequestMapping("/collectionproviders")
@SwaggerDefinition(info = @Info(title = "CollectionProvider Entity", version = "8.8.0", description = "CollectionProvider Entity"))
public class CollectionProviderController {

	// These services are field-injected, so Spring sets them after construction. A controller
	// built with new outside a Spring context has every service null, and each handler throws a
	// NullPointerException on its first process call. This one is used only by
	// createCollectionProvider.
	@Autowired
	private CreateCollectionProviderService createCollectionProviderService;

	// Backs the list endpoint, and takes a FindAllRequest rather than a CollectionProviderRequest.
	@Autowired
	private FindAllCollectionProviderService findAllCollectionProviderService;

	// Backs the GET of a single provider by its path id.
	@Autowired
	private FindCollectionProviderService findCollectionProviderService;

	// Backs DELETE of a whole provider; only the status of its response is used.
	@Autowired
	private DeleteCollectionProviderService deleteCollectionProviderService;

	// Backs PATCH, and receives the client's partial body together with the path id.
	@Autowired
	private PatchUpdateCollectionProviderService patchUpdateCollectionProviderService;

	// Backs removal of one named property; it is the only service here that takes a
	// CollectionProviderPropertyRequest.
	@Autowired
	private DeleteCollectionProviderPropertyService deleteCollectionProviderPropertyService;

	// Arguments are bound before method security runs, so a missing or non-numeric x-collection-id
	// header fails binding to the primitive long before any check, since it is required and has no
	// default. @PreAuthorize then evaluates the privilege expression with #collectionId bound to
	// the parameter of that name, so the check uses the header value. If the check fails, Spring
	// Security rejects the call and the service is never reached.
	@ApiOperation(value = "${CollectionProviderController.createCollectionProvider.ApiOperation.value}", notes = "${CollectionProviderController.createCollectionProvider.ApiOperation.notes}", nickname = "createCollectionProvider")
	@ApiResponses(value = {
			@ApiResponse(code = 201, message = "Success"),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 409, message = "Conflict, if collection provider is already mapped to the provided Provider Master Id", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error")
			})
	@PostMapping
	@PreAuthorize("hasPrivilegeForServiceAndCollection('payment/create/collectionprovider', 'payment', #collectionId) ")	
	public ResponseEntity<CollectionProvider> createCollectionProvider(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(name = "CollectionProvider", value = "${COLLECTION_PROVIDER}", required = true, type = "CollectionProvider", allowEmptyValue = false) @RequestBody(required = true) CollectionProvider collectionProvider) {

		// The header's collection id goes in twice: on the request itself and, through
		// setCollectionId, on the body that becomes the request's provider. The service therefore
		// sees the header value at both levels. Example: header x-collection-id: 5 gives a request
		// with collectionId 5 wrapping the client's provider with its collectionId set to 5.
		CollectionProviderRequest collectionProviderRequest = new CollectionProviderRequest()
				.setCollectionId(collectionId)
				.setCollectionProvider(collectionProvider.setCollectionId(collectionId));
		// The HTTP status comes from the service's response code, not from the
		// mapping annotation, so the status listed in @ApiResponses is documentation only.
		CollectionProviderResponse collectionProviderResponse = createCollectionProviderService
				.process(collectionProviderRequest);
		// getCollectionProvider() supplies the body alongside the status. On a failing code the
		// client still gets whatever that call returns as the body, which ResponseEntity accepts
		// even when it is null.
		return new ResponseEntity<>(collectionProviderResponse.getCollectionProvider(),
				collectionProviderResponse.getCode().getHttpStatus());
	}

	// Uses the same header binding and authorization as create, checked against the view
	// privilege. The provider id comes only from the path, so GET /collectionproviders/42 targets
	// id 42.
	@ApiOperation(value = "${CollectionProviderController.getCollectionProviderById.ApiOperation.value}", notes = "${CollectionProviderController.getCollectionProviderById.ApiOperation.notes}", nickname = "getCollectionProvider")
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error")
	})
	@GetMapping(value = "/{collectionProviderId}")
	@PreAuthorize("hasPrivilegeForServiceAndCollection('payment/view/collectionprovider', 'payment', #collectionId) ")	
	public ResponseEntity<CollectionProvider> getCollectionProviderById(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${COLLECTION_PROVIDER_ID}", required = true) @PathVariable(value = "collectionProviderId", required = true) long collectionProviderId) {
		// A GET has no body, so an empty CollectionProvider carrying just the collection id is
		// built in its place and the nested provider is not left unset. Example: path 42 with
		// header 7 gives id 42, collectionId 7, and a provider with collectionId 7 and nothing
		// else set.
		CollectionProviderRequest request = new CollectionProviderRequest().setId(collectionProviderId)
				.setCollectionId(collectionId).setCollectionProvider(new CollectionProvider().setCollectionId(collectionId));
		// The service decides whether id 42 exists in collection 7; this method does no lookup or
		// existence check itself.
		CollectionProviderResponse collectionProviderResponse = findCollectionProviderService
				.process(request);
		// Mirrors create: the status comes from the response code and the body from the response's
		// single provider.
		return new ResponseEntity<>(collectionProviderResponse.getCollectionProvider(),
				collectionProviderResponse.getCode().getHttpStatus());
	}

	// Lists the providers of one collection page by page. The page and size defaults come from
	// RequestParameter constants, which must be compile-time String constants because annotation
	// attributes accept only constant expressions.
	@ApiOperation(value = "${CollectionProviderController.findAllCollectionProvider.ApiOperation.value}", notes = "${CollectionProviderController.findAllCollectionProvider.ApiOperation.notes}", nickname = "getCollectionProviders")
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 204, message = "success"),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error")
	})
	@GetMapping
	@PreAuthorize("hasPrivilegeForServiceAndCollection('payment/view/collectionprovider', 'payment', #collectionId) ")	
	public ResponseEntity<List<CollectionProvider>> findAllCollectionProvider(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${PAGE}", required = false) @RequestParam(value = "page", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_NUMBER) int page,
			@ApiParam(value = "${SIZE}", defaultValue = RequestParameter.DEFAULT_PAGE_SIZE, required = false) @RequestParam(value = "size", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_SIZE) int size) {

		// page and size go through unchanged, with no range check in this method, and a
		// non-numeric value fails binding to int before the method runs. Example: GET
		// /collectionproviders?size=20 with no page sends DEFAULT_PAGE_NUMBER as the page and 20
		// as the size.
		FindAllRequest request = new FindAllRequest().setCollectionId(collectionId).setPage(page).setSize(size);
		// Unlike the single-provider endpoints, no provider object is built here; the request
		// carries only the collection scope and the paging values.
		CollectionProvidersResponse collectionProvidersResponse = findAllCollectionProviderService
				.process(request);
		// The body is the list from getCollectionProviders() and the status again comes from the
		// code, so how an empty result is reported depends on the code the service sets.
		return new ResponseEntity<>(collectionProvidersResponse.getCollectionProviders(),
				collectionProvidersResponse.getCode().getHttpStatus());
	}

	// Checked against the delete privilege. The method is typed ResponseEntity<String> but never
	// sets a body, so the reply carries only a status.
	@ApiOperation(value = "${CollectionProviderController.deleteCollectionProvider.ApiOperation.value}", notes = "${CollectionProviderController.deleteCollectionProvider.ApiOperation.notes}", nickname = "deleteCollectionProvider")
	@ApiResponses(value = {
			@ApiResponse(code = 204, message = "success"),
			@ApiResponse(code = 500, message = "Internal Server Error"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class)
	})
	@DeleteMapping(value = "/{collectionProviderId}")
	@PreAuthorize("hasPrivilegeForServiceAndCollection('payment/delete/collectionprovider', 'payment', #collectionId) ")	
	public ResponseEntity<String> deleteCollectionProvider(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${COLLECTION_PROVIDER_ID}", required = true) @PathVariable(value = "collectionProviderId", required = true) long collectionProviderId) {
		// Built the same way as for the GET by id: the path id, the header collection id, and a
		// provider holding only that collection id.
		CollectionProviderRequest request = new CollectionProviderRequest().setId(collectionProviderId)
				.setCollectionId(collectionId).setCollectionProvider(new CollectionProvider().setCollectionId(collectionId));
		CollectionProviderResponse collectionProviderResponse = deleteCollectionProviderService
				.process(request);
		// Any provider data in the service's response is dropped here; only the status from
		// getCode() reaches the client.
		return new ResponseEntity<>(collectionProviderResponse.getCode().getHttpStatus());
	}

	// Partial update: the body holds the fields the client wants changed, and the path id, not the
	// body, names the provider to change.
	@ApiOperation(value = "${CollectionProviderController.patchCollectionProvider.ApiOperation.value}", notes = "${CollectionProviderController.patchCollectionProvider.ApiOperation.notes}", nickname = "updateCollectionProvider")
	@ApiResponses(value = { 
			@ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error")
			})
	@PatchMapping(value = "/{collectionProviderId}")
	@PreAuthorize("hasPrivilegeForServiceAndCollection('payment/update/collectionprovider', 'payment', #collectionId) ")	
	public ResponseEntity<CollectionProvider> patchCollectionProvider(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${COLLECTION_PROVIDER_ID}", required = true) @PathVariable(value = "collectionProviderId", required = true) long collectionProviderId,
			@ApiParam("${PATCH_COLLECTION_PROVIDER}") @RequestBody(required = true) CollectionProvider collectionProvider) {

		// As in create, the body gets the header collection id, while the id comes from the path.
		// Example: PATCH /collectionproviders/42 with header 7 sends id 42, collectionId 7, and
		// the client's body with collectionId 7.
		CollectionProviderRequest request = new CollectionProviderRequest().setCollectionId(collectionId)
				.setId(collectionProviderId).setCollectionProvider(collectionProvider.setCollectionId(collectionId));
		// Applying the partial body to the stored provider happens in the service; the controller
		// only passes the body through.
		CollectionProviderResponse collectionProviderResponse = patchUpdateCollectionProviderService
				.process(request);
		// Returns whatever provider the service's response holds, with the status mapped from its
		// code.
		return new ResponseEntity<>(collectionProviderResponse.getCollectionProvider(),
				collectionProviderResponse.getCode().getHttpStatus());
	}

	// Removes one named property from a provider, checked against a privilege specific to property
	// deletion. Both the provider id and the property name come from the path, as in DELETE
	// /collectionproviders/42/properties/color.
	@ApiOperation(value = "${CollectionProviderController.deleteCollectionProviderProperty.ApiOperation.value}", notes = "${CollectionProviderController.deleteCollectionProviderProperty.ApiOperation.notes}", nickname = "deleteCollectionProviderPropertyByName")
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Success"),
			@ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error")
	})
	@DeleteMapping(value = "/{collectionProviderId}/properties/{name}")
	@PreAuthorize("hasPrivilegeForServiceAndCollection('payment/delete/collectionprovider/property','payment', #collectionId) ")	
	public ResponseEntity<String> deleteCollectionProviderProperty(
			@ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
			@ApiParam(name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-collection-id", required = true) long collectionId,
			@ApiParam(value = "${COLLECTION_PROVIDER_ID}", required = true) @PathVariable(value = "collectionProviderId", required = true) long collectionProviderId,
			@ApiParam(value = "${COLLECTION_PROVIDER_PROP_NAME}", required = true) @PathVariable(value = "name", required = true) String name) {
		// The property request carries the path id, the property name and the header collection
		// id, but no nested provider object, unlike the CollectionProviderRequests built by the
		// other single-provider handlers.
		CollectionProviderPropertyRequest request = new CollectionProviderPropertyRequest().setId(collectionProviderId).setName(name)
				.setCollectionId(collectionId);
		// The service answers with a CollectionProviderResponse, not a property-specific type.
		CollectionProviderResponse collectionProviderResponse = deleteCollectionProviderPropertyService
				.process(request);
		// As with provider deletion, no body is sent; the client learns the outcome only from the
		// status that the service's code maps to.
		return new ResponseEntity<>(collectionProviderResponse.getCode().getHttpStatus());
	}

}
