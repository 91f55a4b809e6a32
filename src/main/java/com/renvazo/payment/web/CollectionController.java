/*
 * Provides create, read, list and replace HTTP operations for collections under /collections.
 * Every method follows the same path. Spring binds headers, query and path values and the JSON
 * body, and @PreAuthorize checks a privilege against the business id (plus the collection id for
 * single-collection operations). The values are then copied into an operation-specific request
 * object, and one injected service processes it. Its response code becomes the HTTP status. The
 * controller holds no mutable state of its own, so calls may arrive in any order.
 */
package com.renvazo.payment.web;

import com.renvazo.payment.constant.RequestParameter;
import com.renvazo.payment.model.dto.collection.Collection;
import com.renvazo.payment.model.request.collection.CreateCollectionRequest;
import com.renvazo.payment.model.request.collection.FindAllCollectionRequest;
import com.renvazo.payment.model.request.collection.FindCollectionRequest;
import com.renvazo.payment.model.request.collection.UpdateCollectionRequest;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.ValidationResponse;
import com.renvazo.payment.model.response.collection.CollectionResponse;
import com.renvazo.payment.model.response.collection.CollectionsResponse;
import com.renvazo.payment.model.response.collection.FindAllResponse;
import com.renvazo.payment.service.collection.CreateCollectionService;
import com.renvazo.payment.service.collection.FindAllCollectionService;
import com.renvazo.payment.service.collection.FindCollectionService;
import com.renvazo.payment.service.collection.UpdateCollectionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Info;
import io.swagger.annotations.SwaggerDefinition;

import org.audit4j.core.annotation.IgnoreAudit;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@SwaggerDefinition(info = @Info(title = "Collection Entity", version = "8.8.0", description = "Collection Entity"))
@Api(value = "collection", tags = {"Collections"})
@RestController
@RequestMapping(value = "/collections")
public class CollectionController{
	
	// There is one service per operation; each is injected by Spring and called once per request
	// by its matching method. This one is used only by createCollection.
	@Autowired
	private CreateCollectionService createCollectionService;
	// Used only by getCollectionById to load a single collection.
	@Autowired
	private FindCollectionService findCollectionService;
	// Used only by findAllCollection for paged listing.
	@Autowired
	private FindAllCollectionService findAllCollectionService;
	// Used only by updateCollection to replace an existing collection.
	@Autowired
	private UpdateCollectionService updateCollectionService;
	
	// The listed codes are documentation. @ResponseStatus(CREATED) is declared, but the returned
	// ResponseEntity carries its own status, and Spring sends that one instead. @PreAuthorize
	// reads #businessId from the bound query parameter, so the privilege is checked for the
	// business named in the URL, not for any business id inside the body. businessId is required
	// and must parse as a long.
	@ApiOperation(
			value = "${CollectionController.createCollection.ApiOperation.value}",
			notes = "${CollectionController.createCollection.ApiOperation.notes}",
			nickname = "createCollection"
		)
		@ResponseStatus(HttpStatus.CREATED)
		@ApiResponses(
					value = 
						{ 
							@ApiResponse(code = 400, message = "Bad Request", response = ValidationResponse.class),
							@ApiResponse(code = 401, message = "Unauthorized", response = PaymentServiceResponse.class),
							@ApiResponse(code = 403, message = "Forbidden", response = PaymentServiceResponse.class),
							@ApiResponse(code = 409, message = "Conflict", response = PaymentServiceResponse.class),
							@ApiResponse(code = 500, message = "Internal Server error", response = PaymentServiceResponse.class),
							@ApiResponse(code = 422, message = "Invalid Request", response = PaymentServiceResponse.class)
						}
			)
		@PostMapping
		@PreAuthorize(value = "hasPrivilegeForBusinessById('payment/create/collection', #businessId)")
	public ResponseEntity<Collection> createCollection(
			@ApiParam(value = "${X_VERSION}", required = false) 
			@RequestHeader(value = "x-version-id", required = false) String version, 
			@ApiParam(value = "Holds a valid business identifier. A business is typically a customer who has signed up with Sampleco to launch a commerce store or a digital experience. A Sampleco Commerce instance can have multiple businesses under which there can be multiple stores. A store is a logical entity which binds all the services together to bring in a storefront experience.", required = true)
			@RequestParam(value = "businessId", required = true) 
			long businessId, 
			@ApiParam(value = "${LOCALE}", required = false) 
			@RequestHeader(value = "locale", required = false, defaultValue = "en_US") 
			@IgnoreAudit String locale,
			@ApiParam(value = "${COLLECTION_REQUEST}")
			@RequestBody(required = true) 
			Collection request
		)
	{
		// Overwrites any business id the client put in the body with the query value, so the
		// collection handed on belongs to the same business the privilege check approved; for
		// example, body businessId 7 with ?businessId=3 is passed on as 3.
		request.setBusinessId(businessId);
		// The business id is also set on the wrapper itself, so the service sees the same value in
		// both places.
		CreateCollectionRequest collectionRequest = new CreateCollectionRequest().setCollection(request).setBusinessId(businessId);
		// Any validation or conflict handling happens inside the service; this method only
		// forwards the request.
		CollectionResponse collectionResponse = createCollectionService.process(collectionRequest);
		// Body and status both come from the service response; when the service reports a failure,
		// the status follows its code instead of the declared 201.
		return new ResponseEntity<Collection>(collectionResponse.getCollection(), collectionResponse.getCode().getHttpStatus());
	}

	// GET /{collectionId}. @ResponseStatus(FOUND) is declared, but as in createCollection the
	// ResponseEntity status is what gets sent. The privilege check combines the query business id,
	// the fixed service name 'payment' and the path collection id, so the caller needs rights on
	// that specific collection within that business. Both ids are required and must parse as
	// longs.
	@ApiOperation(
			value = "${CollectionController.getCollectionById.ApiOperation.value}", 
			notes = "${CollectionController.getCollectionById.ApiOperation.notes}",
			nickname = "getCollection"
		)
		@ResponseStatus(HttpStatus.FOUND)
		@ApiResponses(value = 
					{ 
							@ApiResponse(code = 400, message = "Bad Request", response = ValidationResponse.class),
							@ApiResponse(code = 401, message = "Unauthorized", response = PaymentServiceResponse.class),
							@ApiResponse(code = 403, message = "Forbidden", response = PaymentServiceResponse.class),
							@ApiResponse(code = 404, message = "Not found", response = PaymentServiceResponse.class),
							@ApiResponse(code = 500, message = "Internal Server error", response = PaymentServiceResponse.class),
							@ApiResponse(code = 422, message = "Invalid Request", response = PaymentServiceResponse.class)
							
					}
			)
		@GetMapping(value = "/{collectionId}")
		@PreAuthorize(value = "hasPrivilegeForServiceAndCollection('payment/view/collection', #businessId, 'payment', #collectionId)")
	public ResponseEntity<Collection> getCollectionById(
			@ApiParam(value = "${X_VERSION}", required = false) 
			@RequestHeader(value = "x-version-id", required = false) 
			String version, 
			@ApiParam(value = "Holds a valid business identifier. A business is typically a customer who has signed up with Sampleco to launch a commerce store or a digital experience. A Sampleco Commerce instance can have multiple businesses under which there can be multiple stores. A store is a logical entity which binds all the services together to bring in a storefront experience.", required = true)
			@RequestParam(value = "businessId", required = true) 
			long businessId, 
			@ApiParam(value = "${LOCALE}", required = false)
			@RequestHeader(value = "locale", required = false, defaultValue = "en_US") 
			@IgnoreAudit String locale, 
			@ApiParam(value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true) 
			@PathVariable(value = "collectionId", required = true)
			long collectionId
		)
	{
		// Forwards the same businessId and collectionId pair that @PreAuthorize checked, so the
		// lookup concerns exactly what was authorized.
		FindCollectionRequest collectionRequest = new FindCollectionRequest().setCollectionId(collectionId).setBusinessId(businessId);
		// The collection and its outcome code both come from the service; this method adds no
		// checks of its own.
		CollectionResponse collectionResponse = findCollectionService.process(collectionRequest);
		// Same mapping as createCollection: the body is the service's collection and its code
		// picks the HTTP status.
		return new ResponseEntity<Collection>(collectionResponse.getCollection(), collectionResponse.getCode().getHttpStatus());
	}

	// A GET on /collections itself lists collections page by page. Unlike the other operations,
	// businessId is optional and falls back to 1, so a request without it is authorized and served
	// for business 1. filter is optional and passed through unchanged, possibly as null. page and
	// size default to the values in RequestParameter when omitted.
	@ApiOperation(
			value = "${CollectionController.findAllCollection.ApiOperation.value}",
			notes = "${CollectionController.findAllCollection.ApiOperation.notes}",
			nickname = "getCollections"
	    )
		@ResponseStatus(HttpStatus.FOUND)
		@ApiResponses(value = 
						{ 
								@ApiResponse(code = 400, message = "Bad Request", response = ValidationResponse.class),
								@ApiResponse(code = 401, message = "Unauthorized", response = PaymentServiceResponse.class),
								@ApiResponse(code = 403, message = "Forbidden", response = PaymentServiceResponse.class),
								@ApiResponse(code = 404, message = "Not found", response = PaymentServiceResponse.class),
								@ApiResponse(code = 500, message = "Internal Server error", response = PaymentServiceResponse.class),
								@ApiResponse(code = 422, message = "Invalid Request", response = PaymentServiceResponse.class)
						}
		)
		@GetMapping 
		@PreAuthorize(value = "hasPrivilegeForBusinessById('payment/view/collection', #businessId)")
	public ResponseEntity<CollectionsResponse> findAllCollection(
			@ApiParam(value = "${X_VERSION}", required = false) 
			@RequestHeader(value = "x-version-id", required = false) 
			String version, 
			@ApiParam(value = "Holds a valid business identifier. A business is typically a customer who has signed up with Sampleco to launch a commerce store or a digital experience. A Sampleco Commerce instance can have multiple businesses under which there can be multiple stores. A store is a logical entity which binds all the services together to bring in a storefront experience.", defaultValue = "1", required = false)
			@RequestParam(value = "businessId", required = false, defaultValue = "1") 
			long businessId,
			@ApiParam(value = "${FILTER}", required = false)
			@RequestParam(value = "filter", required = false) 
			String filter, 
			@ApiParam(value = "${PAGE}", required = false) 
			@RequestParam(value = "page", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_NUMBER) 
			int page, 
			@ApiParam(value = "${SIZE}", defaultValue = RequestParameter.DEFAULT_PAGE_SIZE, required = false)
			@RequestParam(value = "size", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_SIZE) 
			int size,
			@ApiParam(value = "${LOCALE}", required = false) 
			@RequestHeader(value = "locale", required = false, defaultValue = "en_US") 
			@IgnoreAudit String locale
		)
	{
		// Paging and filter values go to the service as received, with no range check here; for
		// example, ?page=2&size=10&filter=x becomes page 2, size 10 and filter "x" on the request.
		FindAllCollectionRequest collectionRequest = new FindAllCollectionRequest().setBusinessId(businessId).setPage(page).setSize(size).setFilter(filter);
		// The service wraps the result in a FindAllResponse that also carries the outcome code.
		FindAllResponse findAllResponse = findAllCollectionService.process(collectionRequest);
		// Unlike the single-collection methods, the body is the whole CollectionsResponse object
		// the service built rather than a single Collection.
		return new ResponseEntity<CollectionsResponse>(findAllResponse.getCollectionsResponse(), findAllResponse.getCode().getHttpStatus());
	}
	
	// PUT /{collectionId} replaces a collection. Authorization mirrors getCollectionById but
	// requires the update privilege, and the returned ResponseEntity status again replaces the
	// declared OK. The body is mandatory.
	@ApiOperation(
			value = "${CollectionController.updateCollection.ApiOperation.value}",
			notes = "${CollectionController.updateCollection.ApiOperation.notes}",
			nickname = "replaceCollection"
		)
		@ResponseStatus(HttpStatus.OK)
		@ApiResponses(value = 
						{ 
								@ApiResponse(code = 400, message = "Bad Request", response = ValidationResponse.class),
								@ApiResponse(code = 401, message = "Unauthorized", response = PaymentServiceResponse.class),
								@ApiResponse(code = 403, message = "Forbidden", response = PaymentServiceResponse.class),
								@ApiResponse(code = 409, message = "Conflict", response = PaymentServiceResponse.class),
								@ApiResponse(code = 404, message = "Not found", response = PaymentServiceResponse.class),
								@ApiResponse(code = 500, message = "Internal Server error", response = PaymentServiceResponse.class),
								@ApiResponse(code = 422, message = "Invalid Request", response = PaymentServiceResponse.class)
						}
		)
		@PutMapping(value = "/{collectionId}")
		@PreAuthorize(value = "hasPrivilegeForServiceAndCollection('payment/update/collection', #businessId, 'payment', #collectionId) ")
	public ResponseEntity<Collection> updateCollection(
			@ApiParam(value = "${X_VERSION}", required = false) 
			@RequestHeader(value = "x-version-id", required = false) 
			String version, 
			@ApiParam(value = "Holds a valid business identifier. A business is typically a customer who has signed up with Sampleco to launch a commerce store or a digital experience. A Sampleco Commerce instance can have multiple businesses under which there can be multiple stores. A store is a logical entity which binds all the services together to bring in a storefront experience.", required = true)
			@RequestParam(value = "businessId", required = true) 
			long businessId, 
			@ApiParam(value = "${LOCALE}", required = false)
			@RequestHeader(value = "locale", required = false, defaultValue = "en_US") 
			@IgnoreAudit String locale, 
			@ApiParam(value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true) 
			@PathVariable(value = "collectionId", required = true)
			long collectionId,
			@ApiParam(value = "${COLLECTION_REQUEST}", required = true)
			@RequestBody(required = true) 
			Collection request
		)
	{
		// The target id comes from the path and is set apart from the body, so the service
		// receives both the id and the replacement content. Unlike createCollection, businessId is
		// set only on the wrapper, and the body's own businessId is left as sent.
		UpdateCollectionRequest collectionRequest = new UpdateCollectionRequest().setCollectionId(collectionId).setCollection(request).setBusinessId(businessId);
		// Whether the update succeeds is decided by the service and reported through its response
		// code.
		CollectionResponse collectionResponse = updateCollectionService.process(collectionRequest);
		// As in the other methods, the body is the collection from the service response and the
		// status follows its code.
		return new ResponseEntity<Collection>(collectionResponse.getCollection(), collectionResponse.getCode().getHttpStatus());
	}
}
